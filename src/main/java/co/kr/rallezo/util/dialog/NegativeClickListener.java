/*
 * Handles the negative button: dismisses the dialog first, then calls onNegativeClick on the
 * listener of the AgentAlertDailog it was built with.
 */
package co.kr.rallezo.util.dialog;

import android.content.DialogInterface;

class NegativeClickListener implements DialogInterface.OnClickListener {

    final AgentAlertDailog dialog;
    NegativeClickListener(AgentAlertDailog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        dialog.listener.onNegativeClick();
    }
}
