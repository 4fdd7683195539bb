/*
 * Drives the launched app through its WebViewClient, crash handler, progress and update uploads,
 * video screen, download listener and browser helper, and checks the results against the requests
 * recorded by the shared AppStart.SERVER. Most tests begin with launchGame, which starts the
 * server if it is not running and waits until the page has loaded. SERVER.requests keeps growing
 * across tests, so each test either clears it or counts from a value taken before launch. The test
 * that changes the process-wide default uncaught-exception handler puts it back in a finally
 * block.
 */
package demo;

import static demo.AppStart.SERVER;
import static demo.AppStart.launchGame;
import static demo.AppStart.waitFor;
import static demo.AppStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.VideoView;

import com.sdk.utils.HttpRequestUtils;
import com.sdk.utils.UploadLogUtils;

import demo.xkl.VideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameFilesTest {
    private static final String GAME = "http://127.0.0.1:18931/game/";

    /**
     * Counts the recorded server request lines that contain the text; entries begin with method
     * and path, such as "GET /game/index.html".
     */
    private static long requests(String text) {
        return SERVER.requests.stream().filter(r -> r.contains(text)).count();
    }

    /**
     * Hands the app's WebViewClient a minimal GET sub-resource request with no headers; a null
     * result means the WebView is left to load the URL itself.
     */
    private static WebResourceResponse intercept(WebView webView, String url) {
        return shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        });
    }

    /**
     * Reads the whole response body as UTF-8.
     */
    private static String text(WebResourceResponse response) throws Exception {
        return new String(response.getData().readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    public void gameFilesComeFromAssetsThenCacheFolder() throws Exception {
        MainActivity activity = launchGame();
        // Clearing the shared request list makes the counts below start from zero for this test.
        SERVER.requests.clear();
        WebView webView = webView(activity);
        // version.json is answered by the interceptor itself, with the packaged version 3 content.
        assertEquals("{\"version\": 3}\n", text(intercept(webView, GAME + "version/version.json")));

        String script = GAME + "res/main.js?v=2";
        File folder = new File(activity.getCacheDir(), "127_0_0_1:18931_game_");
        // The cached copy sits in a subfolder named by the first two characters of its file name.
        File cached = new File(folder, "fe/fee9a8701f8489384f06e86c4f8a0c41");
        // The first request for a script only creates the cache folder and returns null, so the
        // WebView fetches it; the interceptor downloads nothing yet.
        assertNull(intercept(webView, script));
        assertTrue(folder.isDirectory());
        assertEquals(0, requests("/game/res/main.js"));
        // The second request downloads the file once, stores it and returns its content; the third
        // is served from the cache with no new server request.
        assertEquals("JSBridge.loading(\"100\");\n", text(intercept(webView, script)));
        assertTrue(cached.isFile());
        assertEquals(1, requests("/game/res/main.js"));
        assertEquals("JSBridge.loading(\"100\");\n", text(intercept(webView, script)));
        assertEquals(1, requests("/game/res/main.js"));
        // index.html is not intercepted, and the interceptor makes no request for it.
        assertNull(intercept(webView, GAME + "index.html"));
        assertEquals(0, requests("GET /game/index.html"));
    }

    @Test
    public void uncaughtExceptionIsUploadedThenPassedOn() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // A recording handler becomes the default before launch, so the handler the app installs
        // has it to forward to; the finally block restores the previous default for later tests.
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        try {
            MainActivity activity = launchGame();
            IllegalStateException boom = new IllegalStateException("boom-42");
            // Calling the current default reaches the app's handler. It must POST to
            // /api/clientlog.php with the exception text, server_id=99999, player_id=1 and a
            // player_name made of the stored VIMSI value followed by -robolectric-35, then forward
            // the same exception exactly once.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            String imsi = PreferenceManager.getDefaultSharedPreferences(activity).getString("VIMSI", null);
            waitFor(() -> SERVER.requests.stream().anyMatch(r -> r.startsWith("POST /api/clientlog.php")
                    && r.contains("IllegalStateException: boom-42") && r.contains("server_id=99999")
                    && r.contains("player_id=1") && r.contains("player_name=" + imsi + "-robolectric-35")));
            assertEquals(List.of(boom), passedOn);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }

    @Test
    public void progressIsLoggedUntilLogAddressIsKnown() throws Exception {
        // Clearing the static log address makes the start run without one: progress steps are then
        // only written to the log (ON_CREATE here), and once the config supplies the address the
        // ON_CONFIG_LOAD step is POSTed with a numeric time.
        UploadLogUtils.setErrLogUrl(null);
        launchGame();
        assertTrue(ShadowLog.getLogsForTag("ProgressUploadUtils").stream().anyMatch(l -> l.msg.contains("ON_CREATE")));
        waitFor(() -> SERVER.requests.stream().anyMatch(r -> r.startsWith("POST") && r.contains("\"step\":\"ON_CONFIG_LOAD\"")
                && r.matches(".*\"time\":[0-9]+.*")));
    }

    @Test
    public void newerVersionIsDownloadedAndInstallerOpened() throws Exception {
        // With the installed version code set to 0, the update info on the server is newer. The
        // app then saves the APK as Download/com.zjmg.xjlF.apk in external storage and starts an
        // ACTION_VIEW install intent for it. The start comes later, so the test waits for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("com.zjmg.xjl").setLongVersionCode(0);
        MainActivity activity = launchGame();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        File apk = new File(Environment.getExternalStorageDirectory(), "Download/com.zjmg.xjlF.apk");
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The saved file must have the same content as the served APK.
        assertEquals(Files.readString(new File("stubs/www/apk/xjl.apk").toPath()), Files.readString(apk.toPath()));
    }

    @Test
    public void sameVersionDownloadsNothing() throws Exception {
        // SERVER.requests is not cleared here, so the counts are taken before launch and compared
        // after it.
        long checks = requests("/update_1001.json");
        long downloads = requests("/apk/xjl.apk");
        MainActivity activity = launchGame();
        waitFor(() -> requests("/update_1001.json") > checks);
        // The pause leaves time for a late download to begin, and waitFor(() -> true) runs the
        // main looper once more so any posted result is handled before the checks.
        Thread.sleep(500);
        waitFor(() -> true);
        assertEquals(downloads, requests("/apk/xjl.apk"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void videoPlaysFullScreenAndFinishesWhenDoneOrFailed() {
        // The same intent opens two fresh activities: one ends by completion, the other by a
        // playback error, and either way the activity must finish.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class).putExtra("videoname", "intro");
        for (boolean fails : new boolean[]{false, true}) {
            VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
            VideoView video = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The video URI is built from the package name and the videoname extra as a raw
            // resource.
            assertEquals("android.resource://com.zjmg.xjl/raw/intro", shadowOf(video).getVideoURIString());
            assertFalse(activity.isFinishing());
            if (fails) {
                shadowOf(video).getOnErrorListener().onError(null, 1, 0);
            } else {
                shadowOf(video).getOnCompletionListener().onCompletion(null);
            }
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void downloadsErrorsAndBrowser() throws Exception {
        MainActivity activity = launchGame();
        WebView webView = webView(activity);
        // A download started in the page is handed to another activity, with the URL as its data.
        shadowOf(webView).getDownloadListener().onDownloadStart(GAME + "pack.zip", "", "", "", 0);
        assertEquals(Uri.parse(GAME + "pack.zip"), shadowOf(activity).getNextStartedActivity().getData());

        // Error code -2, WebViewClient.ERROR_HOST_LOOKUP, must show the network-failure dialog.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "net", GAME);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("程序加载失败， 请检查网络状态!", shadowOf(dialog).getMessage().toString());

        // With no browser that resolves the URL, openBrowser only shows a toast and starts
        // nothing; once a BROWSABLE ACTION_VIEW handler is registered, it starts a chooser.
        HttpRequestUtils.openBrowser(activity, GAME);
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(GAME)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, browser);
        HttpRequestUtils.openBrowser(activity, GAME);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
