package co.kr.rallezo.loader.action;

import co.kr.rallezo.logger.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class TryErrorListener implements Response.ErrorListener {
    final TryLoader loader;

    TryErrorListener(TryLoader loader) { this.loader = loader; }

    @Override
    public void onErrorResponse(VolleyError error) {
        Logger.e(TryLoader.tag, "startTry - onErrorResponse() : " + error.getMessage());
        loader.listener.onError(null);
    }
}
