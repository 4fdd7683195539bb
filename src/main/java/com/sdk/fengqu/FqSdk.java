/*
 * Connects the platform SDK to the app lifecycle. onCreate builds the FqPlatformMsgHandler and
 * FqSdkCallBack, links them, registers the handler and requests storage permissions.
 * onRequestPermissionsResult then initializes GAGameSDK with app id and key from manifest
 * metadata, and on success starts the game on the UI thread. onAppCreate must run before onCreate,
 * because the callback captures the stored Application at construction.
 */
package com.sdk.fengqu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSONObject;
import com.dorrofen.sdk.minterface.GAGameSDK;
import com.sdk.base.BaseSdkInterface;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.Utils;

import demo.MainActivity;
import demo.xkl.VideoActivity;

/**
 * 实现功能：
 * 基于某些功能添加H5 Message处理器
 */
public class FqSdk extends BaseSdkInterface {
    private static final String TAG = "FqSdk";
    private Activity mainActivity;
    private Application myApplication;

    public Application getMyApplication() {
        return myApplication;
    }

    @Override
    public Activity getMainActivity() {
        return mainActivity;
    }

    @Override
    public void CallBackToJS(JSONObject gm) {
        // Messages to the page go through the static MainActivity.THIS, which must already be set.
        MainActivity.THIS.sendMessageToH5(gm);
    }


    @Override
    public Class<? extends Activity> getVideoActivityClass() {
        return VideoActivity.class;
    }

    @Override
    protected boolean isQ1() {
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        StringBuilder grantInfo = new StringBuilder();
        // Builds a log line such as ",0,-1:A:B" for results {0,-1} and permissions {A,B}.
        for (int i : grantResults) {
            grantInfo.append(",").append(i);
        }
        for (String s : permissions) {
            grantInfo.append(":").append(s);
        }
        MyLogUtils.i(TAG, "onRequestPermissionsResult %d grantResults:%s", requestCode, grantInfo.toString());
        // For this request code, any result other than granted ends the process; index counts from
        // 1, so a denied second permission logs 2. Other request codes skip this check and still
        // reach SDK initialization below.
        if (requestCode == MainActivity.REQUEST_CODE_OF_PERMISSION) {
            int index = 0;
            for (int i : grantResults) {
                ++index;
                if (i != PackageManager.PERMISSION_GRANTED) {
                    MyLogUtils.i(TAG, "未获取到授权:" + index + ":" + i);
                    System.exit(0);
                    return;
                }
            }
        }

        MyLogUtils.i(TAG, "开始初始化SDK");
        String appId = getAppId();
        String pid = getAppKey();
        Log.i(TAG, "onRequestPermissionsResult: " + appId);
        // fqSdkCallBack, created in onCreate, is passed along so the SDK has the shared listener.
        // On initFail only a log is written and initGame is never called.
        GAGameSDK.init(mainActivity, mainActivity, appId, pid, new GAGameSDK.initCallback() {
                    @Override
                    public void initSuccess() {
                        MyLogUtils.d(TAG, ">>>>>>> 实丰SDK初始化成功<<<<<<<<<<");
                        mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) mainActivity).initGame();
                            }
                        });
                    }

                    @Override
                    public void initFail() {
                        MyLogUtils.d(TAG, ">>>>>>> 实丰SDK初始化失败<<<<<<<<<<");

                    }
                }

                , fqSdkCallBack);
    }

    private FqPlatformMsgHandler fqPlatformMsgHandler;
    private FqSdkCallBack fqSdkCallBack;

    @Override
    public void onAppCreate(Application application) {
        this.myApplication = application;
    }

    @Override
    public void onCreate(Activity activity) {
        super.onCreate(activity);
        fqPlatformMsgHandler = new FqPlatformMsgHandler();
        fqSdkCallBack = new FqSdkCallBack(fqPlatformMsgHandler, (MainActivity) activity, myApplication);
        fqPlatformMsgHandler.setSdkCallBack(fqSdkCallBack);

        addHandler(fqPlatformMsgHandler);
        // Stored before requesting permissions, because the permission result handler and the
        // metadata getters read it.
        mainActivity = activity;
        ActivityCompat.requestPermissions(mainActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, MainActivity.REQUEST_CODE_OF_PERMISSION);
    }

    @Override
    public String getPid() {
        // This metadata value is what CommonMsgHandler inserts as __PLATFORM_ID__ in the type 5
        // config reply.
        return Utils.getMetaDataValue(mainActivity, MetaDataConst.Q1_PID);
    }

    public String getAppId() {
        return Utils.getMetaDataValue(mainActivity, MetaDataConst.FQ_APP_ID);
    }

    public String getAppKey() {
        return Utils.getMetaDataValue(mainActivity, MetaDataConst.FQ_APP_KEY);
    }


    @Override
    public boolean hasExitHandle() {
        return true;
    }

    /**
     * Page payment and login requests are served by FqPlatformMsgHandler; these overrides do
     * nothing.
     */
    @Override
    public void pay(JSONObject json) {
    }

    @Override
    public void login(JSONObject json) {

    }

    @Override
    public void onBackPressed() {
    }
}
