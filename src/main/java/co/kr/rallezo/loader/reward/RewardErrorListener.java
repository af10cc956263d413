package co.kr.rallezo.loader.reward;

import co.kr.rallezo.logger.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class RewardErrorListener implements Response.ErrorListener {
    final RewardLoader loader;

    RewardErrorListener(RewardLoader loader) { this.loader = loader; }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.e(RewardLoader.tag, "startReward - onErrorResponse() : " + error.getMessage());
        loader.listener.onError();
    }
}
