/*
 * Opens a web page in a WebView under a title bar with a close button, taking the address and
 * title from the Intent extras openUrl and webtitle. Orientation is locked to whatever GAGameTool
 * reports at creation. Every link the page follows is loaded in the same WebView rather than
 * handed to a browser.
 */
package com.dorrofen.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorrofen.sdk.minterface.GAGameTool;
import com.dorrofen.sdk.minterface.Logger;
import com.dorrofen.sdk.report.ResourceHelper;

public class WebViewActivity extends Activity {
    Context context = this;

    private WebView webView;
    private ImageView imgButton_back;//关闭按钮
    private TextView webViewTitle;
    String url;//需要加载的网页地址
    String webtitle;//网页标题

    //与JS交互的接口
    private String mNameOfJSInterface = "JavaScriptInterface";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(context, "layout", "gasdk_webview"));
        Logger.debug("in ProtocolActivity");

        // Fixes the screen to portrait or landscape as reported at creation, so later rotation
        // does not change it.
        if (GAGameTool.isPortrait(context))
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // getExtras returns null when the Intent carries no extras, which would throw on the next
        // line, so callers must pass openUrl.
        final Bundle bundle = getIntent().getExtras();
        url = bundle.getString("openUrl");
        webtitle = bundle.getString("webtitle");
        webViewTitle = findViewById(ResourceHelper.getResourceId(context, "id", "webview_title"));
        webViewTitle.setText(webtitle);
        imgButton_back = findViewById(ResourceHelper.getResourceId(context, "id", "webview_img_button_back"));
        imgButton_back.setOnClickListener(tvButtonOnClickListener);

        webView = findViewById(ResourceHelper.getResourceId(context, "id", "webView1"));
        //允许使用js
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setLightTouchEnabled(false);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setSupportZoom(true);

        //设置JS交互接口
        webView.addJavascriptInterface(new WebJsBridge(),
                mNameOfJSInterface);
        webView.setHapticFeedbackEnabled(false);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation, whatever its scheme, is loaded here and true is returned, so
                // the system does not open another app or browser for it.
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    View.OnClickListener tvButtonOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener is set only on the back image, but it still checks the id, so clicks
            // from any other view would be ignored.
            if (v.getId() == ResourceHelper.getResourceId(context, "id", "webview_img_button_back")) {
                //关闭webview窗口
                finish();
            }
        }
    };

    /**
     * JS交互接口
     */
    private final class WebJsBridge {

    }
}
