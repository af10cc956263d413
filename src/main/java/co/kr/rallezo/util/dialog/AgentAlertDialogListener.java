/*
 * One callback per dialog button, each run after the dialog is dismissed.
 */
package co.kr.rallezo.util.dialog;

public interface AgentAlertDialogListener {
    void onPositiveClick();
    void onNegativeClick();
    void onNeutralClick();
}
