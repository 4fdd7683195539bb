/*
 * Starts two ad-attribution libraries when the process starts, reading every setting from the
 * application's manifest meta-data. GDTAction is set up only when its open flag is true, but the
 * GismSDK config is always built and passed to GismSDK.init. Any exception during the reads or
 * either init is caught, including one from a missing meta-data block, so the app still starts and
 * only a log line marks the problem.
 */
package com.dorrofen.sdk.activity;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismSDK;
import com.dorrofen.sdk.minterface.Logger;
import com.qq.gdt.action.GDTAction;

/**
 * 作为application的全局配置，在AndroidManifest中配置
 * <p>
 * <application
 * android:name="com.dorrofen.sdk.activity.GAGameSDKApplication"
 * ...>
 */

public class GAGameSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // GET_META_DATA is needed or appInfo.metaData stays null. If the manifest declares no
            // meta-data at all it is null anyway, and the first getBoolean throws into the catch
            // below.
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = appInfo.metaData;
            // 配置gdt
            boolean GDTSwitch = metaData.getBoolean("cn.cysgame.gdt.open", false);
            int GDT_CHANNEL = metaData.getInt("cn.cysgame.gdt.channel", 0);
            int GDT_USER_ACTION_SET_ID = metaData.getInt("cn.cysgame.gdt.useractionsetid", 0);
            String GDT_APP_SECRET_KEY = metaData.getString("cn.cysgame.gdt.appsecretkey", null);
            if (GDTSwitch) {
                // The IDs are stored as int meta-data and turned back into strings here, so a
                // missing channel is passed as "0".
                GDTAction.init(this, String.valueOf(GDT_USER_ACTION_SET_ID), GDT_APP_SECRET_KEY, String.valueOf(GDT_CHANNEL));
            }

            // 配置GISM
            boolean GISMSwitch = metaData.getBoolean("cn.cysgame.gism.open", false);
            int GISMAppID = metaData.getInt("cn.cysgame.gism.appid", -1);
            // Unlike the other reads, appname has no default, so a missing entry gives null. A
            // missing appid reaches the config as "-1".
            String GISMAppName = metaData.getString("cn.cysgame.gism.appname");
            int GISMChannel = metaData.getInt("cn.cysgame.gism.channel", 0);
            Logger.debug("GISMReport=====" + GISMSwitch
                    + GISMAppName
                    + GISMChannel
                    + GISMAppID);
            GismConfig gismConfig = GismConfig.newBuilder(this)
                    .appID(String.valueOf(GISMAppID)) // 设置APP ID
                    .appName(GISMAppName)
                    .appChannel(String.valueOf(GISMChannel))
                    .build();
            GismSDK.init(gismConfig);
            GismSDK.debug();// 调试模式
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("meta-data配置缺失，请检查AndroidManifest.xml！");
        }
    }
}
