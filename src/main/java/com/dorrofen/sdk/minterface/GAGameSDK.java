/*
 * Static entry point the game calls for init, login, logout, payment, data logging and activity
 * lifecycle. init saves the activity in a static field that onResume, onPause and onExit read
 * later and onDestroy clears, so init has to run first. login and pay post their answers to the
 * main looper, so their callbacks run on the main thread after the call has returned. pay keeps
 * its callback in a static field, and setPayResult turns a result code into the matching callback.
 */
package com.dorrofen.sdk.minterface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dorrofen.sdk.report.GdtReporter;
import com.dorrofen.sdk.report.MonitorReporter;
import com.dorrofen.sdk.report.RandomIdUtil;
import com.dorrofen.sdk.report.ToutiaoReporter;

/**
 * 渠道SDK入口。
 * Sign-in and billing are stand-ins, as the channel's account and billing servers are not
 * rebuilt: login answers with a new guest user, and pay answers unpaid (only a call of
 * setPayResult(0) reports a payment). setData logs what the channel's data server would get.
 */
public class GAGameSDK {
    /**
     * 支付结果：0 成功，2 取消，其他 失败
     */
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_CANCEL = 2;
    /**
     * Neither 0 nor 2, so setPayResult turns this code into payFail.
     */
    private static final int PAY_UNPAID = 1;

    /**
     * Set only by init and cleared only by onDestroy; the reporters in onResume and onPause and
     * the exit dialog all read it.
     */
    private static Activity activity;
    /**
     * Callback of the latest pay call; a newer pay replaces it and nothing clears it, so every
     * later setPayResult still reaches it.
     */
    private static payCallback payCallback;

    public interface initCallback {
        void initSuccess();

        void initFail();
    }

    public interface loginCallback {
        void loginSuccess(GAGameResult result);

        void loginFail(String message);
    }

    public interface logoutCallback {
        void logoutSuccess();
    }

    public interface payCallback {
        void paySuccess();

        void payFail();

        void payCancel();
    }

    public static void init(Activity activity, Context context, String appId, String appKey,
                            initCallback callback, loginCallback accountCallback) {
        // Stored before the key check, so even a failed init leaves the activity for the lifecycle
        // methods.
        GAGameSDK.activity = activity;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            Logger.info("init failed: app id or app key is empty");
            callback.initFail();
        } else {
            Logger.info("init " + appId);
            callback.initSuccess();
        }
    }

    public static void login(Activity activity, final loginCallback callback) {
        // Posting instead of calling directly makes loginSuccess run on the main thread after
        // login returns; user id and token come from two separate generateId calls.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String userId = RandomIdUtil.generateId();
                Logger.info("guest login " + userId);
                callback.loginSuccess(new GAGameResult(userId, RandomIdUtil.generateId()));
            }
        });
    }

    public static void logout(Activity activity, Context context, logoutCallback callback) {
        callback.logoutSuccess();
    }

    public static void pay(Activity activity, Context context, String appId, String productName, String amount,
                           String orderNo, String orderItem, payCallback callback) {
        Logger.info("pay " + appId + " " + productName + " " + amount + " " + orderNo + " " + orderItem);
        payCallback = callback;
        // The posted setPayResult runs on a later main-loop turn, so payFail arrives after pay
        // returns; a setPayResult made before then reaches the same callback first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setPayResult(PAY_UNPAID);
            }
        });
    }

    /**
     * Example: 0 gives paySuccess, 2 gives payCancel, and 1 or -1 gives payFail; with no callback
     * stored yet it only logs.
     */
    public static void setPayResult(int code) {
        Logger.info("pay result " + code);
        if (payCallback == null) {
            return;
        }
        if (code == PAY_SUCCESS) {
            payCallback.paySuccess();
        } else if (code == PAY_CANCEL) {
            payCallback.payCancel();
        } else {
            payCallback.payFail();
        }
    }

    public static void setData(Activity activity, String dataType, org.json.JSONObject data) {
        Logger.debug("setData " + dataType + " " + data);
    }

    public static void onResume() {
        GdtReporter.getInstance().reportResume();
        ToutiaoReporter.getInstance().reportResume(activity);
        MonitorReporter.getInstance().reportPageResume(activity);
    }

    public static void onPause() {
        ToutiaoReporter.getInstance().reportPause(activity);
        MonitorReporter.getInstance().reportPagePause(activity);
    }

    public static void onStart() {
    }

    public static void onStop() {
    }

    public static void onDestroy(Activity destroyed) {
        // Compared by reference, so destroying any other activity keeps the stored one.
        if (activity == destroyed) {
            activity = null;
        }
    }

    public static void onExit() {
        // Captured in a final local so the click finishes the activity that showed the dialog even
        // if the field changes first; the null negative listener just closes the dialog.
        final Activity current = activity;
        new AlertDialog.Builder(current)
                .setMessage("确定退出游戏吗？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        current.finish();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
