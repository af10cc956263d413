/*
 * Does nothing on any button, so dialogs using it, such as the update-required notice from
 * showUpdateRequired, leave the activity running.
 */
package co.kr.rallezo.activity;

import co.kr.rallezo.util.dialog.AgentAlertDialogListener;

class NoopDialogListener implements AgentAlertDialogListener {
    final ChargeActivity activity;
    NoopDialogListener(ChargeActivity activity) {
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

    }
}
