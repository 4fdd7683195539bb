/*
 * Reads a whole asset file as UTF-8 text in 4 KB chunks and parses it with fastjson.
 */
package com.sdk.utils;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * 读取assets中的json文件
     */
    public static JSONObject getJson(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return JSONObject.parseObject(out.toString("UTF-8"));
        } catch (IOException e) {
            // Read failures, including a missing asset, become an unchecked IllegalStateException
            // naming the file, so callers need no IOException handling.
            throw new IllegalStateException("cannot read asset " + fileName, e);
        }
    }
}
