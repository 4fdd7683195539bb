/*
 * Robolectric tests that drive MainActivity, the pay page, the web page activity, the application
 * and the reporter singletons, judging results by ShadowLog lines, shadows, toasts and dialogs.
 * AppStart's launch and launchGame create MainActivity, and its controller drives pause and
 * resume. The reporters keep their enabled flag on getInstance singletons, so tests that switch
 * them on turn them off again in finally, keeping other tests from seeing their logs.
 */
package com.dorrofen.sdk;

import static demo.AppStart.controller;
import static demo.AppStart.launch;
import static demo.AppStart.launchGame;
import static demo.AppStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrofen.sdk.activity.PayActivity;
import com.dorrofen.sdk.activity.WebViewActivity;
import com.dorrofen.sdk.dialog.pay.PayOrderRecorder;
import com.dorrofen.sdk.report.GismReporter;
import com.dorrofen.sdk.report.IdentifierHelper;
import com.dorrofen.sdk.report.MonitorReporter;
import com.dorrofen.sdk.report.RandomIdUtil;
import com.dorrofen.sdk.report.ToutiaoReporter;
import com.zjmg.xjl.R;

import demo.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ChannelSdkTest {

    /**
     * Matches when any message under the tag contains text, so a fragment of the line is enough.
     */
    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * Returns the live meta-data bundle of the shadow package, so values put here are what the app
     * reads on its next lookup.
     */
    private static Bundle metaData() {
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void initFailsWithoutAppIdAndGameDoesNotStart() {
        // An empty app id makes initialisation log its failure under FqSdk, and the game web view
        // is never created.
        metaData().putString("FQ_APP_ID", "");
        MainActivity activity = launch();
        assertTrue(logged("FqSdk", "初始化失败"));
        assertNull(activity.gameWebview);
    }

    @Test
    public void backAsksAndConfirmingFinishes() throws Exception {
        MainActivity activity = launchGame();
        // Back only opens the confirmation dialog; the activity finishes after the positive button
        // and an idle of the main looper.
        activity.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pauseAndResumeReachReportersAndWebView() throws Exception {
        ToutiaoReporter.getInstance().setEnabled(true);
        MonitorReporter.getInstance().setEnabled(true);
        try {
            // Pause reaches the AppLog and TurboAgent logs and the WebView at once.
            WebView webView = webView(launchGame());
            controller.pause();
            assertTrue(logged("AppLog", "onPause MainActivity"));
            assertTrue(logged("TurboAgent", "onPagePause MainActivity"));
            assertTrue(shadowOf(webView).wasOnPauseCalled());
            controller.resume();
            assertTrue(shadowOf(webView).wasOnResumeCalled());
            // Right after resume the AppLog resume line is still absent; only two seconds of
            // looper time bring it, so that report is delayed, and the GdtReporter path then logs
            // under GAGameSDK.
            assertFalse(logged("AppLog", "onResume"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            assertTrue(logged("AppLog", "onResume MainActivity"));
            assertTrue(logged("TurboAgent", "onPageResume MainActivity"));
            assertTrue(logged("GAGameSDK", "no data need to report to gdt"));
        } finally {
            ToutiaoReporter.getInstance().setEnabled(false);
            MonitorReporter.getInstance().setEnabled(false);
        }
    }

    /**
     * Builds and fully starts PayActivity with already-encoded params, the given sign, RSA sign
     * type and order id O1.
     */
    private static PayActivity pay(String sign) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class)
                .putExtra("params", "p%3D1").putExtra("sign", sign).putExtra("sign_type", "RSA").putExtra("order_id", "O1");
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    @Test
    public void payPageLoadsGatewayAndHandsOffPaymentApps() {
        PayActivity activity = pay("a+b/c=");
        WebView webView = activity.findViewById(R.id.pay_webview);
        // The sign is percent-encoded into the gateway query, e.g. a+b/c= becomes a%2Bb%2Fc%3D,
        // while params pass through unchanged.
        assertEquals("https://web.iapppay.com/pay/gateway?data=p%3D1&sign=a%2Bb%2Fc%3D&sign_type=RSA",
                shadowOf(webView).getLastLoadedUrl());
        // Opening the page records its order id in PayOrderRecorder.
        assertEquals("O1", PayOrderRecorder.getInstance().getOrderId());

        // With activity checking on, no app resolves the payment scheme, so the URL is still
        // intercepted but an error toast shows and the page stays open.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://pay"));
        assertEquals(activity.getString(R.string.pay_action_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With checking off, an https URL is left to the WebView, while a payment-app URL is
        // intercepted and started as an intent carrying it; back then closes the page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://example.invalid/"));
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "alipays://platformapi/pay"));
        assertEquals("alipays://platformapi/pay", shadowOf(activity).getNextStartedActivity().getDataString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void payPageWithoutSignToastsAndFinishes() {
        // A null sign shows the info-error toast and finishes the page at once.
        PayActivity activity = pay(null);
        assertEquals(activity.getString(R.string.pay_info_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webViewActivityShowsPageTitleAndBackFinishes() {
        // The title text comes from webtitle and the loaded URL from openUrl; in the default
        // portrait configuration the page locks portrait, and the back image button finishes it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("openUrl", "http://127.0.0.1:18931/game/index.html").putExtra("webtitle", "公告");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("公告", ((TextView) activity.findViewById(R.id.webview_title)).getText().toString());
        assertEquals("http://127.0.0.1:18931/game/index.html",
                shadowOf((WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        activity.findViewById(R.id.webview_img_button_back).performClick();
        assertTrue(activity.isFinishing());

        // Switching the qualifiers to landscape makes a newly built activity lock landscape, so
        // the lock follows the current configuration.
        RuntimeEnvironment.setQualifiers("+land");
        activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void applicationSetsUpGismAndGdtOnlyWhenOpen() {
        // GismSDK is initialised during application start with the manifest's values, while
        // GDTAction stays silent until gdt.open is true and onCreate runs again; its init line
        // then carries the user action set id 77.
        assertTrue(logged("GismSDK", "init appID=1234 appName=xjl appChannel=1"));
        assertFalse(logged("GDTAction", "init"));
        metaData().putBoolean("cn.cysgame.gdt.open", true);
        metaData().putInt("cn.cysgame.gdt.useractionsetid", 77);
        RuntimeEnvironment.getApplication().onCreate();
        assertTrue(logged("GDTAction", "init 77 null 0"));
    }

    @Test
    public void reportersReachSdksOnlyWhenEnabled() {
        // While disabled, these calls leave the GismSDK onEvent, TurboAgent and AppLog logs empty.
        GismReporter.getInstance().reportOrder("A1", 6);
        MonitorReporter.getInstance().init(RuntimeEnvironment.getApplication(), "k", "xjl", "c1");
        ToutiaoReporter.getInstance().reportEvent("e", Collections.singletonMap("a", "1"));
        assertTrue(ShadowLog.getLogsForTag("GismSDK").stream().noneMatch(l -> l.msg.startsWith("onEvent")));
        assertTrue(ShadowLog.getLogsForTag("TurboAgent").isEmpty());
        assertTrue(ShadowLog.getLogsForTag("AppLog").isEmpty());
        GismReporter.getInstance().setEnabled(true);
        MonitorReporter.getInstance().setEnabled(true);
        ToutiaoReporter.getInstance().setEnabled(true);
        try {
            GismReporter.getInstance().reportOrder("A1", 6);
            MonitorReporter.getInstance().init(RuntimeEnvironment.getApplication(), "k", "xjl", "c1");
            MonitorReporter.getInstance().reportPaid(6.5);
            ToutiaoReporter.getInstance().init(RuntimeEnvironment.getApplication(), "c1", 42);
            ToutiaoReporter.getInstance().reportEvent("e", Collections.singletonMap("a", "1"));
            // Enabled, reportOrder("A1", 6) logs a custom event A1-CNY:-6, reportPaid logs the
            // amount, and ToutiaoReporter logs the event as JSON under AppLog and echoes it under
            // GAGameSDK.
            assertTrue(logged("GismSDK", "onEvent custom {action=A1-CNY:-6}"));
            assertTrue(logged("TurboAgent", "init appId=k appName=xjl appChannel=c1 debug=true"));
            assertTrue(logged("TurboAgent", "onPay 6.5"));
            assertTrue(logged("AppLog", "init appId=42 channel=c1"));
            assertTrue(logged("AppLog", "onEventV3 e {\"a\":\"1\"}"));
            assertTrue(logged("GAGameSDK", "toutiao-log: onEventV3 e"));
        } finally {
            GismReporter.getInstance().setEnabled(false);
            MonitorReporter.getInstance().setEnabled(false);
            ToutiaoReporter.getInstance().setEnabled(false);
        }
    }

    @Test
    public void randomIdsAndDeviceIdentifier() throws Exception {
        String id = RandomIdUtil.generateId();
        // Expected id shape: three letters, six digits, three letters, e.g. abc123456xyz.
        assertTrue(id, id.matches("[A-Za-z]{3}[0-9]{6}[A-Za-z]{3}"));
        String seconds = String.valueOf(System.currentTimeMillis() / 1000);
        // The digits are the last six of the epoch seconds at creation, allowed to lag by at most
        // one: seconds ending in 123457 accept 123456 or 123457.
        assertTrue(Long.parseLong(seconds.substring(seconds.length() - 6)) - Long.parseLong(id.substring(3, 9)) <= 1);
        assertTrue(RandomIdUtil.isNumeric("0123"));
        // isNumeric is true only for plain digit strings; null, empty, signed and decimal inputs
        // all give false.
        for (String notNumeric : new String[]{null, "", "-1", "1.5"}) {
            assertFalse(notNumeric, RandomIdUtil.isNumeric(notNumeric));
        }

        CompletableFuture<Thread> answered = new CompletableFuture<>();
        // initIdentifier answers asynchronously; the future waits up to five seconds, and the
        // callback must run off the main thread and report supported as false.
        IdentifierHelper.initIdentifier(RuntimeEnvironment.getApplication(), (supported, oaid) -> {
            assertFalse(supported);
            answered.complete(Thread.currentThread());
        });
        assertTrue(answered.get(5, TimeUnit.SECONDS) != Looper.getMainLooper().getThread());
    }
}
