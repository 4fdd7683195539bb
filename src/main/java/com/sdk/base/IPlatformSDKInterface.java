/*
 * Contract between the host app and a platform SDK: Application and Activity lifecycle hooks, the
 * H5 message entry, pid lookup and game config injection. BaseSdkInterface supplies bodies for
 * everything here except getPid.
 */
package com.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.sdk.base.models.H5ConfigResponseObject;

/**
 * 平台SDK接口：应用与主界面的生命周期、H5消息
 */
public interface IPlatformSDKInterface {

    void onAppCreate(Application application);

    void onCreate(Activity activity);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * 处理H5发来的消息 {"tag", "type", "data"}
     */
    void handleMessage(String json);

    String getPid();

    void setGameConfig(H5ConfigResponseObject gameConfig);
}
