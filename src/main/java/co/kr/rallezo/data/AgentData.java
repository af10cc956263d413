package co.kr.rallezo.data;

import java.io.Serializable;

/**
 * Agent Data
 */
public class AgentData implements Serializable {
    private String userID;  // 사용자 번호
    private String adNo;    // 광고 번호
    private String accountID;   // 유저계정
    private String androidID;
    private String macAddress;  // MAC Address
    private String adID;
    private String deviceID;

    private String marketType; // 마켓 유형
    private String actType;    // 행동 유형

    public AgentData() {

    }

    public String getAccountID() {
        return accountID;
    }

    public String getActType() {
        return actType;
    }

    /**
     * 광고 아이디
     */
    public String getAdID() {
        return adID;
    }

    public String getAdNo() {
        return adNo;
    }

    public String getAndroidID() {
        return androidID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getMarketType() {
        return marketType;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * 데이터가 올바른지 검증
     */
    public boolean isValid() {
        return getDeviceID() != null && !getDeviceID().equals("")
            && getAccountID() != null && !getAccountID().equals("")
            && getAndroidID() != null && !getAndroidID().equals("")
            && getMacAddress() != null && !getMacAddress().equals("")
            && getAdID() != null && !getAdID().equals("")
            && getUserID() != null && !getUserID().equals("")
            && getAdNo() != null && !getAdNo().equals("");
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    /**
     * 행동 플래그 설정 (행동유형|마켓유형)
     * @param flag
     */
    public void setActFlag(String flag) {
        String[] split = flag.split("\\|");

        if (split.length > 1) {
            setActType(split[0]);
            setMarketType(split[1]);
        }
    }

    /**
     * 행동 유형 설정
     * @param actType
     */
    public void setActType(String actType) {
        this.actType = actType;
    }

    /**
     * 광고식별키
     * @param adID
     */
    public void setAdID(String adID) {
        this.adID = adID;
    }

    public void setAdNo(String adNo) {
        this.adNo = adNo;
    }

    public void setAndroidID(String androidID) {
        this.androidID = androidID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setMarketType(String type) {
        this.marketType = type;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("app_usno = " + getUserID()).append("\n")
                .append("app_adno = " + getAdNo()).append("\n")
                .append("market_type = " + getMarketType()).append("\n")
                .append("act_type = " + getActType()).append("\n")
                .append("device_id = " + getDeviceID()).append("\n")
                .append("android_id = " + getAndroidID()).append("\n")
                .append("account_id = " + getAccountID()).append("\n")
                .append("mac_address = " + getMacAddress()).append("\n")
                .append("ad_id = " + getAdID());

        return builder.toString();
    }
}
