/*
 * Handles general-purpose numbered messages from the H5 page. Type 0 opens the SDK's video
 * activity. Type 5 replies with the stored game config plus platform id and APK config. Type 6
 * forwards the event JSON to ProgressUploadUtils, and unknown types are logged as errors. onCreate
 * must run before any message arrives, because it stores the activity used for runOnUiThread and
 * intents and primes the video throttle clock.
 */
package com.sdk.base.msg;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;
import com.sdk.utils.MyLogUtils;

import demo.utils.ProgressUploadUtils;

/**
 * 通用系统
 */
public class CommonMsgHandler extends AbstractMsgHandler<BaseSdkInterface> {

    private static final String TAG = "CommonMessageHandler";
    private Activity activity;
    private long mLastTick;

    public void onCreate(Activity activity) {
        this.activity = activity;
        // Starting the clock 999999999 ms in the past makes the first playVideo call pass the 5000
        // ms check.
        mLastTick=System.currentTimeMillis() - 999999999L;
    }


    @Override
    public void onReceiveH5Msg(int messageType, JSONObject data) {
        // Types 0 and 5 are posted to the UI thread, while type 6 runs on whatever thread
        // delivered the message.
        switch (messageType) {
            case 0:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        playVideo(data);
                    }
                });
                break;
            case 1:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                break;
            case 5:
                getAppActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The stored data string is parsed anew for every request, so the keys
                        // added below go into a fresh object and never alter the stored config.
                        JSONObject dataResult = JSONObject.parseObject(getSdkInterface().
                                getGameConfig().getDataStr());

                        dataResult.put("__PLATFORM_ID__", getSdkInterface().getPid());
                        dataResult.put("apkConfig", getSdkInterface().getApkConfig());

                        String gameConfig = dataResult.toJSONString();
                        System.out.println("收到请求配置，返回" + gameConfig);

                        JSONObject json = new JSONObject();
                        json.put("data", gameConfig);

                        // The merged config is sent back under the same type 5, as a JSON string
                        // inside "data", so the page has to parse it a second time.
                        sendMessageToH5(5, json);
                    }
                });
                break;
            case 6:
                trackUserEvent(data);
                break;
            default:
                MyLogUtils.e(TAG, "Unexpected value: " + messageType);
        }
    }

    /**
     * Reports false when no SDK interface has been set, otherwise defers to the SDK's own setting.
     */
    protected boolean enableQ1Upload() {
        BaseSdkInterface sdkInterface = getSdkInterface();
        if (sdkInterface != null) {
            return sdkInterface.enableQ1Upload();
        }
        return false;
    }

    protected void trackUserEvent(JSONObject json) {
        ProgressUploadUtils.upload(json);
    }

    private Activity getAppActivity() {
        return activity;
    }

    private void playVideo(JSONObject jsonObject) {
        // Drops calls within 5000 ms of the last accepted one; e.g. accepted at t=10000, a call at
        // t=13000 gives 3000 < 5000 and returns, one at t=15000 passes and resets the clock.
        if (System.currentTimeMillis() - mLastTick < 5000) {
            return;
        }
        mLastTick = System.currentTimeMillis();
        MyLogUtils.d(TAG, "playVideo: +++++++++++++++++++++");
        String videoName = jsonObject.getString("name");
        // The target activity class comes from the SDK interface, and the page's "name" value is
        // passed as the "videoname" extra.
        Intent intent = new Intent(getAppActivity(),getSdkInterface().getVideoActivityClass());
        intent.putExtra("videoname", videoName);
        getAppActivity().startActivity(intent);
    }

    @Override
    public String getTag() {
        return "NativeCommonSystem";
    }
}
