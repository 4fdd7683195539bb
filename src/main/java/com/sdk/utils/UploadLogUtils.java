/*
 * Uploads a text log as a form POST to an address set beforehand through setErrLogUrl. Each upload
 * is tagged with a device label made from the subscriber ID, the device name and the SDK level.
 * When phone-state permission is missing, a substitute ID is generated once and kept in the
 * default shared preferences.
 */
package com.sdk.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.Date;

public class UploadLogUtils {
    private static String TAG="UploadLogUtils";

    /**
     * 获取sim卡IMSI，没有权限时返回本地保存的替代值
     */
    @SuppressLint("HardwareIds")
    public static String getIMSI() {
        Activity activity = SdkHelpUtils.getMainActivity();
        TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // Without READ_PHONE_STATE, the first call saves the current Date's text under VIMSI, and
        // every later call reads back that same value.
        if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
            String vimsi = preferences.getString("VIMSI",null);
            if(vimsi == null){
                vimsi =  new Date().toString();
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putString("VIMSI",vimsi).apply();
            }
            return vimsi;
        }
        return telephonyManager.getSubscriberId();
    }

    /**
     * Declared volatile so a URL set on one thread is seen by uploads started on another; it must
     * be set before uploadLog runs.
     */
    private static volatile String errLogUrl;

    public static void uploadLog(final String content) {
        RequestParams params = new RequestParams();
        params.put("server_id", "99999");
        params.put("player_id", 1);
        // For example, an ID of X on device D at SDK level 30 gives the player name X-D-30.
        final String playerName = getIMSI() + "-" + Build.DEVICE + "-" + Build.VERSION.SDK_INT;
        params.put("player_name", playerName);
        params.put("content", content);
        HttpRequestUtils.httpPost(SdkHelpUtils.getMainActivity(), errLogUrl, params, new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The response body is decoded with the platform default charset.
                MyLogUtils.i(TAG,errLogUrl+"-"+playerName+"-"+ new String(responseBody));
            }
        });
    }

    public static void setErrLogUrl(String errLogUrl) {
        UploadLogUtils.errLogUrl = errLogUrl;
    }
}
