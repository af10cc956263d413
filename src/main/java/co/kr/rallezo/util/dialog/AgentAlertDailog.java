/*
 * Shows a non-cancelable alert whose title, message and up to three buttons are each optional, and
 * forwards the pressed button to an AgentAlertDialogListener. Each button gets its own click
 * listener object that holds this instance, dismisses the dialog and calls the matching listener
 * method.
 */
package co.kr.rallezo.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;

import co.kr.rallezo.logger.Logger;

public class AgentAlertDailog {
    private static final String TAG = AgentAlertDailog.class.getSimpleName();
    private Context context = null;
    /**
     * Package-private so the click listeners in this package can reach it.
     */
    AgentAlertDialogListener listener = null;

    public AgentAlertDailog(Context context, AgentAlertDialogListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void show(String title, String message, String positive, String negative, String neutral) {
        Logger.i(TAG, "show : title=" + title + ", message=" + message +", positive=" + positive + ", negative=" + negative + ", neutral=" + neutral);

        AlertDialog.Builder builder;
        // Picks the light device-default alert theme on API 23 and up, the older light theme
        // constant from API 14, and the plain builder below that.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        } else  if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            builder = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        } else {
            builder = new AlertDialog.Builder(context);
        }

        if(title != null) builder.setTitle(title);
        if(message != null) builder.setMessage(message);

        // Back and touches outside the dialog do not close it.
        builder.setCancelable(false);
        if(positive != null) builder.setPositiveButton(positive, new PositiveClickListener(this));

        if(negative != null) builder.setNegativeButton(negative, new NegativeClickListener(this));

        if(neutral != null) builder.setNeutralButton(neutral, new NeutralClickListener(this));

        builder.create().show();
    }
}
