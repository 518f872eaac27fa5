package com.miletra.universalsdk;

import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

public class UniversalUtil
{
	private static final String TAG = "UniversalUtil";

	/**
	 * Sends the map as one JSON object to the game object "H2EngineSDK", method
	 * "HandleAndroidMessage". It is serialised at once, since callers clear and reuse the map.
	 */
	public static void sendMessageToUnity(Map<String,Object> message) {
		String json = new JSONObject(message).toString();
		LogUtil.i(TAG, "发送给Unity的信息: " + json);
		UnityPlayer.UnitySendMessage("H2EngineSDK", "HandleAndroidMessage", json);
	}

	/**
	 * The device's total memory in kB, from the MemTotal line of /proc/meminfo; 0 if it can't be read.
	 */
	public static long getMemTotal() {
		try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("MemTotal:")) {
					// Strips every non-digit, e.g. "MemTotal:  3882000 kB" gives 3882000.
					return Long.parseLong(line.replaceAll("\\D+", ""));
				}
			}
		} catch (IOException | NumberFormatException e) {
			// A read or parse failure falls through and returns 0.
			e.printStackTrace();
		}
		return 0;
	}
}
