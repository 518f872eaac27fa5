/*
 * Hosts the Unity player inside this activity's own layout, adapts a container for screen cutouts
 * by device brand, and starts the third-party SDKs. SDK setup is QuickPlatformUtil.onCreate
 * followed by Sdk.init. It runs here when phone-state and storage permissions are already granted;
 * otherwise it runs from onRequestPermissionsResult, directly or from a settings dialog's buttons.
 * Lifecycle, intent, result and configuration callbacks are forwarded to H2EngineSDK. The back key
 * ends in Sdk exit, either directly or after a confirmation dialog. The display size captured at
 * creation is reused to size the Unity view on later configuration changes.
 */
package com.miletra.universalsdk;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.a.a.f.c;
import com.a.a.f.d;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.miletra.univeralsdk.R;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class MainActivity extends UnityPlayerActivity
{
    /**
     * 日志
     */
    private static final String TAG = "MainActivity";

    /**
     * 应用前后台标志位
     */
    public static boolean isForeground = false;

    /**
     * Request code for the app details settings screen; onActivityResult hands every result to
     * H2EngineSDK whatever its code.
     */
    private final int REQUEST_PERMISSION_SETTING = 999;

    //是否是刘海屏
    private boolean isNotch = false;

    private RelativeLayout m_MainContainer;

    /**
     * Set to 1, 3 or 4 by the matching brand branch in onCreate and passed to NotchPhoneUtil; it
     * stays 0 when no branch sets it, including the branch that skips detection.
     */
    private int mType;


    // 显示登录
    public final static int SHOW_TENCENT_LOGIN = 0;
    // 切换登录
    public final static int HIDE_TENCENT_LOGIN = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The Unity base activity creates mUnityPlayer in its onCreate, so this must run before
        // mUnityPlayer.getView() is used below; the setContentView that follows replaces its
        // content with this layout.
        super.onCreate(savedInstanceState);

        // Initialized before anything else so later LogUtil calls, such as the one in onStart,
        // have it ready.
        LogUtil.init(this, true);

        setContentView(R.layout.activity_main);

        m_MainContainer = findViewById(R.id.main_container);

        /*************** 刘海屏适配 ****************/
        //1：是否是刘海屏
        String brand = NotchPhoneUtil.getDeviceBrand();
        // Each check upper-cases the brand and tests for a substring, so "vivo" or "Vivo X" match;
        // the first matching branch wins.
        if(brand.toUpperCase().contains("VIVO")){
            isNotch = NotchPhoneUtil.HasNotchVivo(this);
            mType = 1;
        }else if(brand.toUpperCase().contains("HUAWEI") || brand.toUpperCase().contains("HONOR")){
            // 华为、荣耀不做刘海屏判断
        }else if(brand.toUpperCase().contains("OPPO")){
            isNotch = NotchPhoneUtil.HasNotchOPPO(this);
            mType = 3;
        }else if(brand.toUpperCase().contains("XIAOMI")){
            isNotch = NotchPhoneUtil.HasNotchXiaoMi();
            mType = 4;
        }
        // Called for every brand, including unmatched ones where isNotch is false and mType is 0.
        NotchPhoneUtil.onConfigurationChanged(this, isNotch,mType,m_MainContainer);
        /*************** 刘海屏适配 ****************/

        //1：主容器
        ((FrameLayout) this.findViewById(R.id.unity_view)).addView(mUnityPlayer.getView());

        //2：初始化第三方SDK配置
        d.a builder = new d.a(null).a(getBaseContext());
        String sdkAppId = "YOUR_APP_ID";
        builder.a(sdkAppId);
        builder.b("djmx_ay");
        builder.a(true);
        c.a(builder.a());

        // Runs before the permission check, so the Sdk sees onCreate even when init is deferred.
        Sdk.getInstance().onCreate(this);
        //动态申请读写权限，获得权限后再初始化SDK
        try {
            // If either permission is missing, both are requested together with code 1 and init
            // waits for onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //需要手机读写权限
                String[] PERMISSION_ARRAY = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, PERMISSION_ARRAY, 1);
            }else{
                // Notifiers are registered before Sdk.init so the init outcome reaches the
                // InitNotifier.
                QuickPlatformUtil.getInstance().onCreate(this);
                String appId = "YOUR_PRODUCT_CODE";
                String appKey = "YOUR_PRODUCT_KEY";
                Sdk.getInstance().init(this, appId, appKey);
            }
        } catch (Exception e) {
            // An exception from the permission check falls back to the same init as the granted
            // path.
            QuickPlatformUtil.getInstance().onCreate(this);
            String appId = "YOUR_PRODUCT_CODE";
            String appKey = "YOUR_PRODUCT_KEY";
            Sdk.getInstance().init(this, appId, appKey);
        }

        // 设置是否是横屏游戏
        QuickSDK.getInstance().setIsLandScape(true);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Records the default display size in pixels at creation, e.g. 1920 by 1080 in landscape;
        // onConfigurationChanged reuses these values rather than measuring again.
        if (gameWidth == 0) {
            gameWidth = dm.widthPixels;
        }
        if (gameHeight == 0) {
            gameHeight = dm.heightPixels;
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        H2EngineSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        H2EngineSDK.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// H2EngineSDK sees the result before the base activity handles it.
    	H2EngineSDK.onActivityResult(requestCode, resultCode, data, this);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Success depends only on grantResults[0], which belongs to READ_PHONE_STATE because it is
        // first in the request array.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            QuickPlatformUtil.getInstance().onCreate(this);
            // QuickPlatformUtil.onCreate re-registers the notifiers, then Sdk.init is skipped when
            // an earlier init success has already set isInited.
            if (!QuickPlatformUtil.getInstance().isInited) {
                String appId = "YOUR_PRODUCT_CODE";
                String appKey = "YOUR_PRODUCT_KEY";
                Sdk.getInstance().init(this, appId, appKey);
            }
        } else {
            Log.e("Unity", "onRequestPermissionsResult Fail");

            // Both requested permissions must be true before the settings dialog is skipped.
            boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE) ;
            // In this branch the denial is only logged: no dialog is shown and init does not run.
            if(showRationale){
                Log.d("Unity", "ActivityCompat shouldShowRequestPermissionRationale true");
            }else{
                Log.e("Unity", "ActivityCompat shouldShowRequestPermissionRationale false");
                // Both dialog buttons go on to initialize the SDK, so init proceeds whichever
                // button the user picks.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("权限设置");
                builder.setMessage("请在设置中打开权限");
                builder.setPositiveButton("前往应用设置", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        // The settings screen's result comes back to onActivityResult under
                        // REQUEST_PERMISSION_SETTING.
                        startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                        // This runs right after the settings screen is launched, not after the
                        // user returns from it.
                        QuickPlatformUtil.getInstance().onCreate(UnityPlayer.currentActivity);
                        String appId = "YOUR_PRODUCT_CODE";
                        String appKey = "YOUR_PRODUCT_KEY";
                        Sdk.getInstance().init(UnityPlayer.currentActivity, appId, appKey);
                    }
                });
                builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(UnityPlayer.currentActivity, "权限被拒绝", Toast.LENGTH_SHORT).show();
                        QuickPlatformUtil.getInstance().onCreate(UnityPlayer.currentActivity);
                        String appId = "YOUR_PRODUCT_CODE";
                        String appKey = "YOUR_PRODUCT_KEY";
                        Sdk.getInstance().init(UnityPlayer.currentActivity, appId, appKey);
                    }
                });
                builder.show();
            }

        }
    }

    private int gameWidth;
    private int gameHeight;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        /*************** 刘海屏适配 ***************/
        if(isNotch){
            // With a cutout, NotchPhoneUtil lays the container out again; otherwise the Unity
            // view's layout parameters are set back to the size recorded in onCreate, even if the
            // orientation has changed since.
            NotchPhoneUtil.onConfigurationChanged(this, isNotch,mType, m_MainContainer);
        }else{
            mUnityPlayer.getView().getLayoutParams().width = gameWidth;
            mUnityPlayer.getView().getLayoutParams().height = gameHeight;
        }
        /*************** 刘海屏适配 ***************/

        H2EngineSDK.onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);

    }

    @Override
    protected void onStart() {
        LogUtil.i(TAG, "onStart");
        H2EngineSDK.onStart(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Cleared in onStop, not in onPause.
        isForeground = false;
        H2EngineSDK.onStop(this);
        super.onStop();
    }

    @Override
    protected void onResume() {
        isForeground = true;
        H2EngineSDK.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        H2EngineSDK.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        H2EngineSDK.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        H2EngineSDK.onRestart(this);
        super.onRestart();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            // When QuickSDK reports that it shows its own exit dialog, exit is called directly;
            // otherwise this activity asks first. A successful exit reaches Unity as code 6
            // through QuickPlatformUtil's ExitNotifier.
            if (QuickSDK.getInstance().isShowExitDialog()) {
                Sdk.getInstance().exit(this);
            } else {
                new AlertDialog.Builder(this)
                        .setTitle("退出")
                        .setMessage("是否退出游戏?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Sdk.getInstance().exit(MainActivity.this);
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        }
        // Every key, back included, is also passed to the base activity after the dialog or exit
        // call.
        return super.onKeyDown(keyCode, event);
    }

}
