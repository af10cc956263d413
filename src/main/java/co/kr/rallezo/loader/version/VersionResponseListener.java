/*
 * Hands a successful response body, taken whole as the version string, to the loader for parsing
 * and comparison.
 */
package co.kr.rallezo.loader.version;

import co.kr.rallezo.logger.Logger;

import com.android.volley.Response;

class VersionResponseListener implements Response.Listener<String> {

    final VersionLoader loader;
    VersionResponseListener(VersionLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onResponse(String version) {
        Logger.i(VersionLoader.TAG, "getVersion - onResponse()");
        loader.handleVersion(version);
    }
}
