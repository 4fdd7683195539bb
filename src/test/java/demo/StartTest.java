/*
 * Checks the start sequence: the game URL built from the config, the splash dialog that stays
 * until the page reports loading 100, the WebView's mixed-content setting, a game address with no
 * path after the host, and the toast shown when the config cannot be fetched.
 */
package demo;

import static demo.AppStart.launch;
import static demo.AppStart.launchGame;
import static demo.AppStart.serve;
import static demo.AppStart.waitFor;
import static demo.AppStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;

import com.zjmg.xjl.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import demo.xkl.BaseWebView;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsGameUrlAndShowsSplashUntilPageLoaded() throws Exception {
        MainActivity activity = launchGame();
        // The query values come from the config and the packaged files; resVersion=3 matches
        // version 3 in version.json.
        assertEquals("http://127.0.0.1:18931/game/index.html?platformType=android&lang=zh&channelId=1001"
                        + "&apkVersion=1&pid=1001&updateGroup=1&resVersion=3&sdkType=android",
                shadowOf(webView(activity)).getLastLoadedUrl());
        assertTrue(MainActivity.mSplashDialog.isShowing());
        ((JSBridge) shadowOf(webView(activity)).getJavascriptInterface("JSBridge")).loading("50");
        // Only loading("100") closes the splash; 50 leaves it showing.
        assertTrue(MainActivity.mSplashDialog.isShowing());
        ((JSBridge) shadowOf(webView(activity)).getJavascriptInterface("JSBridge")).loading("100");
        assertFalse(MainActivity.mSplashDialog.isShowing());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView(activity).getSettings().getMixedContentMode());
    }

    @Test
    public void gameAddressWithNoPathAfterHostLoads() throws Exception {
        MainActivity activity = launchGame();
        // An address with a query but no path after the host is loaded unchanged.
        new BaseWebView(webView(activity)).start("https://127.0.0.1:18931?pid=1001", "127.0.0.1:18931/");
        assertEquals("https://127.0.0.1:18931?pid=1001", shadowOf(webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void configNotFetchedShowsToastAndLoadsNoGame() throws Exception {
        // With the server stopped the page never loads, so launch is used instead of launchGame;
        // the finally block restarts the shared server for later tests.
        serve(false);
        try {
            MainActivity activity = launch();
            waitFor(() -> ShadowToast.getLatestToast() != null);
            assertEquals(activity.getString(R.string.mainConfigLoadError), ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
        } finally {
            serve(true);
        }
    }
}
