package co.kr.rallezo.loader.action;

import android.content.Context;
import android.content.pm.PackageManager;

import co.kr.rallezo.agent_const.AgentConst;
import co.kr.rallezo.data.AgentData;
import co.kr.rallezo.loader.Loader;
import co.kr.rallezo.logger.Logger;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class TryLoader {
    static final String tag = TryLoader.class.getSimpleName();

    AgentData agentData;
    TryListener listener;
    private Context context;

    /**
     * 생성과 동시에 요청을 실행한다
     * @param context
     * @param data
     * @param listener
     */
    public TryLoader(Context context, AgentData data, TryListener listener) {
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

            if (res_code == 0) { // 정상코드 수신 시
                if (agentData.getActType().equals(AgentConst.ACT_TYPE_INS)) {
                    String go_url = jobj.getString("go_url");
                    Logger.i(tag, "parseJsonForTry : url=" + go_url);

                    // 브라우저 실행 요청
                    listener.reqBrowser(go_url);
                }
                else {
                    String package_name = jobj.getString("pkg_nm");
                    Logger.i(tag, "parseJsonForTry : package_name=" + package_name);

                    // 설치된 앱 확인
                    checkInstalledApp(package_name);
                }
            }
            else {
                // 실패
                String msgString = jobj.getString("res_msg");

                listener.onError(msgString);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(null);
        }
    }

    /**
     * Http 요청을 만들어 요청 큐에 추가한다
     */
    private void sendRequest() {
        String url;

        if (agentData.getActType().equals(AgentConst.ACT_TYPE_INS)) {
            url = AgentConst.SERVER_URL + AgentConst.DEVICE;
        }
        else {
            url = AgentConst.SERVER_URL + AgentConst.BRIDGE;
        }
        Logger.d(tag, "url=" + url);
        TryRequest request = new TryRequest(this, Request.Method.POST, url,
                new TryResponseListener(this), new TryErrorListener(this));

        // req 큐 설정
        Loader.getInstance().addToRequestQueue(context, request, url);
    }

    /**
     * 설치된 앱 체크
     * @param packageName
     */
    private void checkInstalledApp(String packageName) {
        PackageManager pm = context.getPackageManager();

        try {
            pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            listener.reqReward(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            listener.notFoundApp();
        }
    }
}
