/*
 * Finishes the activity on the positive button, the confirm button of ChargeActivity.showAlert
 * dialogs; the other buttons do nothing.
 */
package co.kr.rallezo.activity;

import co.kr.rallezo.util.dialog.AgentAlertDialogListener;

class ExitDialogListener implements AgentAlertDialogListener {
    final ChargeActivity activity;
    ExitDialogListener(ChargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNegativeClick() {

    }

    @Override
    public void onNeutralClick() {

    }

    @Override
    public void onPositiveClick() {
        activity.finish();
    }
}
