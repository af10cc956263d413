/*
 * Drives a reward-charging flow that starts from a URI. onCreate reads the tmpno, adno and
 * act_flag query parameters into an AgentData, then the chain runs checkVersion,
 * VersionCheckListener, checkPermissionsAndStart, requestAgentId, IDTask, IdReceiveListener,
 * startTryLoader, TryResultListener and startRewardLoader. The package-level listener classes hold
 * this activity, call back into its methods and fill its shared agentData field as each step
 * succeeds. Most failures end in showAlert, whose confirm button finishes the activity. agentData
 * survives recreation through onSaveInstanceState under the key "agent".
 */
package co.kr.rallezo.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import co.kr.rallezo.R;
import co.kr.rallezo.data.AgentData;
import co.kr.rallezo.loader.action.TryLoader;
import co.kr.rallezo.loader.reward.RewardLoader;
import co.kr.rallezo.loader.version.VersionLoader;
import co.kr.rallezo.logger.Logger;
import co.kr.rallezo.preference.Preference;
import co.kr.rallezo.task.IDTask;
import co.kr.rallezo.util.dialog.AgentAlertDailog;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 충전 와일 액티비티
 */
public class ChargeActivity extends Activity {
    /**
     * 로그 테그
     */
    static final String TAG = ChargeActivity.class.getSimpleName();
    /**
     * 상태 데이터
     */
    AgentData agentData;

    /**
     * 바이트를 헥사코드 스트링으로 변환한다.
     * @param data 변환할 바이트 값
     * @return 변환된 코드 값
     */
    private String toHex(byte[] data) {
        // Writes two lowercase hex digits per byte, so a 20-byte SHA-1 digest becomes a
        // 40-character string.
        StringBuilder sb = new StringBuilder();

        // The mask after the unsigned shift matters because a negative byte widens to a negative
        // int: byte 0xFF becomes -1, and (-1>>>4)&0xF is 15, giving 'f'.
        for(byte d: data) {
            // The upper nibble is written first. For byte 0xAB, upper is 0xA and lower is 0xB,
            // giving "ab".
            int nibble = (d>>>4) & 0xF;
            int lower = d & 0xF;
            // Two passes: the first writes the upper nibble, then nibble takes the lower one for
            // the second pass.
            for (int i = 0; i < 2; i++) {
                char c;
                // Values 0 to 9 map to '0' to '9' and values 10 to 15 map to 'a' to 'f'; for 12,
                // 12-10+'a' gives 'c'.
                if (nibble >= 0 && nibble <= 9) {
                    c = (char)(nibble + '0');
                } else {
                    c = (char)(nibble-10+'a');
                }
                sb.append(c);
                nibble = lower;
            }
        }
        return sb.toString();
    }
    /**
     * 공용 경고창을 보여준다.
     * @param message 표시할 메세지
     */
    void showAlert(String message) {
        // The confirm button is wired to ExitDialogListener, so confirming any alert shown through
        // here finishes the activity.
        new AgentAlertDailog(this, new ExitDialogListener(this)).show(null, message, getString(R.string.confirm), null, null);
    }

