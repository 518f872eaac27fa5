package com.miletra.universalsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.miletra.univeralsdk.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;

public class MainActivityTest extends BridgeTestBase {

	@Test
	public void appStart() throws Exception {
		MainActivity activity = startGranted();

		ViewGroup unityView = activity.findViewById(R.id.unity_view);
		assertTrue(unityView.getChildAt(0) instanceof UnityPlayer);
		assertTrue(logged("Attribution", "configured appId=YOUR_APP_ID channel=djmx_ay"));
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).screenOrientation);
		assertEquals(1, received(10).size());
	}
}
