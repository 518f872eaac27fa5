// Stand-in for the JPush client's local notification.
package cn.jpush.android.data;

public class JPushLocalNotification {
	private long builderId;
	private long notificationId;
	private String title;
	private String content;
	private long broadcastTime;

	public void setBuilderId(long builderId) {
		this.builderId = builderId;
	}

	public void setNotificationId(long notificationId) {
		this.notificationId = notificationId;
	}

	public long getNotificationId() {
		return notificationId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setBroadcastTime(long broadcastTime) {
		this.broadcastTime = broadcastTime;
	}
}
