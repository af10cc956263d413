/*
 * Checks that the app's launcher entry resolves to Innoagent, and that creating it turns on
 * JavaScript in its WebView01 and leaves the activity finishing.
 */
package co.kr.rallezo.activity;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import co.kr.rallezo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InnoagentTest {
    @Test
    public void launcherOpensInnoagentWhichSetsUpItsWebViewAndCloses() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the MAIN/LAUNCHER intent filter in the manifest.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(Innoagent.class.getName(), launch.getComponent().getClassName());

        // Only create() runs here, so the finish must be requested during creation.
        Innoagent activity = Robolectric.buildActivity(Innoagent.class, launch).create().get();
        WebView webView = activity.findViewById(R.id.WebView01);
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.isFinishing());
    }
}
