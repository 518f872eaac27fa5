// Stand-in for the attribution SDK (an ad-tracking service, not rebuilt here): it keeps the config
// and logs each event under the tag "Attribution".
package com.a.a.f;

import android.util.Log;

public class c {
	private static d config;

	/** Set-up. */
	public static void a(d appConfig) {
		config = appConfig;
		log("configured");
	}

	/** Activation. */
	public static void a() {
		log("activation");
	}

	/** Registration. */
	public static void b() {
		log("registration");
	}

	/** Paid amount. */
	public static void a(double amount) {
		log("payment " + amount);
	}

	private static void log(String event) {
		Log.i("Attribution", event + " appId=" + config.appId + " channel=" + config.channel);
	}
}
