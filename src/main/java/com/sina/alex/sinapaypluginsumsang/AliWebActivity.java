/*
 * Everything happens in onCreate: the layout's WebView gets JavaScript and a client that inspects
 * each navigation the page requests, then loads the URL from the intent. The caller learns the
 * outcome through onActivityResult.
 */
package com.sina.alex.sinapaypluginsumsang;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the Alipay web cashier at the extra "url"; its return with result=success ends it with result code 1. */
public class AliWebActivity extends Activity {

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ali_web);

		WebView aliWebView = (WebView) findViewById(R.id.aliWebView);
		aliWebView.getSettings().setJavaScriptEnabled(true);
		aliWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A plain substring test over the whole URL, path or query alike. Returning true
				// keeps the WebView from loading that page, and returning false lets it load the
				// page itself.
				if (url.contains("result=success")) {
					// 支付成功
					setResult(1);
					finish();
					return true;
				}
				return false;
			}
		});
		aliWebView.loadUrl(getIntent().getStringExtra("url"));
	}

}
