/*
 * Builds the dialog and WebView inside runOnUiThread, because view work must run on the main
 * thread and calls may come from Unity's thread; each call opens a new full-screen dialog.
 */
package com.miletra.universalsdk;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a url in a full-screen WebView dialog; back closes it.
 */
public class WebViewUtil
{
	public static void OpenWebView(final Activity _activity, final String url) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Dialog dialog = new Dialog(_activity, android.R.style.Theme_NoTitleBar_Fullscreen);
				WebView webView = new WebView(_activity);
				webView.getSettings().setJavaScriptEnabled(true);
				// 链接在WebView内打开
				webView.setWebViewClient(new WebViewClient());
				webView.loadUrl(url);
				dialog.setContentView(webView);
				dialog.show();
			}
		});
	}
}
