// Stand-in for QuickSDK's Extend: the channel's extras config and extended functions, empty and
// unsupported unless a test sets them; calls of functions are logged under the tag "QuickSDK".
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Extend {
	private static final Extend INSTANCE = new Extend();

	private final Map<String, String> extrasConfig = new HashMap<String, String>();
	private final Set<Integer> supportedFunctions = new HashSet<Integer>();

	public static Extend getInstance() {
		return INSTANCE;
	}

	/** A value of the channel's extras config; "" for a key that nobody set. */
	public String getExtrasConfig(String key) {
		String value = extrasConfig.get(key);
		return value == null ? "" : value;
	}

	public void setExtrasConfig(String key, String value) {
		extrasConfig.put(key, value);
	}

	public int getChannelType() {
		// A fixed 0 here; QuickSDK gives the channel's own type.
		return 0;
	}

	public boolean isFunctionSupported(int functionType) {
		return supportedFunctions.contains(functionType);
	}

	public void setFunctionSupported(int functionType, boolean supported) {
		if (supported) {
			supportedFunctions.add(functionType);
		} else {
			supportedFunctions.remove(functionType);
		}
	}

	/** No channel service answers here: a supported function is logged and fails. */
	public void callFunctionWithParamsCallBack(Activity activity, int functionType, BaseCallBack callBack) {
		Log.i("QuickSDK", "callFunction " + functionType);
		callBack.onFailed("no channel service");
	}
}
