// Stand-in for QuickSDK's Sdk: init and exit answer through their notifiers at once; every call is
// logged under the tag "QuickSDK".
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class Sdk {
	private static final Sdk INSTANCE = new Sdk();

	public static Sdk getInstance() {
		return INSTANCE;
	}

	public void onCreate(Activity activity) {
		Log.i("QuickSDK", "onCreate");
	}

	/**
	 * Init always succeeds here, whatever the product code and key; the real QuickSDK can report a
	 * failed init through onFailed.
	 */
	public void init(Activity activity, String productCode, String productKey) {
		Log.i("QuickSDK", "init " + productCode);
		QuickSDK.getInstance().getInitNotifier().onSuccess();
	}

	public void exit(Activity activity) {
		Log.i("QuickSDK", "exit");
		QuickSDK.getInstance().getExitNotifier().onSuccess();
	}

	public void onStart(Activity activity) {
		Log.i("QuickSDK", "onStart");
	}

	public void onRestart(Activity activity) {
		Log.i("QuickSDK", "onRestart");
	}

	public void onResume(Activity activity) {
		Log.i("QuickSDK", "onResume");
	}

	public void onPause(Activity activity) {
		Log.i("QuickSDK", "onPause");
	}

	public void onStop(Activity activity) {
		Log.i("QuickSDK", "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.i("QuickSDK", "onDestroy");
	}

	public void onNewIntent(Intent intent) {
		Log.i("QuickSDK", "onNewIntent");
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		Log.i("QuickSDK", "onActivityResult " + requestCode);
	}
}
