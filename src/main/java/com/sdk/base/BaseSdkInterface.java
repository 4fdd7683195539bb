/*
 * Routes JSON messages from the H5 page to handlers chosen by their tag, and gives empty defaults
 * for the lifecycle calls of IPlatformSDKInterface so subclasses override only what they need.
 * onCreate registers a CommonMsgHandler, and every addHandler gives the handler this object,
 * through which its replies reach CallBackToJS. The config passed to setGameConfig is kept for
 * getGameConfig, while getApkConfig reads gameConfig.json from assets through the main activity.
 */
package com.sdk.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.models.H5ConfigResponseObject;
import com.sdk.base.msg.AbstractMsgHandler;
import com.sdk.base.msg.CommonMsgHandler;
import com.sdk.utils.FileUtils;
import com.sdk.utils.MyLogUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台SDK基类：按tag分发H5消息给各消息处理器
 */
public abstract class BaseSdkInterface implements IPlatformSDKInterface {
    private static final String TAG = "BaseSdkInterface";
    /**
     * One handler per tag; registering a second handler with the same tag replaces the first.
     */
    private final Map<String, AbstractMsgHandler> handlers = new HashMap<>();
    private H5ConfigResponseObject gameConfig;

    /**
     * The handler receives this before it is stored, so it can send replies as soon as messages
     * reach it; the raw generic type needs the suppression.
     */
    @SuppressWarnings("unchecked")
    public void addHandler(AbstractMsgHandler handler) {
        handler.setSdkInterface(this);
        handlers.put(handler.getTag(), handler);
    }

    @Override
    public void handleMessage(String json) {
        // Example: {"tag":"t","type":3,"data":{}} goes to the handler for t with type 3; a missing
        // type arrives as 0 through getIntValue, and an unknown tag is only logged.
        JSONObject msg = JSONObject.parseObject(json);
        String tag = msg.getString("tag");
        AbstractMsgHandler handler = handlers.get(tag);
        if (handler == null) {
            MyLogUtils.e(TAG, "no handler for tag: " + tag);
            return;
        }
        handler.onReceiveH5Msg(msg.getIntValue("type"), msg.getJSONObject("data"));
    }

    @Override
    public void onAppCreate(Application application) {
    }

    @Override
    public void onCreate(Activity activity) {
        // Subclasses overriding onCreate must call super, or messages for the common handler's tag
        // find no handler.
        CommonMsgHandler commonMsgHandler = new CommonMsgHandler();
        commonMsgHandler.onCreate(activity);
        addHandler(commonMsgHandler);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void setGameConfig(H5ConfigResponseObject gameConfig) {
        this.gameConfig = gameConfig;
    }

    public H5ConfigResponseObject getGameConfig() {
        return gameConfig;
    }

    /**
     * 包内配置 gameConfig.json
     */
    public JSONObject getApkConfig() {
        return FileUtils.getJson(getMainActivity(), "gameConfig.json");
    }

    public boolean enableQ1Upload() {
        return isQ1();
    }

    protected abstract boolean isQ1();

    public abstract Activity getMainActivity();

    public abstract void CallBackToJS(JSONObject gm);

    public abstract Class<? extends Activity> getVideoActivityClass();

    public abstract boolean hasExitHandle();

    public abstract void pay(JSONObject json);

    public abstract void login(JSONObject json);

    public abstract void onBackPressed();
}
