/*
 * Bridges a Unity game to Android services and a channel SDK. HandleUnityMessage parses a JSON
 * string, switches on its integer code, and dispatches to helpers for files, battery, clipboard,
 * web views, APK install, login, payment, role reporting and local notifications. Results go back
 * to Unity as maps carrying their own codes (3, 4, 5, 90, 20) through
 * UniversalUtil.sendMessageToUnity. Static state ties the calls together: APP_ID is set by message
 * 9 and is the payment app id fallback, PushEnable gates every push call, and QuickPlatformUtil's
 * payProcessing flag links PayEx to onWindowFocusChanged. The on* methods pass activity lifecycle
 * events on to the SDK, and onCreate also checks permissions and initialises it.
 */
package com.miletra.universalsdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.a.a.f.c;
import com.a.a.f.d;
import com.quicksdk.BaseCallBack;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.miletra.univeralsdk.R;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class H2EngineSDK {
	private static final String TAG = "H2EngineSDK";
	/**
	 * Application id received in message 9, empty until then; used whenever the "zfappid" extras
	 * config comes back empty.
	 */
	static private String APP_ID = "";
	/**
	 * Gates every push call: while false, notifications are neither added nor removed and init
	 * reports clientID "0".
	 */
	static private boolean PushEnable=false;
	/**
	 * Expects a JSON object with an integer "code" plus keys that depend on the code. Any missing
	 * or mistyped key throws JSONException, which is caught at the bottom and only printed, so the
	 * rest of that case is skipped. Codes not listed fall through the switch and do nothing.
	 */
	public static void HandleUnityMessage(String message){
		LogUtil.i(TAG,"收到Unity发来的信息: "+message);
		// Every handler acts on the activity Unity currently shows.
		final Activity _activity=UnityPlayer.currentActivity;
		try {
			JSONObject json=new JSONObject(message);
			int code=json.getInt("code");
			switch (code){
				case 0:
					FileUtil.copyAssets(_activity);
					break;
				case 1:
					BatteryUtil.getInstance().start(_activity);
					break;
				case 2:
					BatteryUtil.getInstance().stop(_activity);
					break;
				case 6:
					RestartApp(_activity);
					break;
				case 7:
					CopyContent(_activity,json.getString("content"));
					break;
				case 8:
					WebViewUtil.OpenWebView(_activity,json.getString("url"));
					break;
				case 9:
					// APP_ID is stored before init, because init's worker thread reads it for
					// message 90.
					APP_ID=json.getString("appID");
					init(_activity);
					ActiveTurbo(_activity);
					break;
				case 10:
					InstallApp(_activity,json.getString("path"));
					break;
				case 11:
					GetExternalStorage();
					break;
				case 12:
					FileUtil.copy(_activity,json.getString("fileName"));
					break;
				case 101://登录
					LoginEx(_activity) ;
					break;
				case 102://登出
					LogoutEx(_activity);
					break;
	
				case 104://支付
				{
					JSONObject extrasParams = new JSONObject();
					// An empty channel config value falls back to APP_ID, so if message 9 has not
					// arrived yet the app id sent is empty as well.
					String zfappid = Extend.getInstance().getExtrasConfig("zfappid");
					if ("".equals(zfappid)) {
						zfappid = APP_ID;
					}
					extrasParams.put("appid", zfappid);
					extrasParams.put("cpinfo", json.getString("cpInfo"));
					extrasParams.put("cporderid", json.getString("orderId"));
					// The money in the extras comes from "mount", not "money"; "money" is the
					// role's balance, set below.
					extrasParams.put("money", json.getDouble("mount"));
					try {
						final GameRoleInfo _roleinfo = new GameRoleInfo();
						_roleinfo.setServerID(json.getString("sid"));
						_roleinfo.setServerName(json.getString("serverName"));
						// trim plus replace removes every ASCII space, e.g. " Ab Cd " becomes
						// "AbCd".
						_roleinfo.setGameRoleName(json.getString("roleName").trim().replace(" ", ""));
						_roleinfo.setGameRoleID(json.getString("roleID"));
						_roleinfo.setGameBalance(json.getString("money"));
						_roleinfo.setVipLevel(json.getString("vipLevel"));
						_roleinfo.setGameUserLevel(json.getString("level"));
						_roleinfo.setPartyName(json.getString("familyName").trim().replace(" ", ""));
						_roleinfo.setRoleCreateTime(json.getString("createTime"));
						// 工会ID，
						_roleinfo.setPartyId("1100");
						// 角色战力
						_roleinfo.setGameRolePower("38");
						// The party, power, profession and friend fields are fixed literals rather
						// than message values; cases 106 to 108 repeat the same values.
						_roleinfo.setPartyRoleId("11");
						_roleinfo.setPartyRoleName("帮主");
						_roleinfo.setProfessionId("38");
						_roleinfo.setProfession("法师");
						_roleinfo.setFriendlist("无");
	
						final OrderInfo _order = new OrderInfo();
						_order.setCpOrderID(json.getString("orderId"));
						_order.setGoodsName(json.getString("title"));
						// Each order is one unit, and the amount is the whole "mount" cast to
						// float, e.g. 6.0 gives 6.0f.
						_order.setCount(1);
						_order.setAmount((float) json.getDouble("mount"));
						_order.setGoodsID(json.getString("cpInfo"));
						_order.setGoodsDesc(json.getString("title"));
						// The extras JSON is URL-encoded as UTF-8, so a space becomes '+' and a
						// quote becomes %22.
						_order.setExtrasParams(java.net.URLEncoder.encode(extrasParams.toString(), "utf-8"));
						PayEx(_activity, _order, _roleinfo) ;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					
					break;
				}
	
				case 105:
					// Unity clears the pending-payment flag itself, so the next focus gain sends
					// no code 20.
					QuickPlatformUtil.getInstance().payProcessing=false;
					break;
				case 106://角色初次进入游戏
				{
					final GameRoleInfo _roleinfo = new GameRoleInfo();
					_roleinfo.setServerID(json.getString("sid"));
					_roleinfo.setServerName(json.getString("serverName"));
					_roleinfo.setGameRoleName(json.getString("roleName").trim().replace(" ", ""));
					_roleinfo.setGameRoleID(json.getString("roleID"));
					_roleinfo.setGameBalance(json.getString("money"));
					_roleinfo.setVipLevel(json.getString("vipLevel"));
					_roleinfo.setGameUserLevel(json.getString("level"));
					_roleinfo.setPartyName(json.getString("familyName").trim().replace(" ", ""));
					_roleinfo.setRoleCreateTime(json.getString("createTime"));
					_roleinfo.setPartyId("1100");
					// 角色战力
					_roleinfo.setGameRolePower("38");
					_roleinfo.setPartyRoleId("11");
					_roleinfo.setPartyRoleName("帮主");
					_roleinfo.setProfessionId("38");
					_roleinfo.setProfession("法师");
					_roleinfo.setFriendlist("无");
					// true marks a newly created role; cases 107 and 108 pass false.
					SetRoleInfoEx(_activity,_roleinfo,true);
					// Role creation is also reported through RegistTurbo.
					RegistTurbo(_activity);
					break;
				}
				case 107://角色登录游戏
				{
					final GameRoleInfo _roleinfo = new GameRoleInfo();
					_roleinfo.setServerID(json.getString("sid"));
					_roleinfo.setServerName(json.getString("serverName"));
					_roleinfo.setGameRoleName(json.getString("roleName").trim().replace(" ", ""));
					_roleinfo.setGameRoleID(json.getString("roleID"));
					_roleinfo.setGameBalance(json.getString("money"));
					_roleinfo.setVipLevel(json.getString("vipLevel"));
					_roleinfo.setGameUserLevel(json.getString("level"));
					_roleinfo.setPartyName(json.getString("familyName").trim().replace(" ", ""));
					_roleinfo.setRoleCreateTime(json.getString("createTime"));
					_roleinfo.setPartyId("1100");
					// 角色战力
					_roleinfo.setGameRolePower("38");
					_roleinfo.setPartyRoleId("11");
					_roleinfo.setPartyRoleName("帮主");
					_roleinfo.setProfessionId("38");
					_roleinfo.setProfession("法师");
					_roleinfo.setFriendlist("无");
					SetRoleInfoEx(_activity,_roleinfo,false);
					// Only a role login triggers the real-name check.
					verifyRealName(_activity);
					break;
				}
				case 108://选择服务器进入游戏
				{
					final GameRoleInfo _roleinfo = new GameRoleInfo();
					_roleinfo.setServerID(json.getString("sid"));
					_roleinfo.setServerName(json.getString("serverName"));
					_roleinfo.setGameRoleName(json.getString("roleName").trim().replace(" ", ""));
					_roleinfo.setGameRoleID(json.getString("roleID"));
					_roleinfo.setGameBalance(json.getString("money"));
					_roleinfo.setVipLevel(json.getString("vipLevel"));
					_roleinfo.setGameUserLevel(json.getString("level"));
					_roleinfo.setPartyName(json.getString("familyName").trim().replace(" ", ""));
					_roleinfo.setRoleCreateTime(json.getString("createTime"));
					_roleinfo.setPartyId("1100");
					// 角色战力
					_roleinfo.setGameRolePower("38");
					_roleinfo.setPartyRoleId("11");
					_roleinfo.setPartyRoleName("帮主");
					_roleinfo.setProfessionId("38");
					_roleinfo.setProfession("法师");
					_roleinfo.setFriendlist("无");
					SetRoleInfoEx(_activity,_roleinfo,false);
					break;
				}

				case 200:
					// fireTime is passed unchanged as the broadcast time; id lets message 201
					// cancel this same notification.
					addLocalNotification(_activity,json.getInt("id"),json.getString("title"),json.getString("content"),json.getLong("fireTime"));
					break;
				case 201:
					removeNotification(_activity,json.getInt("id"));
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a local notification with builder 0 and hands it to the push library. Any exception
	 * is printed and ignored, and nothing happens while PushEnable is false.
	 */
	public static void addLocalNotification(final Activity _activity,int id,String title,String content,long fireTime) {
		if (PushEnable) {
			try {
				JPushLocalNotification ln = new JPushLocalNotification();
				ln.setBuilderId(0);
				ln.setNotificationId(id);
				ln.setTitle(title);
				ln.setContent(content);
				ln.setBroadcastTime(fireTime);
				JPushInterface.addLocalNotification(_activity, ln);
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Cancels by the id that was given to addLocalNotification; skipped while PushEnable is false.
	 */
	public static void removeNotification(final Activity _activity,int id) {
		if (PushEnable) {
			JPushInterface.removeLocalNotification(_activity, id);
		}
	}

	/**
	 * Reports the absolute path of the external storage root to Unity as code 5. It is sent both
	 * on request (message 11) and at the start of init.
	 */
	public static void GetExternalStorage(){
		Map<String,Object> payload=new HashMap<>();
		payload.put("code",5);
		payload.put("path", Environment.getExternalStorageDirectory().getAbsolutePath());
		UniversalUtil.sendMessageToUnity(payload);
	}
	/**
	 * Opens the system installer for the APK at path. A missing file is only logged, and the
	 * method returns without starting anything.
	 */
	public static void InstallApp(final Activity _activity,String path){
		File file = new File(path);
		if(!file.exists()){
			LogUtil.i(TAG,"找不到给定地址的apk: "+path);
			return;
		}
		try{
			Intent intent=new Intent(Intent.ACTION_VIEW);
			// From Android M up, the file is shared through FileProvider as a content URI with a
			// read grant. The authority string must match a provider declared in the manifest, or
			// getUriForFile throws and control lands in the catch below.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
				// setFlags replaces any earlier flags, so the read grant is the only flag on this
				// branch.
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri=FileProvider.getUriForFile(_activity, "com.shandangceshi.snxxz.fileProvider", file);
				intent.setDataAndType(uri,  "application/vnd.android.package-archive");
			}else {
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				// Older versions get a plain file URI plus a new-task flag.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			_activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(_activity, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT)
							.show();
				}
			});
		}
	}

	// 登录
	public static void LoginEx(final Activity _activity) {
		// Posted to the UI thread, so the caller's thread does not matter; the other *Ex and Turbo
		// methods use the same pattern.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QuickPlatformUtil.getInstance().login(_activity);
			}
		});
	}

	// 登出
	public static void LogoutEx(final Activity _activity) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				QuickPlatformUtil.getInstance().logout(_activity);
			}
		});
	}

	// 提交角色信息
	public static void SetRoleInfoEx(final Activity _activity, final GameRoleInfo roleInfo, final boolean isCreate) {
		// isCreate separates a new role (true) from a login or a server switch (false).
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				User.getInstance().setGameRoleInfo(_activity, roleInfo, isCreate);
			}
		});
	}

	// 支付
	public static void PayEx(final Activity _activity, final OrderInfo orderInfo, final GameRoleInfo roleInfo) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The flag is set on the UI thread just before paying. onWindowFocusChanged sends
				// code 20 and clears it when focus returns, unless message 105 cleared it first.
				QuickPlatformUtil.getInstance().payProcessing = true;
				Payment.getInstance().pay(_activity, orderInfo, roleInfo);
			}
		});
	}

	//将content复制到剪切板
	public static void CopyContent(final Activity _activity, final String content){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clipboard = (ClipboardManager)_activity.getSystemService(Context.CLIPBOARD_SERVICE);
				// The clip label is fixed; only content is what the user pastes.
				ClipData clip = ClipData.newPlainText("playerId", content);
				clipboard.setPrimaryClip(clip);
			}
		});
	}

	/**
	 * The UI thread finishes the activity while a worker thread starts the launch intent with
	 * CLEAR_TOP and then kills this process.
	 */
	public static void RestartApp(final Activity _activity) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {	
				new Thread() {
					@Override
					public void run() {
						String packageName = _activity.getPackageName();
						Intent i = _activity.getPackageManager().getLaunchIntentForPackage(packageName);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						_activity.startActivity(i);
						android.os.Process.killProcess(android.os.Process.myPid());
					}
				}.start();
				_activity.finish();
			}
		});
	}

	public static void init(final Activity _activity){
		// Total memory is divided by 1024 and truncated, e.g. 3,000,000 gives 2929 and passes.
		// 900,000 gives 878, which is below 1024 and shows the warning instead.
		final int _memoryTotal=(int)(UniversalUtil.getMemTotal()/1024);
		if (_memoryTotal < 1024) {
			LogUtil.i(TAG, "检测设备内存不满足运行程序标准");
			final AlertDialog.Builder alert = new AlertDialog.Builder(_activity);
			alert.setIcon(R.drawable.app_icon);
			alert.setTitle("警告");
			alert.setMessage("您的手机内存不足,无法正常运行游戏");
			// Confirming the dialog kills the process, and nothing else is initialised on this
			// path.
			alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			// The builder is made on the calling thread but shown on the UI thread.
			_activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					alert.show();
				}
			});
		}else {
			// The work runs on a worker thread; the registration-ID wait below can block for up to
			// three seconds.
			new Thread(new Runnable() {
				@Override
				public void run() {
					LogUtil.i(TAG, "开始执行初始化");
					H2EngineSDK.GetExternalStorage();
					// Code 3 carries device identifiers and the truncated memory value computed
					// above.
					Map<String,Object> payload=new HashMap<>();
					payload.put("code",3);
					payload.put("userAgent", System.getProperty("http.agent"));
					payload.put("mac", UniqueID.getLocalMac(_activity));
					payload.put("imei",UniqueID.getDeviceId(_activity));
					payload.put("android_id", Settings.System.getString(_activity.getContentResolver(), Settings.Secure.ANDROID_ID));
					payload.put("unique_id",UniqueID.get(_activity));
					payload.put("memoryTotal",_memoryTotal);
					UniversalUtil.sendMessageToUnity(payload);

					// Stays "0" when push is disabled or no registration ID appears in time.
					String clientID="0";
					if (PushEnable) {
						JPushInterface.setDebugMode(true);
						JPushInterface.init(_activity);
						long time = System.currentTimeMillis();
						// Polls the registration ID in a tight loop until it is non-empty or more
						// than 3000 ms have passed since the wait began.
						do {
							if (!JPushInterface.getRegistrationID(_activity).equals("")) {
								clientID=JPushInterface.getRegistrationID(_activity);
								break;
							}

							if ((System.currentTimeMillis() - time) > 3 * 1000) {
								LogUtil.w(TAG, "等待获取极光推送registrationID超时: " + 3 + "秒");
								break;
							}
						} while (true);
					}
					// The same map is cleared and reused, so each message carries only its own
					// keys.
					payload.clear();
					payload.put("code", 4);
					payload.put("clientID",clientID);
					UniversalUtil.sendMessageToUnity(payload);

					payload.clear();
					// Code 90 reports the channel and the payment app id, using the same
					// empty-config fallback to APP_ID as payment does.
					payload.put("code",90);
					payload.put("channelPlatform","quick");
					String zfappid = Extend.getInstance().getExtrasConfig("zfappid");
					if ("".equals(zfappid)) {
						zfappid = APP_ID;
					}
					payload.put("yj_appid",zfappid);
					payload.put("yj_spid",zfappid);
					UniversalUtil.sendMessageToUnity(payload);
					LogUtil.i(TAG, "初始化执行完毕");
				}
			}).start();
		}
	}
	/**
	 * Sets up the SDK for the activity, then initialises it only when phone-state and storage
	 * permissions are both already granted. Otherwise it requests both with request code 1 and
	 * skips initialisation here. If the permission check itself throws, initialisation runs
	 * anyway, and landscape mode is set on every path.
	 */
	public static void onCreate(final Activity _activity, Bundle _savedInstance){
		// 买量
		d.a builder = new d.a();
		d appConfig = builder
				.a(_activity.getBaseContext())
				.a("YOUR_TURBO_APP_ID")
				.b("djmx_ay")
				.a(true)
				.a();
		c.a(appConfig);


		Sdk.getInstance().onCreate(_activity);
		// 在初始化之前判断是否获取手机权限
		// for android 6.0以上需要动态申请权限
		try {
			int phoneStatePermission = ContextCompat.checkSelfPermission(_activity,
					android.Manifest.permission.READ_PHONE_STATE);
			int storagePermission = ContextCompat.checkSelfPermission(_activity,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (phoneStatePermission != PackageManager.PERMISSION_GRANTED
					|| storagePermission != PackageManager.PERMISSION_GRANTED
					) {
				ActivityCompat.requestPermissions(_activity,
						new String[] {android.Manifest.permission.READ_PHONE_STATE,
								android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
						},1);

			} else {
				QuickPlatformUtil.getInstance().onCreate(_activity);
				Sdk.getInstance().init(_activity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
			}
		} catch (Exception e) {
			QuickPlatformUtil.getInstance().onCreate(_activity);
			Sdk.getInstance().init(_activity, "YOUR_PRODUCT_CODE", "YOUR_PRODUCT_KEY");
		}
		QuickSDK.getInstance().setIsLandScape(true);
	}
	/**
	 * Passes the paid amount through on the UI thread.
	 */
	public static void PayExTurbo(final Activity _activity,final double money){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				c.a(money);
			}
		});
	}
	public static void RegistTurbo(final Activity _activity){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				c.b();
			}
		});
	}
	public static void ActiveTurbo(final Activity _activity){
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				c.a();
			}
		});
	}
    // 工具方法，string转double，失败时返回默认值
	public static double convertToDouble(String str, double defaultValue) {
		if (TextUtils.isEmpty(str)) {
			return defaultValue;
		}
		try {
			return Double.parseDouble(str);
		} catch (Exception e) {
			return defaultValue;
		}
	}

    /**
     * Holds the latest focus state from onWindowFocusChanged and starts as true.
     */
    private static boolean m_IsFocus=true;
	/**
	 * Code 20 is sent only when focus returns while payProcessing is set, and the flag is cleared
	 * right after, so it goes out once per payment.
	 */
	public static void onWindowFocusChanged(boolean gainFocus){
		if (gainFocus && QuickPlatformUtil.getInstance().payProcessing){
			Map<String,Object> payload=new HashMap<>();
			payload.put("code",20);
			UniversalUtil.sendMessageToUnity(payload);
			QuickPlatformUtil.getInstance().payProcessing=false;
		}
        H2EngineSDK.m_IsFocus=gainFocus;
	}
	/**
	 * These lifecycle methods forward to the SDK; onConfigurationChanged does nothing.
	 */
	public static void onNewIntent(final Activity _activity, Intent intent){Sdk.getInstance().onNewIntent(intent);}
	public static void onActivityResult(final int requestCode, final int resultCode, final Intent data,final Activity _activity){Sdk.getInstance().onActivityResult(_activity,requestCode, resultCode, data); }
	public static void onConfigurationChanged(android.content.res.Configuration newConfig){}
	public static void onRestart(final Activity _activity){Sdk.getInstance().onRestart(_activity);}
	public static void onStart(final Activity _activity){Sdk.getInstance().onStart(_activity);}
	public static void onPause(final Activity _activity){Sdk.getInstance().onPause(_activity);}
	public static void onResume(final Activity _activity){Sdk.getInstance().onResume(_activity);}
	public static void onStop(final Activity _activity){Sdk.getInstance().onStop(_activity);}
	public static void onDestroy(final Activity _activity){Sdk.getInstance().onDestroy(_activity);}

	/**
	 * Runs the channel's real-name extension (function 105) only if the channel supports it.
	 */
	private static void verifyRealName(final Activity _activity) {
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 105: 实名认证扩展功能
				if (Extend.getInstance().isFunctionSupported(105)) {
					Extend.getInstance().callFunctionWithParamsCallBack(_activity, 105, new BaseCallBack() {
						@Override
						public void onSuccess(Object... objects) {
							// The first callback argument is cast to JSONObject and its uid, age,
							// realName, resumeGame and other fields are read. A missing key ends
							// the reading silently.
							if (objects != null && objects.length > 0) {
								JSONObject jsonObject = (JSONObject) objects[0];
								Log.d("json", "==========" + jsonObject.toString());
								try {
									String uid = jsonObject.getString("uid");// sdk的用户唯一标示
									int age = jsonObject.getInt("age");//验证的年龄
									boolean realName = jsonObject.getBoolean("realName");// 是否实名
									boolean resumeGame = jsonObject.getBoolean("resumeGame");// 是否可以恢复游戏

									String other = jsonObject.getString("other");
								} catch (JSONException e) {
								}
							}
						}
						@Override
						public void onFailed(Object... objects) {
						}
					});
				}


			}
		});

	}

}
