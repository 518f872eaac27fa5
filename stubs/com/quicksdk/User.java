// Stand-in for QuickSDK's User: login answers with the account that a test's own call signed in,
// else as cancelled; the last role info stays readable.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

public class User {
	private static final User INSTANCE = new User();

	private UserInfo signedIn;
	private GameRoleInfo gameRoleInfo;
	private boolean createRole;

	public static User getInstance() {
		return INSTANCE;
	}

	/** A test's own call: the account that the next login signs in, or null for none. */
	public void signIn(UserInfo userInfo) {
		signedIn = userInfo;
	}

	/**
	 * Answers within the call; QuickSDK answers after its login UI closes.
	 */
	public void login(Activity activity) {
		if (signedIn != null) {
			QuickSDK.getInstance().getLoginNotifier().onSuccess(signedIn);
		} else {
			QuickSDK.getInstance().getLoginNotifier().onCancel();
		}
	}

	public void logout(Activity activity) {
		signedIn = null;
		QuickSDK.getInstance().getLogoutNotifier().onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo roleInfo, boolean isCreate) {
		gameRoleInfo = roleInfo;
		createRole = isCreate;
	}

	public GameRoleInfo getGameRoleInfo() {
		return gameRoleInfo;
	}

	public boolean isCreateRole() {
		return createRole;
	}
}
