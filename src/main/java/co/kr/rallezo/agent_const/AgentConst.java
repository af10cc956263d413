package co.kr.rallezo.agent_const;

public class AgentConst {
    public static final String SERVER_URL = "https://server.example";
    public static final String DIR = "api";
    public static final String VERSION = "/api/version.html";
    public static final String REWARD = "/api/json_reward.php";
    public static final String BRIDGE = "/api/json_bridge.php";
    public static final String DEVICE = "/api/json_device.php";
    public static final String ACT_TYPE_INS = "ins";
    public static final int TIMEOUT = 5000; // 타임아웃
}
