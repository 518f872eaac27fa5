package com.miletra.universalsdk;

import android.content.Context;
import android.util.Log;

/**
 * Writes to android.util.Log while logging is on; MainActivity turns it on at start.
 */
public class LogUtil
{
	/**
	 * Off until init is called, so anything logged before then is dropped.
	 */
	private static boolean m_Enable = false;

	/**
	 * Only the flag is kept; context is not used.
	 */
	public static void init(Context context, boolean enable) {
		m_Enable = enable;
	}

	public static void i(String tag, String msg) {
		if (m_Enable) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (m_Enable) {
			Log.w(tag, msg);
		}
	}
}
