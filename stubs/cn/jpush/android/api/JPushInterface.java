// Stand-in for the JPush client (no push server here): no registration id ever arrives, and local
// notifications are kept and logged under the tag "JPush".
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
	private static final Map<Long, JPushLocalNotification> localNotifications = new HashMap<Long, JPushLocalNotification>();

	public static void setDebugMode(boolean debugMode) {
	}

	public static void init(Context context) {
		Log.i("JPush", "init");
	}

	public static String getRegistrationID(Context context) {
		return "";
	}

	/**
	 * Only stored and logged; no notification is ever shown.
	 */
	public static void addLocalNotification(Context context, JPushLocalNotification notification) {
		localNotifications.put(notification.getNotificationId(), notification);
		Log.i("JPush", "addLocalNotification " + notification.getNotificationId());
	}

	public static void removeLocalNotification(Context context, long notificationId) {
		localNotifications.remove(notificationId);
		Log.i("JPush", "removeLocalNotification " + notificationId);
	}
}
