package com.miletra.universalsdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;

import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts MainActivity as Android does and reads what Unity's stand-in received: the JSON of each
 * UnitySendMessage to H2EngineSDK.HandleAndroidMessage, logged under the tag "Unity".
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BridgeTestBase {
	/**
	 * Prefix of the Unity log line; the JSON starts right after its trailing space.
	 */
	private static final String TO_GAME = "H2EngineSDK HandleAndroidMessage ";

	@Before
	public void resetSdkState() {
		// The singletons outlive a test: each starts as a fresh install would.
		QuickPlatformUtil.getInstance().isInited = false;
		QuickPlatformUtil.getInstance().payProcessing = false;
		User.getInstance().signIn(null);
		QuickSDK.getInstance().setShowExitDialog(false);
		Extend.getInstance().setExtrasConfig("zfappid", "");
		Extend.getInstance().setExtrasConfig("channel", "");
		Extend.getInstance().setFunctionSupported(105, false);
	}

	static void grantPermissions() {
		// Grants both permissions MainActivity requests, so startup takes the granted path.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	static MainActivity startGranted() {
		grantPermissions();
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** A command from the game, and the UI work it posted. */
	static void send(String json) {
		H2EngineSDK.HandleUnityMessage(json);
		// Runs the UI work the command posted to the main looper, so assertions see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A command sent as Unity sends it, from its own thread, which has no looper. */
	static void sendFromGameThread(String json) throws InterruptedException {
		// The game thread has no Looper, so any UI work must be posted to the main thread to show
		// up.
		Thread game = new Thread(() -> H2EngineSDK.HandleUnityMessage(json));
		game.start();
		game.join();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<JSONObject> received(int code) throws JSONException {
		List<JSONObject> messages = new ArrayList<>();
		// Messages for every code share this tag, so they are filtered by their code field, in the
		// order they were sent.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			if (item.msg.startsWith(TO_GAME)) {
				JSONObject message = new JSONObject(item.msg.substring(TO_GAME.length()));
				if (message.getInt("code") == code) {
					messages.add(message);
				}
			}
		}
		return messages;
	}

	static JSONObject last(int code) throws JSONException {
		List<JSONObject> messages = received(code);
		// Returns null when no message with that code was sent.
		return messages.isEmpty() ? null : messages.get(messages.size() - 1);
	}

	/** Waits a bounded time for a message sent from another thread. */
	static JSONObject await(int code) throws Exception {
		// Polls up to 100 times, 100 ms apart (about 10 s), and returns null if the message never
		// came.
		for (int i = 0; i < 100 && last(code) == null; i++) {
			Thread.sleep(100);
		}
		return last(code);
	}

	static boolean logged(String tag, String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Matches by prefix, so an empty message matches any entry under the tag.
			if (item.msg.startsWith(message)) {
				return true;
			}
		}
		return false;
	}
}
