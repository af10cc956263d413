/*
 * Configures a transparent, JavaScript-enabled WebView from the activity_innoagent layout, then
 * finishes at the end of onCreate without loading any page.
 */
package co.kr.rallezo.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import co.kr.rallezo.R;

/**
 * 웹뷰 지원 액티비티
 */
public class Innoagent extends Activity {
	/**
	 * 웹뷰
	 */
	private WebView webView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_innoagent);
		webView = this.findViewById(R.id.WebView01);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		
		webView.setBackgroundColor(Color.TRANSPARENT);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			webView.setVerticalScrollbarOverlay(true);
		}

		this.finish();
	}

    @Override
	protected void onSaveInstanceState(Bundle outState) {
		// webState 저장
		webView.saveState(outState);
	}
}
