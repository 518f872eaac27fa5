// Stand-in for Unity's player (the engine is not rebuilt here): an empty view in place of the game,
// and UnitySendMessage, which logs what the game would receive under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
	public static Activity currentActivity;

	public UnityPlayer(Activity activity) {
		super(activity);
		currentActivity = activity;
	}

	public View getView() {
		return this;
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + " " + method + " " + message);
	}
}
