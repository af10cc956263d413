package co.kr.rallezo.activity;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import co.kr.rallezo.R;
import co.kr.rallezo.preference.Preference;
import co.kr.rallezo.stubs.AdServer;
import co.kr.rallezo.stubs.Phone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.NetworkInterface;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
    /**
     * %s takes the tmpno (user number). For example, String.format(RUN_AD, 15) gives
     * "tmpno=15&adno=5&act_flag=run|google". act_flag carries both the act type and the market,
     * split at the bar.
     */
    static final String INSTALL_AD = "tmpno=%s&adno=3&act_flag=ins|google";
    static final String RUN_AD = "tmpno=%s&adno=5&act_flag=run|google";
    Application app;
    /**
     * Last dialog returned by nextDialog. nextDialog only reports a dialog that differs from this
     * one, so two dialogs in a row are seen one at a time.
     */
    AlertDialog shown;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // start returns at once after the first call, so the server, its version and its reward
        // set live for the whole JVM. Only received is reset per test.
        AdServer.start();
        AdServer.received.clear();
    }

    /** 딥 링크를 Android 처럼 매니페스트로 풀어 띄운다 */
    ActivityController<ChargeActivity> open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rallezo://charge?" + query));
        // Fails early if the manifest stops routing the link to ChargeActivity. setup() then runs
        // create, start and resume.
        assertEquals(ChargeActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ChargeActivity.class, intent).setup();
    }

    /** 동의가 저장된 휴대폰에서 띄운다 */
    ChargeActivity agreedOpen(String query) {
        // Storing consent first means these launches never stop at the privacy dialog.
        Preference.getInstance().putAgreeState(app, true);
        return open(query).get();
    }

    /** 동의가 저장된 휴대폰에서 띄워 화면이 닫힐 때까지 기다린다 */
    void runToEnd(String query) throws InterruptedException {
        ChargeActivity activity = agreedOpen(query);
        assertTrue(Phone.settle(activity::isFinishing, 20000));
    }

    /** 새 대화상자가 뜰 때까지 기다려 그 메시지를 돌려준다 */
    String nextDialog() throws InterruptedException {
        AlertDialog before = shown;
        // The boolean from settle is ignored. A timeout shows up as a null return, which then
        // fails the caller's assertEquals.
        Phone.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20000);
        shown = ShadowAlertDialog.getLatestAlertDialog();
        return shown == before ? null : shadowOf(shown).getMessage().toString();
    }

    void tap(int button) {
        shown.getButton(button).performClick();
        // Runs what the click posted to the main looper before the test checks the result.
        shadowOf(app.getMainLooper()).idle();
    }

    String text(int id) {
        return app.getString(id);
    }

    @Test
    public void wrongLinkShowsFailState5AndConfirmCloses() throws Exception {
        // Each link lacks one part: the first has no adno, the second has no "|market" after
        // act_flag. Both must end in failState5 followed by permissionDenial.
        for (String query : new String[]{"tmpno=7&act_flag=ins|google", "tmpno=7&adno=3&act_flag=ins"}) {
            Activity activity = open(query).get();
            assertEquals(text(R.string.failState5) + text(R.string.permissionDenial), nextDialog());
            tap(AlertDialog.BUTTON_POSITIVE);
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void privacyConsentIsAskedOnceAndStored() throws Exception {
        Activity first = open(String.format(INSTALL_AD, 8)).get();
        assertEquals(text(R.string.privacy_agree), nextDialog());
        assertEquals(text(R.string.cancel), shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(first.isFinishing());
        // Cancelling must close the screen and store no consent, so the next launch asks again.
        assertFalse(Preference.getInstance().getAgreeState(app));

        Activity second = open(String.format(INSTALL_AD, 8)).get();
        assertEquals(text(R.string.privacy_agree), nextDialog());
        assertEquals(text(R.string.agree), shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Preference.getInstance().getAgreeState(app));
        // Agreeing lets the flow go on to the version request.
        assertTrue(Phone.settle(() -> AdServer.received.containsKey("/api/version.html"), 10000));
        assertFalse(second.isFinishing());

        ChargeActivity third = open(String.format(INSTALL_AD, 8)).get();
        assertTrue(Phone.settle(() -> shadowOf(third).getLastRequestedPermission() != null, 10000));
        // The third launch reaches the permission request while the latest dialog is still the one
        // from the second launch, so consent is not asked again.
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void versionCheckGoesOnOrAsksForUpdate() throws Exception {
        // version is static and shared with later tests, so it is put back in finally.
        String published = AdServer.version;
        try {
            AdServer.version = "1.0";
            ChargeActivity older = agreedOpen(String.format(INSTALL_AD, 9));
            assertTrue(Phone.settle(() -> shadowOf(older).getLastRequestedPermission() != null, 10000));
            ShadowActivity.PermissionsRequest request = shadowOf(older).getLastRequestedPermission();
            // Code 22 is also the code refusedPermissionsShowFailState5 passes back to
            // onRequestPermissionsResult.
            assertEquals(22, request.requestCode);
            assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS}, request.requestedPermissions);

            AdServer.version = "1.2";
            ChargeActivity newer = agreedOpen(String.format(INSTALL_AD, 9));
            assertEquals(text(R.string.mismatch), nextDialog());
            assertEquals(text(R.string.close), shown.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
            // The positive button on the mismatch dialog opens the app's store page. Robolectric
            // records started activities instead of launching them.
            tap(AlertDialog.BUTTON_POSITIVE);
            assertEquals(Uri.parse("market://details?id=co.kr.rallezo"), shadowOf(app).getNextStartedActivity().getData());
            assertTrue(newer.isFinishing());

            AdServer.version = "abc";
            agreedOpen(String.format(INSTALL_AD, 9));
            // A published version that is not a number also leads to update_required.
            assertEquals(text(R.string.update_required), nextDialog());

            // Cleared so the emptiness check below concerns only the next launch.
            AdServer.received.clear();
            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3";
            agreedOpen(String.format(INSTALL_AD, 9));
            assertEquals(text(R.string.update_required), nextDialog());
            // With installed versionName "1.2.3", update_required appears without any request
            // reaching the server.
            assertTrue(AdServer.received.isEmpty());

            shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
            AdServer.version = "1.0";
            ChargeActivity same = agreedOpen(String.format(INSTALL_AD, 9));
            assertTrue(Phone.settle(() -> shadowOf(same).getLastRequestedPermission() != null, 10000));
        } finally {
            AdServer.version = published;
        }
    }

    @Test
    public void refusedPermissionsShowFailState5() throws Exception {
        ChargeActivity activity = agreedOpen(String.format(INSTALL_AD, 10));
        assertTrue(Phone.settle(() -> shadowOf(activity).getLastRequestedPermission() != null, 10000));
        // The result is delivered by hand, with the second permission denied. One denial is enough
        // for failState5.
        activity.onRequestPermissionsResult(22, shadowOf(activity).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(text(R.string.failState5) + text(R.string.permissionDenial), nextDialog());
    }

    @Test
    public void phoneIdentifiersReachTheServer() throws Exception {
        Phone.setUp(app);
        runToEnd(String.format(INSTALL_AD, 11));
        Map<String, String> form = AdServer.received.get("/api/json_device.php");
        // %040x adds back the leading zeros that BigInteger drops. For example, a digest starting
        // with byte 0x0a would print 39 digits without padding and 40 with it.
        byte[] digest = MessageDigest.getInstance("SHA-1").digest(Phone.ACCOUNT.getBytes(StandardCharsets.ISO_8859_1));
        assertEquals(String.format("%040x", new BigInteger(1, digest)), form.get("account_id"));
        assertEquals(Phone.DEVICE_ID, form.get("de_no"));
        assertEquals(Phone.ANDROID_ID, form.get("android_id"));
        assertEquals(Phone.AD_ID, form.get("adv_id"));
        StringBuilder mac = new StringBuilder();
        // Expected form of the MAC: uppercase two-digit hex per byte, joined by colons (bytes
        // 0x02, 0xAB give "02:AB"). It is read from the host's wlan0.
        for (byte b : NetworkInterface.getByName("wlan0").getHardwareAddress())
            mac.append(mac.length() > 0 ? ":" : "").append(String.format("%02X", b));
        assertEquals(mac.toString(), form.get("mac_addr"));

        // With no account left on the phone, the flow stops at failState2.
        shadowOf(AccountManager.get(app)).removeAllAccounts();
        agreedOpen(String.format(INSTALL_AD, 11));
        assertEquals(text(R.string.failState2), nextDialog());
    }

    @Test
    public void installAdOpensItsPageOrShowsTheServerMessage() throws Exception {
        Phone.setUp(app);
        runToEnd(String.format(INSTALL_AD, 12));
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        // This is the URL AdServer's ad table gives for adno 3.
        assertEquals(Uri.parse("http://ad.example/landing/3"), browser.getData());

        agreedOpen("tmpno=12&adno=99&act_flag=ins|google");
        // AdServer has no entry for adno 99 and answers res_code 1. The activity shows that
        // res_msg as it is.
        assertEquals("진행 중인 광고가 아닙니다.", nextDialog());
    }

    @Test
    public void runAdRewardsAndLaunchesTheInstalledApp() throws Exception {
        Phone.setUp(app);
        runToEnd(String.format(RUN_AD, 13));
        assertTrue(AdServer.received.containsKey("/api/json_reward.php"));
        // The run ad must start a component of AD_APP, the launcher activity that Phone.setUp
        // registers.
        assertEquals(Phone.AD_APP, shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        shadowOf(app.getPackageManager()).deletePackage(Phone.AD_APP);
        agreedOpen(String.format(RUN_AD, 14));
        // Once the package is gone, the run ad ends in failState7 instead of a launch.
        assertEquals(text(R.string.failState7), nextDialog());
    }

    @Test
    public void rewardIsGivenOnceWithAToast() throws Exception {
        Phone.setUp(app);
        runToEnd(String.format(RUN_AD, 15));
        assertEquals(text(R.string.msgChargeCompleted), ShadowToast.getTextOfLatestToast());

        agreedOpen(String.format(RUN_AD, 15));
        // The same tmpno/adno pair is already in AdServer's reward set, so the second try gets
        // res_code 3 and its message.
        assertEquals("이미 보상이 지급된 광고입니다.", nextDialog());
    }

    @Test
    public void linkValuesSurviveRecreation() {
        ActivityController<ChargeActivity> controller = open("tmpno=16&adno=5&act_flag=run|google");
        // recreate destroys the activity and builds a new one. The values parsed from the link
        // must still be present afterwards.
        controller.recreate();
        ChargeActivity again = controller.get();
        assertEquals("16", again.agentData.getUserID());
        assertEquals("5", again.agentData.getAdNo());
        assertEquals("run", again.agentData.getActType());
        assertEquals("google", again.agentData.getMarketType());
    }
}
