/*
 * Keeps at most one battery-change receiver, held by a lazily built singleton; start registers it
 * on the given activity and stop unregisters it, so both calls need the same activity.
 */
package com.miletra.universalsdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends Unity code 1 with the battery level (percent) at each change, between start and stop.
 */
public class BatteryUtil
{
	private static BatteryUtil m_Instance;

	private BroadcastReceiver m_Receiver;

	public static BatteryUtil getInstance() {
		if (m_Instance == null) {
			m_Instance = new BatteryUtil();
		}
		return m_Instance;
	}

	public void start(Activity activity) {
		// A second start before stop returns here, so only one receiver sends messages.
		if (m_Receiver != null) {
			return;
		}
		m_Receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
				Map<String,Object> payload = new HashMap<>();
				payload.put("code", 1);
				// Integer percent: level 21 of scale 50 gives 2100 / 50 = 42; a scale of 0 or
				// below passes the raw level through.
				payload.put("level", scale > 0 ? level * 100 / scale : level);
				UniversalUtil.sendMessageToUnity(payload);
			}
		};
		activity.registerReceiver(m_Receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}

	public void stop(Activity activity) {
		if (m_Receiver != null) {
			activity.unregisterReceiver(m_Receiver);
			// Cleared so a later start can register again.
			m_Receiver = null;
		}
	}
}
