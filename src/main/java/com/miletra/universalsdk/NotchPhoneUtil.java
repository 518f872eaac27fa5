package com.miletra.universalsdk;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.RelativeLayout;

import java.lang.reflect.Method;

/**
 * Notch detection by vendor, and the padding that keeps the game clear of the notch.
 */
public class NotchPhoneUtil
{
	private static final String TAG = "NotchPhoneUtil";

	// vivo's FtFeature flag for a notch
	private static final int VIVO_NOTCH = 0x00000020;

	public static String getDeviceBrand() {
		return Build.BRAND;
	}

	public static boolean HasNotchVivo(Context context) {
		try {
			Class<?> ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
			Method method = ftFeature.getMethod("isFeatureSupport", int.class);
			// isFeatureSupport is static, so the receiver passed to invoke is ignored. Any
			// failure, including the class being absent, counts as no notch.
			return (Boolean) method.invoke(ftFeature, VIVO_NOTCH);
		} catch (Exception e) {
			LogUtil.w(TAG, "HasNotchVivo: " + e);
			return false;
		}
	}

	public static boolean HasNotchOPPO(Context context) {
		// False on devices that do not declare this feature.
		return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
	}

	public static boolean HasNotchXiaoMi() {
		try {
			Class<?> systemProperties = Class.forName("android.os.SystemProperties");
			Method getInt = systemProperties.getMethod("getInt", String.class, int.class);
			// Reads the MIUI property with a default of 0. Only the value 1 counts as a notch.
			return (Integer) getInt.invoke(null, "ro.miui.notch", 0) == 1;
		} catch (Exception e) {
			LogUtil.w(TAG, "HasNotchXiaoMi: " + e);
			return false;
		}
	}

	/**
	 * Pads the container by the notch height (the status bar's) on the notch's side: left in
	 * landscape, top in portrait; no padding without a notch. type is the vendor (1 vivo, 3 OPPO,
	 * 4 Xiaomi).
	 */
	public static void onConfigurationChanged(Activity activity, boolean isNotch, int type, RelativeLayout container) {
		int notchHeight = 0;
		if (isNotch) {
			// The notch is taken to be as tall as the status bar. If the system dimen is not
			// found, the height stays 0 and the padding is cleared.
			int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resId > 0) {
				notchHeight = activity.getResources().getDimensionPixelSize(resId);
			}
		}
		LogUtil.i(TAG, "notch type " + type + " height " + notchHeight);
		// Padding is always reset on both sides, so turning from landscape to portrait drops the
		// left padding.
		if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			container.setPadding(notchHeight, 0, 0, 0);
		} else {
			container.setPadding(0, notchHeight, 0, 0);
		}
	}
}
