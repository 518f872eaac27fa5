/*
 * Robolectric tests of MainActivity's startup and lifecycle. Each test builds the activity through
 * a controller, then drives permission results, key presses and configuration changes. It checks
 * the messages Unity would receive, by code, along with the dialogs and intents raised and the log
 * lines written under the SDK tags. Code 10 is counted each time platform init reports success to
 * the game, and code 6 once exit is confirmed.
 */
package com.miletra.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.miletra.univeralsdk.R;
import com.quicksdk.QuickSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;

public class MainActivityTest extends BridgeTestBase {
	/**
	 * The two permissions MainActivity asks for; GRANTED and DENIED hold a result for each, index
	 * by index.
	 */
	private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private static final int[] GRANTED = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
	private static final int[] DENIED = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};

	@Test
	public void appStart() throws Exception {
		MainActivity activity = startGranted();

		ViewGroup unityView = activity.findViewById(R.id.unity_view);
		assertTrue(unityView.getChildAt(0) instanceof UnityPlayer);
		// The attribution setup during start logs the app id and channel it was configured with.
		assertTrue(logged("Attribution", "configured appId=YOUR_APP_ID channel=djmx_ay"));
		// Read from the manifest entry of the activity, not from the current configuration.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		// With permissions already granted, init reports success exactly once.
		assertEquals(1, received(10).size());
	}

	@Test
	public void permissionRequestAndResult() throws Exception {
		// Started without granted permissions, so the activity asks for both under request code 1
		// and holds init back until the result arrives.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestedPermissions.length);
		assertTrue(received(10).isEmpty());

		activity.onRequestPermissionsResult(1, PERMISSIONS, GRANTED);
		// A repeated grant result must not start init again: code 10 is still counted once.
		activity.onRequestPermissionsResult(1, PERMISSIONS, GRANTED);
		assertEquals(1, received(10).size());
	}

	@Test
	public void permissionDenialDialogButtons() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(activity).getNextStartedActivity(); // the permission request
		activity.onRequestPermissionsResult(1, PERMISSIONS, DENIED);
		// Positive opens the app's details page in system settings, and init still goes on, giving
		// one code 10.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent settings = shadowOf(activity).getNextStartedActivity();
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
		assertEquals("package:" + activity.getPackageName(), settings.getDataString());
		assertEquals(1, received(10).size());

		activity.onRequestPermissionsResult(1, PERMISSIONS, DENIED);
		// Negative shows a toast and also continues init, so a second code 10 arrives.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
		assertEquals(2, received(10).size());

		// With a rationale to show for both permissions, no settings dialog.
		ShadowAlertDialog.reset();
		PackageManager pm = activity.getPackageManager();
		for (String permission : PERMISSIONS) {
			shadowOf(pm).setShouldShowRequestPermissionRationale(permission, true);
		}
		activity.onRequestPermissionsResult(1, PERMISSIONS, DENIED);
		// With a rationale available for both permissions, the result raises no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	@Config(qualifiers = "land")
	public void notchLayout() {
		// The brand and the system feature are set before the activity starts, and the padding is
		// already in place right after start.
		ShadowBuild.setBrand("OPPO");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		MainActivity activity = startGranted();
		View container = activity.findViewById(R.id.main_container);
		// In landscape the notch lies on the left, so only the left padding is positive.
		assertTrue(container.getPaddingLeft() > 0);
		assertEquals(0, container.getPaddingTop());
	}

	@Test
	@Config(qualifiers = "land")
	public void notchByBrand() {
		// The system property that is read through reflection now returns 1.
		ShadowSystemProperties.override("ro.miui.notch", "1");
		ShadowBuild.setBrand("Xiaomi");
		assertTrue(startGranted().findViewById(R.id.main_container).getPaddingLeft() > 0);

		// Huawei is skipped even with the notch flags of the others; vivo's flag is absent here.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
		for (String brand : new String[] {"HUAWEI", "vivo"}) {
			ShadowBuild.setBrand(brand);
			MainActivity activity = startGranted();
			assertEquals(0, activity.findViewById(R.id.main_container).getPaddingLeft());

			// Without a notch the Unity view gets back its first size.
			View unity = ((ViewGroup) activity.findViewById(R.id.unity_view)).getChildAt(0);
			// A configuration equal to the current one is enough to run the resize; afterwards the
			// Unity view's layout params must equal the display's width and height in pixels.
			activity.onConfigurationChanged(new Configuration(activity.getResources().getConfiguration()));
			assertEquals(activity.getResources().getDisplayMetrics().widthPixels, unity.getLayoutParams().width);
			assertEquals(activity.getResources().getDisplayMetrics().heightPixels, unity.getLayoutParams().height);
		}
	}

	@Test
	public void lifecycle() {
		// setup runs create, start and resume.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(MainActivity.isForeground);
		controller.pause();
		// Pausing alone keeps isForeground true; only stop clears it.
		assertTrue(MainActivity.isForeground);
		controller.stop();
		assertFalse(MainActivity.isForeground);
		// Drives the remaining callbacks so each one reaches QuickSDK, whose log lines are checked
		// below, including request code 7 from the activity result.
		controller.restart().resume().newIntent(new Intent());
		controller.get().onActivityResult(7, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();

		for (String call : new String[] {"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
				"onNewIntent", "onActivityResult 7", "onDestroy"}) {
			assertTrue(call, logged("QuickSDK", call));
		}
	}

	@Test
	public void backKeyExit() throws Exception {
		MainActivity activity = startGranted();
		// With no channel exit dialog, back shows the app's own confirmation, and nothing is sent
		// until it is confirmed.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
		assertTrue(received(6).isEmpty());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, received(6).size());
	}

	@Test
	public void backKeyWithChannelExitDialog() throws Exception {
		MainActivity activity = startGranted();
		// Set after start, so only the back-key path sees it: QuickSDK's exit runs in place of the
		// app's dialog, and code 6 still reaches the game.
		QuickSDK.getInstance().setShowExitDialog(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(logged("QuickSDK", "exit"));
		assertEquals(1, received(6).size());
	}

	@Test
	public void sdkSetUpFromAnotherHostActivity() throws Exception {
		// A plain Activity hosts the SDK, so setup must work without MainActivity.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		H2EngineSDK.onCreate(host, null);
		// Without permissions onCreate only requests them; the second onCreate, after granting,
		// runs init and configures attribution with a different app id.
		assertEquals(1, shadowOf(host).getLastRequestedPermission().requestCode);
		assertTrue(received(10).isEmpty());

		grantPermissions();
		H2EngineSDK.onCreate(host, null);
		assertTrue(logged("Attribution", "configured appId=YOUR_TURBO_APP_ID"));
		assertEquals(1, received(10).size());
	}
}
