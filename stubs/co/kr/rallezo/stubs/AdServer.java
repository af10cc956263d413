/*
 * Answers the app's form POSTs under /api/ over HTTPS on local port 443, using the test JVM's
 * trust store as its key store. The version text and the ad table are read once, in start. The
 * last form received on each path is kept in received for tests to inspect.
 */
package co.kr.rallezo.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * 광고 서버 스탠드인 (AgentConst.SERVER_URL, https://server.example 의 대역).
 * 127.0.0.1:443 에서 앱의 POST 폼 요청에 로더가 읽는 형태로 응답한다. stubs/hosts 가 server.example 을 이 기계로 돌린다.
 * HTTPS 키는 빌드가 만든 테스트 JVM 의 신뢰 저장소(javax.net.ssl.trustStore)에서 읽는다.
 * 게시된 앱 버전은 stubs/server.properties, 광고 표는 stubs/ads.properties 에서 읽는다.
 */
public class AdServer {
    /**
     * 게시된 앱 버전 (/api/version.html 의 응답 본문)
     */
    public static volatile String version;
    /**
     * 경로별로 마지막에 받은 폼
     */
    public static final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();
    /**
     * 광고 번호 → 광고 페이지 URL 또는 광고 앱 패키지
     */
    private static Properties ads;
    /**
     * 보상을 받은 사용자 번호/광고 번호
     */
    private static final Set<String> rewarded = new HashSet<>();
    private static HttpsServer server;

    /**
     * 서버를 한 번만 띄운다.
     */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        if (server != null)
            return;
        version = load("stubs/server.properties").getProperty("version");
        ads = load("stubs/ads.properties");
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/api/", AdServer::handle);
        server.start();
    }

    /**
     * 요청 하나를 처리한다.
     */
    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received.put(path, form);
        String body;
        try {
            switch (path) {
                case "/api/version.html":
                    body = version;
                    break;
                case "/api/json_device.php":
                    body = answerAd(form, true).toString();
                    break;
                case "/api/json_bridge.php":
                    body = answerAd(form, false).toString();
                    break;
                case "/api/json_reward.php":
                    body = answerReward(form).toString();
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", (path.endsWith(".php") ? "application/json" : "text/plain") + "; charset=UTF-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * 광고 요청 응답: 설치형(ins)은 광고 페이지 URL, 실행형은 광고 앱 패키지
     */
    private static JSONObject answerAd(Map<String, String> form, boolean install) throws JSONException {
        for (String key : new String[]{"tmp_uno", "tmp_ano", "account_id", "android_id", "mac_addr", "adv_id", "de_no"}) {
            String value = form.get(key);
            if (value == null || value.isEmpty())
                return new JSONObject().put("res_code", 2).put("res_msg", "단말 정보가 올바르지 않습니다.");
        }
        String target = ads.getProperty(form.get("tmp_ano"));
        if (target == null || target.contains("://") != install)
            return new JSONObject().put("res_code", 1).put("res_msg", "진행 중인 광고가 아닙니다.");
        return new JSONObject().put("res_code", 0).put("res_msg", "").put(install ? "go_url" : "pkg_nm", target);
    }

    /**
     * 보상 요청 응답: 사용자와 광고마다 한 번만 보상한다.
     */
    private static synchronized JSONObject answerReward(Map<String, String> form) throws JSONException {
        if (!rewarded.add(form.get("tmp_uno") + "/" + form.get("tmp_ano")))
            return new JSONObject().put("res_code", 3).put("res_msg", "이미 보상이 지급된 광고입니다.");
        return new JSONObject().put("res_code", 0).put("res_msg", "보상이 지급되었습니다.");
    }

    private static Properties load(String file) throws IOException {
        Properties properties = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            properties.load(in);
        }
        return properties;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // A pair without '=', or with an empty name, is dropped here, whereas the
            // form-urlencoded standard keeps such a pair with an empty value or an empty name.
            if (eq > 0)
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return form;
    }
}
