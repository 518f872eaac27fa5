/*
 * Relays QuickSDK outcomes to Unity as numeric codes. getInstance returns one lazily created
 * shared instance. onCreate registers the notifiers for init, login, logout, account switch, pay
 * and exit, and must run before Sdk.init so the init result is caught. Each callback that reports
 * clears the shared m_Message, puts a "code" (10/11 init, 12/13 login, 15 logout, 17 switch,
 * 18/19/20 pay, 6 exit) plus an "info" JSON for login and switch, and sends it through
 * UniversalUtil.sendMessageToUnity. login and logout only start the SDK flows; their results come
 * back through those notifiers.
 */
package com.miletra.universalsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.a.a.f.c;
import com.quicksdk.Extend;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickPlatformUtil
{
    private static final String TAG = "QKPlatformUtil";

	/**
	 * Created on the first getInstance call and reused by later calls.
	 */
	private static QuickPlatformUtil m_Instance;
	
	/**
	 * Holds the user from the most recent login or account-switch success.
	 */
	private UserInfo m_UserInfo;
	/**
	 * One map reused by every callback; each callback that reports clears it first, so an "info"
	 * entry left by a login does not ride along with a later code such as 15.
	 */
	private Map<String,Object> m_Message = new HashMap<String,Object>();
	/**
	 * Set true only by init success; MainActivity checks it to avoid calling Sdk.init again.
	 */
	public Boolean  isInited = false;
	/**
	 * Reset to false by pay success, pay failure, pay cancel and exit success.
	 */
	public boolean payProcessing = false;

	public static QuickPlatformUtil getInstance(){
		if (m_Instance == null) {
			m_Instance = new QuickPlatformUtil();
		}
		return m_Instance;
	}

	// onCreate
	public void onCreate(final  Activity activity){
		//初始化sdk回调通知，在init函数之前调用
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			
			@Override
			public void onSuccess() {
				//初始化sdk成功
				m_Message.clear();
				// Unity is told about the init success before isInited is set.
				m_Message.put("code",10);
				UniversalUtil.sendMessageToUnity(m_Message);
				isInited = true;
			}
			
			@Override
			public void onFailed(String arg0, String arg1) {
				//初始化sdk失败
				m_Message.clear();
				m_Message.put("code",11);
				UniversalUtil.sendMessageToUnity(m_Message);
			}
		});
		// 设置登录回调通知
		QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
			
			@Override
			public void onSuccess(UserInfo loginUserInfo) {
				m_Message.clear();
				m_UserInfo = loginUserInfo;
				String sid = m_UserInfo.getToken();
				// The "channel" extras value is used when present; when it is null or empty, the
				// numeric channel type is used instead. For example, UID 1001 with channel type 24
				// gives the account 1001@24.
				String strChannel = Extend.getInstance().getExtrasConfig("channel");
				if (strChannel==null||strChannel.isEmpty()) {
					strChannel = Extend.getInstance().getChannelType()+"";
				}
				// The account is built as UID@channel. The "userName" field also sends the UID.
				String strAccessAccount = m_UserInfo.getUID()+"@"+strChannel;
				try {
					JSONObject json = new JSONObject();
					json.put("account", strAccessAccount);
					json.put("token", sid);
					json.put("userName", m_UserInfo.getUID());
					m_Message.put("code",12);
					m_Message.put("info",json);
					UniversalUtil.sendMessageToUnity(m_Message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			
			@Override
			public void onFailed(String arg0, String arg1) {
				// 登录失败
				m_Message.clear();
				m_Message.put("code",13);
				UniversalUtil.sendMessageToUnity(m_Message);
			}
			
			@Override
			public void onCancel() {
				// 登录取消
				m_Message.clear();
				// Cancel sends the same code 13 as failure, so Unity cannot tell the two apart.
				m_Message.put("code",13);
				UniversalUtil.sendMessageToUnity(m_Message);
			}
		});
		// 设置注销回调通知
		QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
			
			@Override
			public void onSuccess() {
				// 注销成功
				// 游戏注销成功之后的处理 通知给unity
				m_Message.clear();
				m_Message.put("code",15);
				UniversalUtil.sendMessageToUnity(m_Message);
			}
			
			// A logout failure sends nothing to Unity.
			@Override
			public void onFailed(String arg0, String arg1) {
			}
		});
		//设置切换账号回调通知 
		QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
			
			@Override
			public void onSuccess(UserInfo info) {
                //切换账号成功
				m_Message.clear();
				m_UserInfo = info;
				String sid = m_UserInfo.getToken();
				// Unlike login, this always uses the channel type and ignores the "channel" extras
				// value, so one UID can get a different account string here.
				String strAccessAccount = m_UserInfo.getUID()+"@"+Extend.getInstance().getChannelType();
				try {
					JSONObject json = new JSONObject();
					json.put("userName", m_UserInfo.getUID());
					json.put("token", sid);
					json.put("account", strAccessAccount);
					m_Message.put("code",17);
					m_Message.put("info",json);
					UniversalUtil.sendMessageToUnity(m_Message);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			// Switch failure and cancel send nothing to Unity.
			@Override
			public void onFailed(String arg0, String arg1) {
				//切换账号失败
			}
			
			@Override
			public void onCancel() {
				//切换账号取消
			}
		});
		//设置支付回调通知
		QuickSDK.getInstance().setPayNotifier(new PayNotifier() {
			
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String jsonStr) {
				// If decoding fails, jsonParams stays empty, the parse below fails, and no amount
				// is reported, though code 18 is still sent.
				String jsonParams = "";
		        try {
		        	jsonParams = URLDecoder.decode(jsonStr, "UTF-8");
		        } catch (UnsupportedEncodingException e) {
		            e.printStackTrace();
		        }
	            LogUtil.i(TAG, "Pay Success Info sdkOrderID: " + sdkOrderID + " cpOrderID: " + cpOrderID + " jsonParams: " + jsonParams);
	            // Code 18 and the payProcessing reset come before any amount parsing, so a parse
	            // error cannot hold them back.
	            m_Message.clear();
	            m_Message.put("code",18);
	            UniversalUtil.sendMessageToUnity(m_Message);
	            payProcessing = false;

				// 充值金额
				JSONObject root_obj = null;
				double rmb_pay = 0.0f;
				try {
					root_obj = new JSONObject(jsonParams);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (root_obj != null) {
					try {
						// For example, {"mount":6} passes 6.0 to PayExTurbo with the activity
						// given to onCreate; a missing or non-numeric "mount" throws and skips the
						// report.
						rmb_pay = root_obj.getDouble("mount") ;
						PayExTurbo(activity, rmb_pay);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
			
			@Override
			public void onFailed(String cpOrderID, String sdkOrderID, String errorMsg) {
				m_Message.clear();
	            LogUtil.i(TAG, "Pay Fail Info cpOrderID: " + cpOrderID);
	            // Failure sends 19 and cancel sends 20; both reset payProcessing.
	            m_Message.put("code",19);
	            UniversalUtil.sendMessageToUnity(m_Message);
	            payProcessing = false;
			}
			
			@Override
			public void onCancel(String cpOrderID) {
				m_Message.clear();
	            LogUtil.i(TAG, "Pay Fail Info cpOrderID: " + cpOrderID);
	            m_Message.put("code",20);
	            UniversalUtil.sendMessageToUnity(m_Message);
	            payProcessing = false;
			}
		});
		//退出游戏回调通知
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                //退出SDK成功，统一处理退出游戏逻辑
                m_Message.clear();
	            // Exit success sends code 6; exit failure sends nothing.
	            m_Message.put("code",6);
	            UniversalUtil.sendMessageToUnity(m_Message);
                payProcessing = false;
            }

            @Override
            public void onFailed(String s, String s1) {
            }
        });
	}

	/*
	 * 帐号登录函数
	 */
	public void login(Activity activity)
	{
		// The result arrives through the LoginNotifier, so onCreate must have run first.
		User.getInstance().login(activity);
	}
	
	/*
	 * 帐号注销函数
	 */
	public void logout(Activity activity)
	{
		// A successful logout reaches Unity as code 15 through the LogoutNotifier.
		User.getInstance().logout(activity);
	}

	// 在UI线程上报充值金额
	public static void PayExTurbo(final  Activity  activity, final double money) {
		// The call is posted to the UI thread, and this method returns before it runs.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				c.a(money);
			}
		});
	}

	/**
	 * Returns defValue for null, empty or unparsable input; for example, "12.5" gives 12.5 and
	 * "abc" gives defValue.
	 */
	public static double convertToDouble(String value, double defValue) {
		if (TextUtils.isEmpty(value)) {
			return defValue;
		}

		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return defValue;
		}
	}

}
