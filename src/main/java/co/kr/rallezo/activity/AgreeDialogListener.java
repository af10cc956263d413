/*
 * Records the user's answer to the privacy consent dialog from ChargeActivity.onCreate. Refusal
 * closes the activity, and agreement continues to the version check.
 */
package co.kr.rallezo.activity;

import co.kr.rallezo.preference.Preference;
import co.kr.rallezo.util.dialog.AgentAlertDialogListener;

class AgreeDialogListener implements AgentAlertDialogListener {
    final ChargeActivity activity;
    AgreeDialogListener(ChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onNegativeClick() {
        // Storing false means onCreate shows this dialog again on the next launch.
        Preference.getInstance().putAgreeState(activity, false);
        activity.finish();
    }

    @Override
    public void onNeutralClick() {
        // none
    }

    @Override
    public void onPositiveClick() {
        Preference.getInstance().putAgreeState(activity, true);
        activity.checkVersion();
    }
}
