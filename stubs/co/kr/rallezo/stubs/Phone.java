package co.kr.rallezo.stubs;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.robolectric.shadows.ShadowPackageManager;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * 휴대폰 스탠드인: 테스트와 시작 명령을 위해 Robolectric 의 섀도로 권한, 단말 아이디, 구글 계정, 안드로이드 아이디,
 * Play 서비스, 실행형 광고 앱을 갖추고, 메인 루퍼를 돌린다. wlan0 은 stubs/wlan0.sh 가 기계에 만든다.
 */
public class Phone {
    public static final String DEVICE_ID = "356938035643809";
    public static final String ACCOUNT = "rallezo.user@gmail.com";
    public static final String ANDROID_ID = "9774d56d682e549c";
    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";
    /**
     * stubs/ads.properties 의 실행형 광고 앱
     */
    public static final String AD_APP = "com.example.adgame";

    /**
     * 사용자가 권한을 허용한 휴대폰을 갖춘다.
     */
    public static void setUp(Application app) throws PackageManager.NameNotFoundException {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE_ID);
        shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);

        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        packages.installPackage(packageInfo("com.android.vending"));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.ads.identifier.service.AdvertisingIdService"),
                new PlayServices.AdIdService(AD_ID));

        packages.installPackage(packageInfo(AD_APP));
        ComponentName launcher = new ComponentName(AD_APP, AD_APP + ".MainActivity");
        packages.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(launcher, filter);
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        return info;
    }

    /**
     * 메인 루퍼를 돌리며 done 이 참이 될 때까지 millis 밀리초까지 기다린다.
     * Volley, AsyncTask, Play 서비스 바인딩이 메인 루퍼로 결과를 보낸다.
     * @return done 이 참이 되었는지
     */
    public static boolean settle(BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return true;
            if (System.currentTimeMillis() > end)
                return false;
            Thread.sleep(20);
        }
    }
}
