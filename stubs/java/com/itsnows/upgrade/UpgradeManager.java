package com.itsnows.upgrade;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.itsnows.upgrade.model.bean.UpgradeOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Stand-in for the upgrade library (not served here): a small working updater. Off the main
 * thread it reads the update file at the options' url, a JSON object with "versionCode" (the
 * newest version) and "apkUrl" (the APK's address). When that version is above the installed
 * one it downloads the APK into the options' storage file and opens the package installer on
 * it; else it does nothing more.
 */
public class UpgradeManager {
    private static final String TAG = "UpgradeManager";
    private final Context context;

    public UpgradeManager(Context context) {
        this.context = context;
    }

    public void checkForUpdates(final UpgradeOptions options, boolean automatic) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    check(options);
                } catch (Exception e) {
                    Log.e(TAG, "update check failed: " + options.getUrl(), e);
                }
            }
        }).start();
    }

    private void check(UpgradeOptions options) throws Exception {
        ByteArrayOutputStream text = new ByteArrayOutputStream();
        copy(new URL(options.getUrl()).openStream(), text);
        JSONObject update = JSONObject.parseObject(text.toString("UTF-8"));
        long newest = update.getLongValue("versionCode");
        long installed = UpgradeUtil.getVersionCode(context);
        Log.i(TAG, "update check: installed " + installed + ", newest " + newest);
        if (newest <= installed) {
            return;
        }
        final File apk = options.getStorage();
        apk.getParentFile().mkdirs();
        copy(new URL(update.getString("apkUrl")).openStream(), new FileOutputStream(apk));
        Log.i(TAG, "downloaded " + apk);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // file: addresses are allowed for the installer hand-off
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
    }

    private static void copy(InputStream in, OutputStream out) throws Exception {
        try (InputStream i = in; OutputStream o = out) {
            byte[] buffer = new byte[8192];
            for (int n; (n = i.read(buffer)) > 0; ) {
                o.write(buffer, 0, n);
            }
        }
    }
}
