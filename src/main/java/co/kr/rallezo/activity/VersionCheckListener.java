/*
 * Receives the VersionLoader result started by checkVersion. Success moves on to permissions and
 * identifier collection, a mismatch offers a store dialog handled by MarketRedirectDialogListener,
 * and any other error shows the update-required notice.
 */
package co.kr.rallezo.activity;

import co.kr.rallezo.R;
import co.kr.rallezo.loader.version.VersionListener;
import co.kr.rallezo.logger.Logger;
import co.kr.rallezo.util.dialog.AgentAlertDailog;

class VersionCheckListener implements VersionListener {
    final ChargeActivity activity;
    VersionCheckListener(ChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError() {
        // showUpdateRequired uses a dialog whose buttons do nothing, so after an error the
        // activity stays open.
        activity.showUpdateRequired();
    }

    @Override
    public void onErrorVersionMismatch() {
        Logger.e(ChargeActivity.TAG, "onErrorVersionMismatch()");
        AgentAlertDailog alertDailog = new AgentAlertDailog(activity, new MarketRedirectDialogListener(this));
        String msg = activity.getString(R.string.mismatch);
        String pos = activity.getString(R.string.goStore);
        String neg = activity.getString(R.string.close);
        alertDailog.show(null, msg, pos, neg, null);
    }

    @Override
    public void onSuccess() {
        Logger.i(ChargeActivity.TAG, "onSuccess()");
        activity.checkPermissionsAndStart();
    }
}
