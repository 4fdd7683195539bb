/*
 * Receives GAGameSDK login, logout and pay results and forwards them to the page through
 * FqPlatformMsgHandler. Login results clear the handler's logining flag and are sent with code 0
 * or 1. Pay results are sent with codes 0, 1002 or 1001. A successful logout starts a new SDK
 * login right away.
 */
package com.sdk.fengqu;

import android.app.Application;

import com.dorrofen.sdk.minterface.GAGameResult;
import com.dorrofen.sdk.minterface.GAGameSDK;
import com.sdk.utils.MyLogUtils;

import demo.MainActivity;
import demo.utils.ProgressUploadUtils;

public class FqSdkCallBack implements GAGameSDK.loginCallback,GAGameSDK.logoutCallback,GAGameSDK.payCallback{

    private static final String TAG = "Q1SdkCallBack";
    private FqPlatformMsgHandler fqPlatformMsgHandler;
    private MainActivity mainActivity;//主Activity
    private Application myApplication;

    public FqSdkCallBack(FqPlatformMsgHandler fqPlatformMsgHandler, MainActivity mainActivity, Application myApplication) {
        this.fqPlatformMsgHandler = fqPlatformMsgHandler;
        this.mainActivity = mainActivity;
        this.myApplication = myApplication;
    }

    //登录成功
    @Override
    public void loginSuccess(GAGameResult gaGameResult) {
        MyLogUtils.d(TAG, "登录成功,进入游戏");
        // Cleared first so the page can request another login once this one has finished.
        fqPlatformMsgHandler.logining = false;


        final String token = gaGameResult.getToken();
        final String userId = gaGameResult.getUserId();

        // Account id and login time are recorded for ProgressUploadUtils before the page is told.
        ProgressUploadUtils.setAccountId(userId);
        ProgressUploadUtils.setLoginTime(System.currentTimeMillis());

        MyLogUtils.d(TAG, "token received");
        fqPlatformMsgHandler.handleLoginCallback(0, userId, token, "");
    }

    @Override
    public void loginFail(String message) {
        fqPlatformMsgHandler.logining = false;
        MyLogUtils.d(TAG, "登录失败, message 是登录失败原因提示：%s", message);

        fqPlatformMsgHandler.handleLoginCallback(1, "", "", message);

    }

    @Override
    public void logoutSuccess() {
        //登出成功后重新调用登录接口
        GAGameSDK.login(mainActivity,this);
    }

    @Override
    public void paySuccess() {
        fqPlatformMsgHandler.handlePayCallback(0, "支付成功");
    }

    @Override
    public void payFail() {
        fqPlatformMsgHandler.handlePayCallback(1002, "支付失败");
    }

    @Override
    public void payCancel() {
        fqPlatformMsgHandler.handlePayCallback(1001, "支付取消");
    }
}
