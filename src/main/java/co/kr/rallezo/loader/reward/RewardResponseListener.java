package co.kr.rallezo.loader.reward;

import co.kr.rallezo.logger.Logger;

import com.android.volley.Response;

class RewardResponseListener implements Response.Listener {
    final RewardLoader loader;

    RewardResponseListener(RewardLoader loader) { this.loader = loader; }

    public void handleResponse(String string) {
        Logger.i(RewardLoader.tag, "startReward - onResponse()");
        loader.parseJson(string);
    }

    @Override
    public void onResponse(Object o) {
        handleResponse((String) o);
    }
}
