/*
 * Starts the ad server and the phone setup, launches the activity resolved for the -Dlink deep
 * link, then repeats while the screen stays open: it waits up to 15 s for a change, prints started
 * activities, the latest toast and each new dialog's message, and taps any visible positive
 * button.
 */
package co.kr.rallezo.stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * 시작 명령 (호스트의 몫): Robolectric 위에서 광고 서버 스탠드인과 휴대폰을 갖추고, -Dlink 의 딥 링크를 Android 처럼
 * 매니페스트로 풀어 액티비티를 띄운다. 사용자처럼 대화상자마다 긍정 버튼을 누르며, 대화상자의 메시지, 토스트,
 * 앱이 띄우는 액티비티를 출력한다. 새로 뜨는 것이 없거나 화면이 닫히면 끝난다.
 * mvn -q test -Dtest=Start -Dlink='rallezo://charge?tmpno=7&adno=3&act_flag=ins|google'
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdServer.start();
        Phone.setUp(app);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(System.getProperty("link")));
        String name = app.getPackageManager().resolveActivity(link, 0).activityInfo.name;
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), link).setup().get();

        AlertDialog handled = null;
        int toasts = 0;
        boolean changed = true;
        while (changed && !activity.isFinishing()) {
            AlertDialog seen = handled;
            int counted = toasts;
            changed = Phone.settle(() -> activity.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != seen
                    || ShadowToast.shownToastCount() != counted || shadowOf(app).peekNextStartedActivity() != null, 15000);
            for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; )
                System.out.println("[activity] " + started.getAction() + " "
                        + (started.getData() != null ? started.getDataString() : started.getComponent().flattenToShortString()));
            if (ShadowToast.shownToastCount() != toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("[toast] " + ShadowToast.getTextOfLatestToast());
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != handled) {
                handled = dialog;
                System.out.println("[dialog] " + shadowOf(dialog).getMessage());
                Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                if (positive != null && positive.getVisibility() == Button.VISIBLE) {
                    System.out.println("[tap] " + positive.getText());
                    positive.performClick();
                }
            }
        }
        System.out.println(activity.isFinishing() ? "[finished]" : "[waiting]");
    }
}
