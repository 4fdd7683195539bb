package demo.xkl;

import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;

import demo.JSBridge;
import demo.MainActivity;

/**
 * 游戏WebView：铺满主界面，页面通过 window.JSBridge 调用原生
 */
public class WebViewGame extends BaseWebView {

    /**
     * Creates the WebView once and passes it on, because the private constructor must hand the
     * same view both to super and to setContentView.
     */
    public WebViewGame(MainActivity activity) {
        this(activity, new WebView(activity));
    }

    private WebViewGame(MainActivity activity, WebView webView) {
        super(webView);
        activity.setContentView(webView);
        addJavascriptInterface(new JSBridge(), "JSBridge");
    }

    public void sendMessageToH5(JSONObject json) {
        sendMessageToWeb(json);
    }
}
