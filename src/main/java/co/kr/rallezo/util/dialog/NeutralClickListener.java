/*
 * Handles the neutral button: dismisses the dialog first, then calls onNeutralClick on the
 * listener of the AgentAlertDailog it was built with.
 */
package co.kr.rallezo.util.dialog;

import android.content.DialogInterface;

class NeutralClickListener implements DialogInterface.OnClickListener {

    final AgentAlertDailog dialog;
    NeutralClickListener(AgentAlertDailog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        dialog.listener.onNeutralClick();
    }
}
