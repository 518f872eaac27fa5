// Stand-in for the attribution SDK's config (names as the code calls them): d.a builds it.
package com.a.a.f;

import android.content.Context;

public class d {
	final Context context;
	final String appId;
	final String channel;
	final boolean logEnabled;

	private d(a builder) {
		context = builder.context;
		appId = builder.appId;
		channel = builder.channel;
		logEnabled = builder.logEnabled;
	}

	public static class a {
		private Context context;
		private String appId;
		private String channel;
		private boolean logEnabled;

		public a() {
		}

		public a(Context context) {
			this.context = context;
		}

		public a a(Context context) {
			this.context = context;
			return this;
		}

		/** The app id. */
		public a a(String appId) {
			this.appId = appId;
			return this;
		}

		/** The channel. */
		public a b(String channel) {
			this.channel = channel;
			return this;
		}

		public a a(boolean logEnabled) {
			this.logEnabled = logEnabled;
			return this;
		}

		public d a() {
			return new d(this);
		}
	}
}
