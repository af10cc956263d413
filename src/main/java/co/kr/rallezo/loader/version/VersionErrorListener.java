/*
 * Routes a failed version request from Volley to the owning loader's listener as a plain error.
 */
package co.kr.rallezo.loader.version;

import co.kr.rallezo.logger.Logger;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class VersionErrorListener implements Response.ErrorListener {

    final VersionLoader loader;
    VersionErrorListener(VersionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Logger.e(VersionLoader.TAG, "getVersion - onErrorResponse() : " + volleyError.getMessage());

        // This is the same onError that an empty or unparsable reply triggers, so callers cannot
        // tell a Volley failure apart from a bad reply.
        loader.listener.onError();
    }
}
