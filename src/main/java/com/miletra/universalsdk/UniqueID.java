/*
 * Collects three identifiers: the Wi-Fi MAC address and the telephony device ID, each read from a
 * system service with a null or any failure turned into an empty string, and a random UUID kept in
 * private shared preferences so it stays fixed for the install.
 */
package com.miletra.universalsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device and installation identifiers sent to Unity with code 3.
 */
public class UniqueID
{
	private static final String TAG = "UniqueID";

	// MAC地址
	public static String getLocalMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			LogUtil.w(TAG, "getLocalMac: " + e);
			return "";
		}
	}

	// IMEI, or "" where the system refuses it
	public static String getDeviceId(Context context) {
		// Without the phone-state permission the system can throw here; the catch keeps callers on
		// an empty string.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			LogUtil.w(TAG, "getDeviceId: " + e);
			return "";
		}
	}

	// 本次安装的唯一ID，首次生成后保存
	public static synchronized String get(Context context) {
		// The method is synchronized so two first calls cannot store different UUIDs; apply writes
		// to disk later, but the in-memory preferences already return the value on the next call.
		SharedPreferences prefs = context.getSharedPreferences("unique_id", Context.MODE_PRIVATE);
		String id = prefs.getString("unique_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("unique_id", id).apply();
		}
		return id;
	}
}
