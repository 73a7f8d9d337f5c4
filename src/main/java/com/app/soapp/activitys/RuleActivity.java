package com.app.soapp.activitys;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.app.hingmedapp.R;

/**
 * Shows the user agreement (extra "privateRule" false) or the privacy policy (true) from the page
 * named by extra "url".
 */
public class RuleActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ruleactivity);
		// A missing extra gives the user agreement.
		boolean privateRule = getIntent().getBooleanExtra("privateRule", false);
		((TextView)findViewById(R.id.title)).setText(privateRule ? R.string.scr_rule_policy : R.string.scr_rule_contact);
		String url = getIntent().getStringExtra("url");
		// Without a url the page stays blank.
		if (url != null) {
			// Callers write "file:////android_asset/"; the WebView serves assets only under
			// "file:///android_asset/".
			((WebView)findViewById(R.id.webview)).loadUrl(url.replace("file:////", "file:///"));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			// Returning without calling super skips BaseActivity's key handling.
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void btnClicked(View view) {
		if (view.getId() == R.id.btn_cancel) {
			finish();
		}
	}
}
