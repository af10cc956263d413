/*
 * Checks whether the running build is current by posting to the server's version endpoint and
 * comparing the number it returns. The constructor starts the request at once. The response and
 * error listeners call back into this loader, and each reply ends in one call to the
 * VersionListener.
 */
package co.kr.rallezo.loader.version;

import android.content.Context;

import co.kr.rallezo.agent_const.AgentConst;
import co.kr.rallezo.loader.Loader;
import co.kr.rallezo.logger.Logger;

import com.android.volley.Request;

public class VersionLoader {
    static final String TAG = VersionLoader.class.getSimpleName();

    private Context context;

    private String appKey;
    private float currentVersion;
    /**
     * Package-private so the error listener can reach it directly.
     */
    VersionListener listener;

    public VersionLoader(Context context, float currentVersion, String appKey, VersionListener listener) {
        this.context = context;

        this.currentVersion = currentVersion;

        this.appKey = appKey;

        this.listener = listener;

        // The listener must be assigned before this call, because the reply callbacks read it.
        requestVersion();
    }

    final void handleVersion(String version) {

        Logger.i(TAG, "json=" + version);

        if(version == null || version.equals("")) {
            listener.onError();
            return;
        }

        // The reply is trimmed nowhere, so a value such as " 1.2" with surrounding spaces is left
        // to Float.valueOf to accept or reject.
        float serverVersion = 0.0f;
        try {
            serverVersion = Float.valueOf(version);
        } catch(NumberFormatException e) {
            e.printStackTrace();
            listener.onError();
            return;
        }


        // Equal versions pass: current 1.2 with server "1.2" gives onSuccess, while server "1.3"
        // gives onErrorVersionMismatch.
        if(currentVersion >= serverVersion) {
            listener.onSuccess();
        } else {
            listener.onErrorVersionMismatch();
        }
    }

    private void requestVersion() {
        String url = AgentConst.SERVER_URL + AgentConst.VERSION;

        VersionRequest versionRequest = new VersionRequest(this, Request.Method.POST, url, new VersionResponseListener(this), new VersionErrorListener(this));
        Loader.getInstance().addToRequestQueue(context, versionRequest, url);
    }
}
