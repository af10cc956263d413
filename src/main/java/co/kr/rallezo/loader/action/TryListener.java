package co.kr.rallezo.loader.action;

public interface TryListener {
    void reqReward(String pkgName);
    void reqBrowser(String url);

    void notFoundApp();

    void onError(String msgString);
}