    /**
     * 자신의 버전을 가져온다.
     * @return 앱 버전 반환
     */
    private float getAppVersion() {
        // Falls back to 0.0f when the package lookup fails.
        String versionName = null;
        try {
            // A NameNotFoundException is only logged and leaves versionName null, which the check
            // below turns into 0.0f.
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println("versionName=" + versionName);
        // Any versionName that does not parse as a float also yields 0.0f. For example, "1.2.3"
        // gives 0.0f and so triggers the update-required path in checkVersion.
        if(versionName != null)
            try{
                return Float.valueOf(versionName);
            } catch(NumberFormatException e) {
                e.printStackTrace();
            }
        return 0.0f;
    }

    /**
     * 버전 요청 및 버전 관련 작업을 한다.
     */
    final void checkVersion() {
        // Called from onCreate when consent is already stored and from AgreeDialogListener after
        // the user agrees; VersionLoader reports to VersionCheckListener.
        float version = getAppVersion();
        // 0.0f is the fallback value from getAppVersion, so a missing or unparsable version name
        // never reaches the server check.
        if(version == 0.0f)
            showUpdateRequired();
        else
            new VersionLoader(this, version, agentData.getMarketType(), new VersionCheckListener(this));
    }

    /**
     * 버전을 업데이트 하라는 메시지 표시
     */
    final void showUpdateRequired() {
        // Unlike showAlert, this dialog's listener does nothing on any button, so the activity
        // stays open behind the notice.
        new AgentAlertDailog(this, new NoopDialogListener(this)).show(null, getString(R.string.update_required), getString(R.string.confirm), null, null);
    }

    /**
     * 단말 아이디 가져오기
     * @return 단말 아이디
     */
    private String getPhoneDeviceId() {
        TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String deviceId = null;
        // Any exception, such as a SecurityException when the phone-state permission is missing,
        // is logged and leaves deviceId null, which requestAgentId reports with failState1.
        try {
            deviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    /**
     * 계정 해시 키
     * @return 계정 해시키
     */
    private String getAccountHashes() {
        // Builds a comma-separated list of SHA-1 hex hashes, one for each account of type
        // "com.google" whose name matches the email pattern, in AccountManager order. Two such
        // accounts give "hash1,hash2", and none leave the result null.
        String accountId = null;
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        int emailCnt = 0;
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches() && account.type.equals("com.google")) {
                try {
                    // emailCnt counts only hashes actually produced, so if hashing throws for the
                    // first account, the next one still starts the string without a leading comma.
                    if(emailCnt <= 0) {
                        accountId = SHA1(account.name);
                    } else {
                        accountId += "," + SHA1(account.name);
                    }
                    ++emailCnt;
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        return accountId;
    }

    /**
     * 필요한 아이디들을 얻어오기 위한 요청을 수행한다.
     */
    private void requestAgentId() {
        // The identifiers are checked in order, and the method stops at the first missing one with
        // its own message. IDTask runs only when both the device ID and the account hashes are
        // present and stored in agentData.
        String deviceID = getPhoneDeviceId();
        if(deviceID == null || deviceID.equals(""))
            showAlert(getString(R.string.failState1));
        else {
            agentData.setDeviceID(deviceID);
            String accountID = getAccountHashes();
            if(accountID == null || accountID.equals(""))
                showAlert(getString(R.string.failState2));
            else {
                agentData.setAccountID(accountID);
                IDTask task = new IDTask(this, new IdReceiveListener(this));
                task.execute();
            }
        }
    }

    /**
     * 앱설치 요청을 성공적으로 수행한 후 보상을 해주는 절차를 위한 요청을 전송한다.
     */
    final void startTryLoader() {
        // Runs once IdReceiveListener has filled in agentData and isValid accepted it; the outcome
        // arrives in TryResultListener.
        new TryLoader(getApplicationContext(), agentData, new TryResultListener(this));
    }

    /**
     * 보상 요청을 수행한다.
     */
    final void startRewardLoader() {
        // Called from TryResultListener.reqReward. RewardResultListener finishes the activity on
        // success or shows an alert on failure.
        new RewardLoader(this, agentData, new RewardResultListener(this));
    }

    /**
     * 권한을 체크겸 시작준비를 한다.
     */
    final void checkPermissionsAndStart() {
        // Below API 23 permissions are granted at install time, so the identifiers are requested
        // directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int phoneState = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            int accounts = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
            if (phoneState != PackageManager.PERMISSION_GRANTED || accounts != PackageManager.PERMISSION_GRANTED) {
                Logger.i(TAG, "request permission");
                // The answer arrives later in onRequestPermissionsResult, which only accepts
                // request code 22 with exactly these two permissions.
                requestPermissions(new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.GET_ACCOUNTS,
                }, 22);
            } else {
                Logger.i(TAG, "permission grant");
                requestAgentId();
            }
        } else {
            requestAgentId();
        }
    }

    /**
     * SHA1 알고리즘
     * @param str 변환할 문자열
     * @return 변환된 해시키
     * @throws UnsupportedEncodingException 예외
     * @throws NoSuchAlgorithmException 예외
     */
    public String SHA1(String str) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte buf[] = str.getBytes("iso-8859-1");
        md.update(buf, 0, str.length());
        // toHex byte -> hex string
        return toHex(md.digest());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(TAG, "onCreate()");
        setContentView(R.layout.activity_charge);
        try {
            String userID = null, adNo = null, actFlag = null;
            // A fresh start reads the parameters from the launching URI. A recreated activity
            // instead restores the AgentData saved in onSaveInstanceState. A missing intent, URI
            // or parameter leaves the value null, which the check below reports.
            if (savedInstanceState == null) {
                agentData = new AgentData();
                Intent intent = getIntent();
                if (intent != null) {
                    Uri uri = intent.getData();
                    if (uri != null) {
                        userID = uri.getQueryParameter("tmpno");
                        adNo = uri.getQueryParameter("adno");
                        actFlag = uri.getQueryParameter("act_flag");
                    }
                }
                agentData.setUserID(userID);
                agentData.setAdNo(adNo);
                agentData.setActFlag(actFlag);
            } else
                agentData = (AgentData) savedInstanceState.getSerializable("agent");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.i(TAG, "usno=" + agentData.getUserID() + ", adno=" + agentData.getAdNo() + ", marketType=" + agentData.getMarketType() + ", actType=" + agentData.getActType());
        // All four fields are required before anything else runs; on API 23 and above the
        // permission text is appended to the same failure message.
        if (agentData.getUserID() == null || agentData.getAdNo() == null || agentData.getMarketType() == null || agentData.getActType() == null) {
            String msg = getString(R.string.failState5);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                msg += getString(R.string.permissionDenial);
            showAlert(msg);
        } else {
            // Stored consent skips the privacy dialog. Otherwise AgreeDialogListener records the
            // answer and either calls checkVersion or finishes.
            if(Preference.getInstance().getAgreeState(this)) {
                checkVersion();
            } else {
                String msg = getString(R.string.privacy_agree);
                new AgentAlertDailog(this, new AgreeDialogListener(this)).show(null, msg, getString(R.string.agree), getString(R.string.cancel), null);
            }
        }
    }

    @Override
    protected void onDestroy() { // 어플 종료시 처리 함수
        super.onDestroy();
        Logger.i(TAG, "onDestroy()");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause()");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both permissions must be granted to continue. A result with another request code or
            // array size is only logged, with no alert, so the activity stays open.
            if (requestCode == 22 && permissions.length == 2 && grantResults.length == 2) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    Logger.i(TAG, "permission accepted");
                    requestAgentId();
                } else {
                    Logger.e(TAG, "permission denied");
                    showAlert(getString(R.string.failState5) + getString(R.string.permissionDenial));
                }
            } else
                Logger.e(TAG, "onRequestPermissionsResult : failed");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i(TAG, "onResume()");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The "agent" key must match the one read in onCreate; a null agentData is simply not
        // saved.
        if (agentData != null)
            outState.putSerializable("agent", agentData);
    }
}
