/*
 * Gives access to game files packaged in assets or cached under the app's cache directory,
 * downloads remote files into that cache, and wraps a cached file as a WebView response. setup
 * must run first, since every other method reads the stored context.
 */
package demo.utils;

import android.content.Context;
import android.util.Log;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 游戏文件缓存：包内assets与本地缓存目录
 */
public class SaveDataUtils {
    private static final String TAG = "SaveDataUtils";
    private static Context context;

    public static void setup(Context ctx) {
        context = ctx.getApplicationContext();
    }

    /**
     * 包内的游戏文件 assets/key，没有时返回null
     */
    public static InputStream findInLocal(String key) {
        try {
            // A missing asset makes open throw, which becomes null for the caller to test.
            return context.getAssets().open(key);
        } catch (IOException e) {
            return null;
        }
    }

    public static String getCacheFilePath(String dir) {
        // No separator is added, so dir should start with a slash: "/game" yields <cacheDir>/game.
        return context.getCacheDir().getAbsolutePath() + dir;
    }

    /**
     * 下载url到文件，成功返回true
     */
    public static boolean writeUrlToFile(File file, String url) {
        // Writing to a sibling .part file and renaming only after the streams close keeps a
        // half-finished download from ever sitting under the final name.
        File part = new File(file.getPath() + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Any status other than 200 returns false before anything is written.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            return part.renameTo(file);
        } catch (IOException e) {
            Log.e(TAG, "download failed: " + url, e);
            part.delete();
            return false;
        }
    }

    public static WebResourceResponse getWebResource(File file, String url) throws FileNotFoundException {
        return new WebResourceResponse("application/octet-stream", "utf-8", new FileInputStream(file));
    }
}
