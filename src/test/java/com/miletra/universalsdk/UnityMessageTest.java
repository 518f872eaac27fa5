/*
 * Robolectric tests of each command the game sends as JSON with a code, and of the QuickSDK
 * callbacks that answer it. Each test starts a MainActivity with permissions granted. It sends
 * commands either on the main thread or from a thread with no looper, and reads back the replies
 * Unity would receive by their code. The QuickSDK singletons are scripted through setters for
 * sign-in, payment answers, extras and supported functions, and their log lines are checked next
 * to the replies.
 */
package com.miletra.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.io.File;
import java.net.URLDecoder;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class UnityMessageTest extends BridgeTestBase {
	/**
	 * Role fields shared by several commands; the names carry leading, inner and trailing spaces
	 * so the tests can check they reach the SDK with every space removed, " Li  Lei " becoming
	 * LiLei.
	 */
	private static final String ROLE = "\"sid\":\"s1\",\"serverName\":\"One\",\"roleName\":\" Li  Lei \",\"roleID\":\"r1\","
			+ "\"money\":\"10\",\"vipLevel\":\"2\",\"level\":\"30\",\"familyName\":\" Red Sun \",\"createTime\":\"1700000000\"";
	/**
	 * Payment command 104 with mount 6, which the tests expect as the amount 6.0 in the order and
	 * in its extras.
	 */
	private static final String PAY = "{\"code\":104,\"orderId\":\"o1\",\"title\":\"Gems\",\"mount\":6,\"cpInfo\":\"g6\"," + ROLE + "}";

	@Test
	public void sdkInitFromTheGame() throws Exception {
		startGranted();
		// Code 9 is init from the game; the code 90 channel reply arrives from another thread, so
		// it is awaited, and the code 5, 3 and 4 replies are read only after it.
		send("{\"code\":9,\"appID\":\"A1\"}");
		JSONObject channel = await(90);
		assertNotNull(channel);
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), last(5).getString("path"));
		JSONObject device = last(3);
		for (String key : new String[] {"userAgent", "mac", "imei", "android_id", "unique_id", "memoryTotal"}) {
			assertTrue(key, device.has(key));
		}
		assertEquals("0", last(4).getString("clientID"));
		assertEquals("quick", channel.getString("channelPlatform"));
		assertEquals("A1", channel.getString("yj_appid"));
		assertEquals("A1", channel.getString("yj_spid"));
		assertTrue(logged("Attribution", "activation"));
	}

	/**
	 * Replaces the memory total with 512 * 1024 = 524288 kB, low enough for init to stop with a
	 * dialog.
	 */
	@Implements(UniversalUtil.class)
	public static class ShadowLowMemory {
		@Implementation
		protected static long getMemTotal() {
			return 512 * 1024;
		}
	}

	@Test
	@Config(shadows = ShadowLowMemory.class, instrumentedPackages = "com.miletra.universalsdk")
	public void lowMemoryStopsInit() throws Exception {
		startGranted();
		// Sent from a thread with no looper, the way Unity calls in; the dialog shows once the
		// main looper has been idled.
		sendFromGameThread("{\"code\":9,\"appID\":\"A1\"}");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的手机内存不足,无法正常运行游戏", shadowOf(dialog).getMessage().toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		// Confirming the dialog kills the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void zfappidExtrasOverrideTheAppId() throws Exception {
		startGranted();
		// Set after start but before code 9, so the zfappid extra replaces the game's appID in the
		// channel reply and in the extras of later orders.
		Extend.getInstance().setExtrasConfig("zfappid", "Z9");
		send("{\"code\":9,\"appID\":\"A1\"}");
		assertEquals("Z9", await(90).getString("yj_appid"));
		// The payment's extras take the same appid.
		send(PAY);
		assertEquals("Z9", extrasOfLastOrder().getString("appid"));
	}

	@Test
	public void initCallbacks() throws Exception {
		startGranted();
		assertEquals(1, received(10).size());
		assertTrue(QuickPlatformUtil.getInstance().isInited);
		// A failed-init callback is sent to the game as code 11.
		QuickSDK.getInstance().getInitNotifier().onFailed("no network", "");
		assertEquals(1, received(11).size());
	}

	@Test
	public void loginAndAccountSwitch() throws Exception {
		startGranted();
		User.getInstance().signIn(new UserInfo("u1", "t1"));
		send("{\"code\":101}");
		JSONObject info = last(12).getJSONObject("info");
		// The account is the user id, then @, then the channel extra, which shows as 0 while the
		// extra is empty.
		assertEquals("u1@0", info.getString("account"));
		assertEquals("t1", info.getString("token"));
		assertEquals("u1", info.getString("userName"));

		// Account switches arrive as code 17, and their account ends in @0 even when a channel
		// extra is set, as the next test shows.
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
		assertEquals("u2@0", last(17).getJSONObject("info").getString("account"));

		// With no signed-in user, login reports code 13.
		User.getInstance().signIn(null);
		send("{\"code\":101}");
		assertEquals(1, received(13).size());
	}

	@Test
	public void channelExtrasNameTheLoginAccountButNotTheSwitchedOne() throws Exception {
		startGranted();
		Extend.getInstance().setExtrasConfig("channel", "huawei");
		User.getInstance().signIn(new UserInfo("u1", "t1"));
		send("{\"code\":101}");
		assertEquals("u1@huawei", last(12).getJSONObject("info").getString("account"));
		QuickSDK.getInstance().getSwitchAccountNotifier().onSuccess(new UserInfo("u2", "t2"));
		assertEquals("u2@0", last(17).getJSONObject("info").getString("account"));
	}

	@Test
	public void logout() throws Exception {
		startGranted();
		send("{\"code\":102}");
		assertEquals(1, received(15).size());
	}

	@Test
	public void payment() throws Exception {
		startGranted();
		// PAID yields code 18 and an attribution payment event carrying the amount as a double.
		Payment.getInstance().setNextAnswer(Payment.Answer.PAID);
		send(PAY);
		assertEquals(1, received(18).size());
		assertTrue(logged("Attribution", "payment 6.0"));
		assertEquals("o1", Payment.getInstance().getOrderInfo().getCpOrderID());
		assertEquals(6.0, Payment.getInstance().getOrderInfo().getAmount(), 0);
		// The order's extras carry the cp info, the order id and the amount, URL-encoded as JSON.
		JSONObject extras = extrasOfLastOrder();
		assertEquals("g6", extras.getString("cpinfo"));
		assertEquals("o1", extras.getString("cporderid"));
		assertEquals(6.0, extras.getDouble("money"), 0);
		assertEquals("LiLei", Payment.getInstance().getRoleInfo().getGameRoleName());
		assertEquals("RedSun", Payment.getInstance().getRoleInfo().getPartyName());

		// A second PAY without a fresh PAID answer yields code 19, and CANCELLED yields code 20;
		// after both, payProcessing is false.
		send(PAY);
		assertEquals(1, received(19).size());
		Payment.getInstance().setNextAnswer(Payment.Answer.CANCELLED);
		send(PAY);
		assertEquals(1, received(20).size());
		assertFalse(QuickPlatformUtil.getInstance().payProcessing);
	}

	@Test
	public void paySuccessWithoutMountSendsNoAmount() throws Exception {
		startGranted();
		// Success callbacks whose third argument is URL-encoded empty JSON or not JSON at all
		// still reach the game as code 18, but with no amount in them no attribution payment is
		// logged.
		QuickSDK.getInstance().getPayNotifier().onSuccess("sdk1", "o1", "%7B%7D");
		QuickSDK.getInstance().getPayNotifier().onSuccess("sdk2", "o2", "not json");
		// Idled so that replies posted to the main thread are delivered before counting.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, received(18).size());
		assertFalse(logged("Attribution", "payment"));
	}

	@Test
	public void paymentLeftWithoutAResult() throws Exception {
		MainActivity activity = startGranted();
		// NO_ANSWER leaves the payment open: focus regained after a loss reports one cancel (code
		// 20), and a repeated gain adds nothing.
		Payment.getInstance().setNextAnswer(Payment.Answer.NO_ANSWER);
		send(PAY);
		activity.onWindowFocusChanged(false);
		activity.onWindowFocusChanged(true);
		activity.onWindowFocusChanged(true);
		assertEquals(1, received(20).size());

		Payment.getInstance().setNextAnswer(Payment.Answer.NO_ANSWER);
		send(PAY);
		// After code 105, a focus gain with no loss before it reports no further cancel.
		send("{\"code\":105}");
		activity.onWindowFocusChanged(true);
		assertEquals(1, received(20).size());
	}

	@Test
	public void roleInfo() throws Exception {
		startGranted();
		// Function 105 is marked supported, yet only code 107 calls it; codes 106 and 108 must
		// not.
		Extend.getInstance().setFunctionSupported(105, true);
		// Code 106 sets the create-role flag and logs a registration event, 108 clears the flag,
		// and 107 stores the role with spaces stripped from its names.
		send("{\"code\":106," + ROLE + "}");
		assertTrue(User.getInstance().isCreateRole());
		assertTrue(logged("Attribution", "registration"));
		assertFalse(logged("QuickSDK", "callFunction"));

		send("{\"code\":108," + ROLE + "}");
		assertFalse(User.getInstance().isCreateRole());
		assertFalse(logged("QuickSDK", "callFunction"));

		send("{\"code\":107," + ROLE + "}");
		GameRoleInfo role = User.getInstance().getGameRoleInfo();
		assertFalse(User.getInstance().isCreateRole());
		assertEquals("s1", role.getServerID());
		assertEquals("LiLei", role.getGameRoleName());
		assertEquals("RedSun", role.getPartyName());
		assertTrue(logged("QuickSDK", "callFunction 105"));
	}

	@Test
	public void realNameVerificationOnlyWhereSupported() throws Exception {
		startGranted();
		// With function 105 unsupported, code 107 calls no function.
		send("{\"code\":107," + ROLE + "}");
		assertFalse(logged("QuickSDK", "callFunction"));
	}

	@Test
	public void copyAssets() throws Exception {
		MainActivity activity = startGranted();
		File copied = new File(activity.getExternalFilesDir(null), "data/level1.txt");
		// Code 0 copies every asset and keeps data as a subdirectory.
		send("{\"code\":0}");
		assertEquals("level one\n", new String(Files.readAllBytes(copied.toPath()), "UTF-8"));

		copied.delete();
		// Code 12 copies one asset by its relative name; a missing asset fails on open, before any
		// output file exists.
		send("{\"code\":12,\"fileName\":\"data/level1.txt\"}");
		assertTrue(copied.exists());
		send("{\"code\":12,\"fileName\":\"missing.txt\"}");
		assertFalse(new File(activity.getExternalFilesDir(null), "missing.txt").exists());
	}

	@Test
	public void battery() throws Exception {
		MainActivity activity = startGranted();
		send("{\"code\":1}");
		// Code 1 starts the receiver: level 21 of scale 50 reports 42 percent.
		batteryChanged(activity, 21, 50);
		assertEquals(42, last(1).getInt("level"));
		send("{\"code\":2}");
		// After code 2 stops the receiver, a new broadcast sends nothing; the second code 2 must
		// pass without error even though nothing is registered.
		batteryChanged(activity, 10, 100);
		assertEquals(1, received(1).size());
		send("{\"code\":2}");
	}

	private static void batteryChanged(Context context, int level, int scale) {
		// Uses the extras keys BatteryUtil reads; idling the looper delivers the broadcast to
		// registered receivers.
		context.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void restart() throws Exception {
		MainActivity activity = startGranted();
		send("{\"code\":6}");
		// The restart kills the process asynchronously, so the loop polls for up to 100 × 50 ms =
		// 5 s.
		for (int i = 0; i < 100 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
			Thread.sleep(50);
		}
		// Code 6 finishes the activity, relaunches MainActivity and then kills the process.
		assertTrue(activity.isFinishing());
		Intent launch = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void copyToClipboard() {
		MainActivity activity = startGranted();
		// Code 7 puts its content on the clipboard as the primary clip's first item.
		send("{\"code\":7,\"content\":\"player-42\"}");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("player-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void webPage() {
		startGranted();
		send("{\"code\":8,\"url\":\"https://example.org/notice\"}");
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The WebView is the first child of the dialog's content view.
		WebView webView = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("https://example.org/notice", shadowOf(webView).getLastLoadedUrl());
		assertTrue(webView.getSettings().getJavaScriptEnabled());
	}

	@Test
	public void installApk() throws Exception {
		MainActivity activity = startGranted();
		File apk = new File(activity.getExternalFilesDir(null), "update.apk");
		// One byte is enough, since only the install intent is checked.
		Files.write(apk.toPath(), new byte[] {1});
		String command = new JSONObject().put("code", 10).put("path", apk.getPath()).toString();
		send(command);
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// The data URI is the file provider's authority followed by the file's absolute path.
		assertEquals("content://com.shandangceshi.snxxz.fileProvider" + apk.getAbsolutePath(), install.getDataString());
		assertEquals("application/vnd.android.package-archive", install.getType());

		// From Unity's thread, with no app to open the file.
		shadowOf(activity.getApplication()).checkActivities(true);
		sendFromGameThread(command);
		assertEquals("没有找到打开此类文件的程序", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void externalStoragePath() throws Exception {
		startGranted();
		send("{\"code\":11}");
		assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), last(5).getString("path"));
	}

	@Test
	public void localNotifications() {
		startGranted();
		send("{\"code\":200,\"id\":3,\"title\":\"Energy\",\"content\":\"Full\",\"fireTime\":1700000000000}");
		send("{\"code\":201,\"id\":3}");
		// Codes 200 and 201 schedule and cancel a local notification, and nothing at all may be
		// logged under that tag.
		assertFalse(logged("JPush", ""));
	}

	@Test
	public void badCommands() throws Exception {
		startGranted();
		// Malformed JSON, a clipboard command without content and an unknown code must each be
		// absorbed without breaking the bridge; the following code 11 still gets its one reply.
		send("not json");
		send("{\"code\":7}");
		send("{\"code\":999}");
		send("{\"code\":11}");
		assertEquals(1, received(5).size());
	}

	@Test
	public void numberParsing() {
		// Both converters fall back to the given default: H2EngineSDK's on non-numeric and empty
		// text, QuickPlatformUtil's on non-numeric text and null.
		assertEquals(6.5, H2EngineSDK.convertToDouble("6.5", 0), 0);
		assertEquals(1, H2EngineSDK.convertToDouble("abc", 1), 0);
		assertEquals(2, H2EngineSDK.convertToDouble("", 2), 0);
		assertEquals(6.5, QuickPlatformUtil.convertToDouble("6.5", 0), 0);
		assertEquals(1, QuickPlatformUtil.convertToDouble("abc", 1), 0);
		assertEquals(2, QuickPlatformUtil.convertToDouble(null, 2), 0);
	}

	private static JSONObject extrasOfLastOrder() throws Exception {
		// URL-decodes the last order's extras back into a JSON object.
		return new JSONObject(URLDecoder.decode(Payment.getInstance().getOrderInfo().getExtrasParams(), "UTF-8"));
	}
}
