/*
 * Handles the positive button: dismisses the dialog first, then calls onPositiveClick on the
 * listener of the AgentAlertDailog it was built with.
 */
package co.kr.rallezo.util.dialog;

import android.content.DialogInterface;

class PositiveClickListener implements DialogInterface.OnClickListener {

    final AgentAlertDailog dialog;
    PositiveClickListener(AgentAlertDailog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();

        dialog.listener.onPositiveClick();
    }
}
