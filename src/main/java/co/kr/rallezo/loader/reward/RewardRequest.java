package co.kr.rallezo.loader.reward;

import android.os.Build;

import co.kr.rallezo.agent_const.AgentConst;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

class RewardRequest extends StringRequest {
    final RewardLoader loader;

    RewardRequest(RewardLoader loader, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.loader = loader;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();

        params.put("tmp_uno", loader.agentData.getUserID());
        params.put("tmp_ano", loader.agentData.getAdNo());
        params.put("account_id", loader.agentData.getAccountID());
        params.put("android_id", loader.agentData.getAndroidID());
        params.put("mac_addr", loader.agentData.getMacAddress());
        params.put("adv_id", loader.agentData.getAdID());
        params.put("de_no", loader.agentData.getDeviceID());
        params.put("device_model", Build.MODEL);
        params.put("device_brand", Build.BRAND);

        return params;
    }

    // 전달된 정책 대신 고정된 재시도 정책을 사용
    @Override
    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        return super.setRetryPolicy(new DefaultRetryPolicy(AgentConst.TIMEOUT, 1, 1.0F));
    }
}
