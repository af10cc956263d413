/*
 * Volley string request for the version check that keeps a back reference to its loader, sends no
 * form parameters and fixes its own retry policy.
 */
package co.kr.rallezo.loader.version;

import co.kr.rallezo.agent_const.AgentConst;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class VersionRequest extends StringRequest {

    final VersionLoader loader;

    VersionRequest(VersionLoader loader, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.loader = loader;
    }

    @Override
    protected Map<String, String> getParams() {
        // The map is empty, so the POST carries no form fields.
        Map<String, String> params = new HashMap<>();

        return params;
    }

    /**
     * Any policy passed in is replaced with an AgentConst.TIMEOUT (5000 ms) timeout, one retry and
     * a backoff multiplier of 1.0.
     */
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        // The base Request constructor calls this too, so even the default policy is replaced
        // before the request is queued.
        return super.setRetryPolicy(new DefaultRetryPolicy(AgentConst.TIMEOUT, 1, 1.0f));
    }
}
