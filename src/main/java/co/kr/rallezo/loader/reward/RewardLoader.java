package co.kr.rallezo.loader.reward;

import android.content.Context;

import co.kr.rallezo.agent_const.AgentConst;
import co.kr.rallezo.data.AgentData;
import co.kr.rallezo.loader.Loader;
import co.kr.rallezo.logger.Logger;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardLoader {
    static final String tag = RewardLoader.class.getSimpleName();

    AgentData agentData;
    RewardListener listener;
    private Context context;

    public RewardLoader(Context context, AgentData data, RewardListener listener) {
        this.context = context;
        this.agentData = data;
        this.listener = listener;

        sendRequest();
    }

    /**
     * JSON 응답을 파싱하여, 그 결과를 리스너에 전달한다
     * @param json
     */
    final void parseJson(String json) {
        Logger.i(tag, "json=" + json);

        try {
            JSONObject jobj = new JSONObject(json);

            int res_code = jobj.getInt("res_code");
            String msgString = jobj.getString("res_msg");

            if (res_code == 0) { // 정상코드 수신 시
                listener.onSuccess();
            }
            else {
                listener.onReceive(msgString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError();
        }
    }

    /**
     * Http 요청을 만들어 요청 큐에 추가한다
     */
    private void sendRequest() {
        String url = AgentConst.SERVER_URL + AgentConst.REWARD;

        RewardRequest request = new RewardRequest(this, Request.Method.POST, url,
                new RewardResponseListener(this), new RewardErrorListener(this));

        // req 큐 설정
        Loader.getInstance().addToRequestQueue(context, request, url);
    }
}
