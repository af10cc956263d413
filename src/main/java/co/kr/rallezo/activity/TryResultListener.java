/*
 * Reacts to the TryLoader started by startTryLoader. A missing app or an error shows an alert that
 * finishes the activity on confirm. A browser request opens the given URL and finishes, and a
 * reward request starts the reward loader and launches the named package.
 */
package co.kr.rallezo.activity;

import android.content.Intent;
import android.net.Uri;

import co.kr.rallezo.R;
import co.kr.rallezo.loader.action.TryListener;
import co.kr.rallezo.logger.Logger;

class TryResultListener implements TryListener {
    final ChargeActivity activity;
    TryResultListener(ChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void notFoundApp() {
        Logger.e(ChargeActivity.TAG, "notFoundApp()");
        activity.showAlert(activity.getString(R.string.failState7));
    }

    @Override
    public void onError(String msg) {
        Logger.e(ChargeActivity.TAG, "onError()");
        // A null message falls back to the generic failState9 text.
        if(msg == null)
            activity.showAlert(activity.getString(R.string.failState9));
        else
            activity.showAlert(msg);
    }

    @Override
    public void reqBrowser(String url) {
        Logger.i(ChargeActivity.TAG, "reqBrower : url=" + url);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void reqReward(String package_name) {
        Logger.i(ChargeActivity.TAG, "reqRewardAndStartApp() : package_name=" + package_name);
        activity.startRewardLoader();
        // getLaunchIntentForPackage returns null when the package has no launch entry, and then
        // only the reward request proceeds. The activity stays open here until
        // RewardResultListener ends it.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(package_name);
        if(intent != null)
            activity.startActivity(intent);
    }
}
