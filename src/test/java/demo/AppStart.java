package demo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The start: Robolectric launches the app as Android does (MyApplication, then the launcher
 * MainActivity) against the game server stand-in, and plays the host's part: it grants the
 * permissions the app asks for and runs the main looper. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    public static final GameServer SERVER = new GameServer(new File("stubs/www"));
    private static boolean serving;
    public static ActivityController<MainActivity> controller;

    @Test
    public void start() throws Exception {
        MainActivity activity = launchGame();
        System.out.println("[host] game URL loaded: " + shadowOf(webView(activity)).getLastLoadedUrl());
        waitFor(() -> SERVER.requests.stream().anyMatch(r -> r.contains("/update_")));
        Thread.sleep(500);
    }

    public static void serve(boolean on) throws IOException {
        if (on && !serving) {
            SERVER.start();
        } else if (!on && serving) {
            SERVER.stop();
        }
        serving = on;
    }

    /** Launches the app and answers its permission request as granted. */
    public static MainActivity launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).getNextStartedActivity();
        System.out.println("[host] permission request " + Arrays.toString(request.requestedPermissions) + ": granted");
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        return activity;
    }

    /** Launches the app and waits until the game page is loaded. */
    public static MainActivity launchGame() throws IOException {
        serve(true);
        MainActivity activity = launch();
        waitFor(() -> activity.isLoad);
        return activity;
    }

    public static WebView webView(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The page's call of JSBridge.js2Nactive. */
    public static void sendToNative(MainActivity activity, String tag, int type, String data) {
        ((JSBridge) shadowOf(webView(activity)).getJavascriptInterface("JSBridge"))
                .js2Nactive("{\"tag\":\"" + tag + "\",\"type\":" + type + ",\"data\":" + data + "}");
    }

    /** The last envelope sent to the page as javascript:java2Js('...'). */
    public static JSONObject lastAnswer(MainActivity activity) {
        String url = shadowOf(webView(activity)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("javascript:java2Js('"));
        String json = url.substring("javascript:java2Js('".length(), url.length() - 2);
        return JSONObject.parseObject(json.replace("\\'", "'").replace("\\\\", "\\"));
    }

    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
