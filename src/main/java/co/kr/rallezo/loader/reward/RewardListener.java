package co.kr.rallezo.loader.reward;

public interface RewardListener {
    void onError();
    void onSuccess();
    void onReceive(String msgString);
}
