package co.kr.rallezo.loader.action;

import co.kr.rallezo.logger.Logger;

import com.android.volley.Response;

class TryResponseListener implements Response.Listener<String> {
    final TryLoader loader;

    TryResponseListener(TryLoader loader) { this.loader = loader; }

    public void handleResponse(String string) {
        Logger.i(TryLoader.tag, "startTry - onResponse()");
        loader.parseJson(string);
    }

    @Override
    public void onResponse(String response) {
        handleResponse(response);
    }
}
