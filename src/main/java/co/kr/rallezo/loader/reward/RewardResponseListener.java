package co.kr.rallezo.loader.reward;

import co.kr.rallezo.logger.Logger;

import com.android.volley.Response;

class RewardResponseListener implements Response.Listener<String> {
    final RewardLoader loader;

    RewardResponseListener(RewardLoader loader) { this.loader = loader; }

    public void handleResponse(String string) {
        Logger.i(RewardLoader.tag, "startReward - onResponse()");
        loader.parseJson(string);
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
