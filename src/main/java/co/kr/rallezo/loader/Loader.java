package co.kr.rallezo.loader;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Loader {
    private static final String tag = Loader.class.getSimpleName();
    private static Loader instance = null;
    private RequestQueue requestQueue = null;

    public static Loader getInstance() {
        if (instance == null) {
            instance = new Loader();
        }
        return instance;
    }

    public void addToRequestQueue(Context context, Request<?> request, String tag) {
        request.setTag(TextUtils.isEmpty(tag) ? Loader.tag : tag);
        getRequestQueue(context).add(request);
    }

    /**
     * 요청 Queue 를 반환
     */
    public RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }

        return requestQueue;
    }
}
