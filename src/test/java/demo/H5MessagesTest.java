/*
 * Plays the page's side of the JSBridge message protocol. Each test sends an envelope of tag, type
 * and data through AppStart.sendToNative and reads the app's reply from the last
 * javascript:java2Js URL loaded into the WebView. A fresh launchGame runs before every test.
 * Replies posted to the main looper appear only after it is idled, while fetches and uploads
 * finish later and are awaited with waitFor against the shared server's request list. Where a
 * message must get no reply, the test compares the last loaded URL before and after it.
 */
package demo;

import static demo.AppStart.SERVER;
import static demo.AppStart.lastAnswer;
import static demo.AppStart.launchGame;
import static demo.AppStart.sendToNative;
import static demo.AppStart.waitFor;
import static demo.AppStart.webView;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dorrofen.sdk.minterface.GAGameSDK;

import demo.xkl.VideoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class H5MessagesTest {
    private static final String USER = "fengqu.user";
    private static final String COMMON = "NativeCommonSystem";
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        activity = launchGame();
    }

    /**
     * Sends one message, runs what it posted to the main looper and returns the last envelope; if
     * the app sent no reply, this is an earlier envelope.
     */
    private JSONObject send(String tag, int type, String data) {
        sendToNative(activity, tag, type, data);
        shadowOf(Looper.getMainLooper()).idle();
        return lastAnswer(activity);
    }

    private static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }

    /**
     * True when any POST recorded by the shared server contains the text.
     */
    private static boolean uploaded(String text) {
        return SERVER.requests.stream().anyMatch(r -> r.startsWith("POST") && r.contains(text));
    }

    @Test
    public void loginAnswersOnceAndLogoutLogsInAgain() {
        // Two login requests in a row must lead to one login: the success line under Q1SdkCallBack
        // is logged once, and the reply carries code 0, an empty error and a 12-character session.
        sendToNative(activity, USER, 0, "{}");
        JSONObject answer = send(USER, 0, "{}");
        assertEquals(USER, answer.getString("tag"));
        assertEquals(0, answer.getIntValue("type"));
        JSONObject data = answer.getJSONObject("data");
        assertEquals(0, data.getIntValue("code"));
        assertEquals("", data.getString("error"));
        assertTrue(data.getString("session").length() == 12);
        assertEquals(1, ShadowLog.getLogsForTag("Q1SdkCallBack").stream().filter(l -> l.msg.contains("登录成功")).count());
        String userId = data.getString("userId");
        // A type 6 event is uploaded with the logged-in userId as its accountId.
        sendToNative(activity, COMMON, 6, "{\"event\":{\"name\":\"tutorialDone\"}}");
        waitFor(() -> uploaded("\"accountId\":\"" + userId + "\"") && uploaded("tutorialDone"));

        // Logout (type 1) logs in again and answers with a login reply (type 0) for a different
        // userId.
        JSONObject again = send(USER, 1, "{}");
        assertEquals(0, again.getIntValue("type"));
        assertNotEquals(userId, again.getJSONObject("data").getString("userId"));
    }

    @Test
    public void payAnswersOrderThenBillingResults() {
        sendToNative(activity, USER, 6, "{\"serverId\":3,\"roleId\":\"r1\",\"userId\":\"u1\",\"money\":6,"
                + "\"item\":\"60 元宝\",\"orderNo\":\"NO1\",\"currencyType\":\"CNY\",\"orderSign\":\"sig\","
                + "\"userdata\":\"ud\",\"productName\":\"元宝\"}");
        // runOneTask handles only the first posted task, so the order reply (type 2) is read
        // before the later payment result replaces it.
        shadowOf(Looper.getMainLooper()).runOneTask();
        JSONObject begin = lastAnswer(activity);
        assertEquals(2, begin.getIntValue("type"));
        // In the expected order data, money becomes a string and the item text is form-URL-encoded
        // with '+' for the space; MapSortField sorts the keys, so the comparison does not depend
        // on map order.
        assertEquals("{\"currencyType\":\"CNY\",\"money\":\"6\",\"orderItem\":\"60+%E5%85%83%E5%AE%9D\","
                + "\"orderNo\":\"NO1\",\"orderSign\":\"sig\",\"roleId\":\"r1\",\"serverId\":3}",
                JSONObject.toJSONString(begin.getJSONObject("data"), com.alibaba.fastjson.serializer.SerializerFeature.MapSortField));
        // The SDK is called with the amount times 100: money 6 is logged as 600.
        assertTrue(logged("GAGameSDK", "pay 20001 元宝 600 NO1"));

        // Running the rest of the queue ends the pending payment with a result reply (type 1)
        // carrying code 1002.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lastAnswer(activity).getIntValue("type"));
        assertEquals(1002, lastAnswer(activity).getJSONObject("data").getIntValue("code"));
        // Each pair maps a result given to the SDK to the code the reply must carry: 0 to 0, 2 to
        // 1001, 7 to 1002. The reply is read without idling the looper, so it must be loaded
        // during the setPayResult call itself.
        int[][] results = {{0, 0}, {2, 1001}, {7, 1002}};
        for (int[] result : results) {
            GAGameSDK.setPayResult(result[0]);
            assertEquals(result[1], lastAnswer(activity).getJSONObject("data").getIntValue("code"));
        }
    }

    @Test
    public void funcnameCallsReportCreateRoleOrOnlyLogs() {
        // Type 9 calls the function named by funcname.
        sendToNative(activity, USER, 9, "{\"funcname\":\"dataReport\",\"dataType\":\"enterGame\",\"level\":5}");
        sendToNative(activity, USER, 9, "{\"funcname\":\"trackCreateRole\",\"serverId\":2,\"userId\":\"u7\","
                + "\"roleId\":\"r9\",\"roleName\":\"Hero\",\"roleLevel\":1}");
        // The URL is read before the looper runs, so the later equality shows that none of the
        // three calls sends a reply; an unknown name is only logged.
        String before = shadowOf(webView(activity)).getLastLoadedUrl();
        sendToNative(activity, USER, 9, "{\"funcname\":\"noSuchFunc\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("GAGameSDK", "setData enterGame"));
        assertTrue(logged("GAGameSDK", "\"level\":5"));
        assertTrue(logged("PlatformMessageHandler", "err:funcName:noSuchFunc"));
        assertEquals(before, shadowOf(webView(activity)).getLastLoadedUrl());
        // trackCreateRole uploads a CREATE_ROLE report with the role name and server id.
        waitFor(() -> uploaded("CREATE_ROLE") && uploaded("\"roleName\":\"Hero\"") && uploaded("\"serverId\":2"));
    }

    /**
     * Asks the app (type 7) to fetch a URL from the local server. The reply arrives later, so the
     * wait matches on the key to pass over older replies. A JSON body comes back parsed, other
     * text as a string, and a failed fetch as the connection-failed text.
     */
    private JSONObject get(String url, String key) {
        sendToNative(activity, USER, 7, "{\"url\":\"http://127.0.0.1:18931/" + url + "\",\"key\":\"" + key + "\"}");
        waitFor(() -> shadowOf(webView(activity)).getLastLoadedUrl().contains("\"key\":\"" + key + "\""));
        assertEquals(3, lastAnswer(activity).getIntValue("type"));
        return lastAnswer(activity).getJSONObject("data");
    }

    @Test
    public void getAnswersJsonTextOrFailure() {
        JSONObject json = get("h5/1/config.json", "k1");
        assertEquals(3, json.getJSONObject("result").getIntValue("version"));
        assertTrue(get("game/index.html", "k2").getString("result").startsWith("<!DOCTYPE html>"));
        assertEquals("连接失败", get("missing.json", "k3").getString("result"));
    }

    @Test
    public void commonSystemAnswersConfigAndPlaysVideoOnce() {
        // Type 5 answers with the config as a JSON string inside data.data, so it is parsed a
        // second time.
        JSONObject answer = send(COMMON, 5, "{}");
        assertEquals(COMMON, answer.getString("tag"));
        assertEquals(5, answer.getIntValue("type"));
        JSONObject config = JSONObject.parseObject(answer.getJSONObject("data").getString("data"));
        assertEquals("http://127.0.0.1:18931/game/index.html", config.getString("webGameUrl"));
        assertEquals("1001", config.getString("__PLATFORM_ID__"));
        assertEquals("android", config.getJSONObject("apkConfig").getString("platformType"));

        // Two video requests with the same name must start VideoActivity only once.
        sendToNative(activity, COMMON, 0, "{\"name\":\"intro\"}");
        sendToNative(activity, COMMON, 0, "{\"name\":\"intro\"}");
        shadowOf(Looper.getMainLooper()).idle();
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("intro", video.getStringExtra("videoname"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownTagIsLoggedAndChangesNothing() {
        String before = shadowOf(webView(activity)).getLastLoadedUrl();
        // An unknown tag is logged under BaseSdkInterface and gets no reply.
        sendToNative(activity, "no.such.tag", 0, "{}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, shadowOf(webView(activity)).getLastLoadedUrl());
        assertTrue(logged("BaseSdkInterface", "no.such.tag"));
    }
}
