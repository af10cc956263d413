/*
 * Handles the outcome of the RewardLoader started by startRewardLoader. An error shows failState8
 * and a received message is shown as is, and both alerts finish the activity once confirmed.
 * Success shows a long completion toast and finishes at once.
 */
package co.kr.rallezo.activity;

import android.widget.Toast;

import co.kr.rallezo.R;
import co.kr.rallezo.loader.reward.RewardListener;
import co.kr.rallezo.logger.Logger;

class RewardResultListener implements RewardListener {
    final ChargeActivity activity;
    RewardResultListener(ChargeActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onError() {
        Logger.e(ChargeActivity.TAG, "onError()");
        activity.showAlert(activity.getString(R.string.failState8));
    }

    @Override
    public void onReceive(String msg) {
        Logger.i(ChargeActivity.TAG, "onReceive() : msg=" + msg);
        activity.showAlert(msg);
    }

    @Override
    public void onSuccess() {
        Logger.i(ChargeActivity.TAG, "onSuccess()");
        Toast.makeText(activity.getApplicationContext(), R.string.msgChargeCompleted, Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
