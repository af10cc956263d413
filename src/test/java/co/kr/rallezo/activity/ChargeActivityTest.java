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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChargeActivityTest {
    static final String INSTALL_AD = "tmpno=%s&adno=3&act_flag=ins|google";
    static final String RUN_AD = "tmpno=%s&adno=5&act_flag=run|google";
    Application app;
    AlertDialog shown;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AdServer.start();
        AdServer.received.clear();
    }

    /** 딥 링크를 Android 처럼 매니페스트로 풀어 띄운다 */
    ActivityController<ChargeActivity> open(String query) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rallezo://charge?" + query));
        assertEquals(ChargeActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(ChargeActivity.class, intent).setup();
    }

    /** 동의가 저장된 휴대폰에서 띄운다 */
    ChargeActivity agreedOpen(String query) {
        Preference.getInstance().putAgreeState(app, true);
        return open(query).get();
    }

    /** 새 대화상자가 뜰 때까지 기다려 그 메시지를 돌려준다 */
    String nextDialog() throws InterruptedException {
        AlertDialog before = shown;
        Phone.settle(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 20000);
        shown = ShadowAlertDialog.getLatestAlertDialog();
        return shown == before ? null : shadowOf(shown).getMessage().toString();
    }

    void tap(int button) {
        shown.getButton(button).performClick();
        shadowOf(app.getMainLooper()).idle();
    }

    String text(int id) {
        return app.getString(id);
    }

    @Test
    public void wrongLinkShowsFailState5AndConfirmCloses() throws Exception {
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
        assertTrue(!Preference.getInstance().getAgreeState(app));

        Activity second = open(String.format(INSTALL_AD, 8)).get();
        assertEquals(text(R.string.privacy_agree), nextDialog());
        assertEquals(text(R.string.agree), shown.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(Preference.getInstance().getAgreeState(app));
        assertTrue(Phone.settle(() -> AdServer.received.containsKey("/api/version.html"), 10000));
        assertTrue(!second.isFinishing());

        AdServer.received.clear();
        open(String.format(INSTALL_AD, 8));
        assertTrue(Phone.settle(() -> AdServer.received.containsKey("/api/version.html"), 10000));
        assertEquals(shown, ShadowAlertDialog.getLatestAlertDialog());
    }
}
