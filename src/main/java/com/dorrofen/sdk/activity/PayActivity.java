/*
 * Shows a payment gateway page in a WebView built from signed order data in the launching Intent,
 * and hands any non-web link the page opens to another app. onCreate first runs initUrl, which
 * checks the extras, stores the order id with PayOrderRecorder and appends the query. If that
 * fails, it reports result 2 to GAGameSDK and closes. isAlipay is set by the WebViewClient when an
 * alipays link is seen, and it is what later lets the back key close the screen.
 */
package com.dorrofen.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorrofen.sdk.dialog.pay.PayOrderRecorder;
import com.dorrofen.sdk.minterface.GAGameSDK;
import com.dorrofen.sdk.report.ResourceHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

@SuppressLint("NewApi")
public class PayActivity extends Activity {
    private static String TAG = "PayActivity";
    private static String SCHEME_ALIPAYS = "alipays";

    private WebView mWebView;
    private String mUrl = "https://web.iapppay.com/pay/gateway";
    //与JS交互的接口
    private String mNameJavaScript = "JavaScriptInterface";
    private boolean isAlipay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getResourceId(this, "layout", "gasdk_activity_pay"));
        isAlipay = false;
        if (!initUrl()) {
            Toast.makeText(this, ResourceHelper.getResourceId(this, "string", "pay_info_error"), Toast.LENGTH_SHORT).show();
            GAGameSDK.setPayResult(2);
            finish();
            return;
        }
        Log.d(TAG, "url: " + mUrl);
        initWebView();
    }

    @Override
    public void onBackPressed() {
        // Since super is not called, back does nothing until an alipays link has been seen. After
        // that it reports result 2, the same code used when the extras are invalid, and closes.
        if (isAlipay) {
            GAGameSDK.setPayResult(2);
            finish();
        }
    }

    private boolean initUrl() {
        Intent intent = getIntent();
        //获取得到参数：params,sign,sign_type
        String params = intent.getStringExtra("params");
        String sign = intent.getStringExtra("sign");
        String signType = intent.getStringExtra("sign_type");
        //获取得到参数：order_id，用于返回
        String orderId = intent.getStringExtra("order_id");

        //验证参数是否为空
        if (TextUtils.isEmpty(params)
                || TextUtils.isEmpty(sign)
                || TextUtils.isEmpty(signType)
                || TextUtils.isEmpty(orderId)) {
            // If any of the four extras is missing or empty, onCreate shows the pay_info_error
            // toast and finishes without loading a page.
            return false;
        }

        //保存订单号
        PayOrderRecorder.getInstance().setOrderId(orderId);
        // The order id is already recorded at this point, so it stays set even if encoding fails.
        // Only sign is URL-encoded, e.g. a+b= becomes a%2Bb%3D. params and signType go into the
        // query exactly as received, so they must already be URL-safe.
        try {
            //拼接url
            mUrl = mUrl + "?data=" + params
                    + "&sign=" + URLEncoder.encode(sign, "utf-8")
                    + "&sign_type=" + signType;
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = findViewById(ResourceHelper.getResourceId(this, "id", "pay_webview"));
        //允许使用js
        mWebView.getSettings().setJavaScriptEnabled(true);
        //设置JS交互接口
        mWebView.addJavascriptInterface(new PayJsBridge(), mNameJavaScript);
        //开启DOM storage API功能
        mWebView.getSettings().setDomStorageEnabled(true);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient());
        //设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {

            // Any non-empty URL not starting with http counts as an app link: an alipays: link
            // sets isAlipay and is opened externally. Returning true stops the WebView from trying
            // to load it, while false lets http(s) pages load in place.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //识别出支付应用，使用其他应用打开
                if (!TextUtils.isEmpty(url) && !url.startsWith("http") && !url.startsWith("https")) {
                    if (url.startsWith(SCHEME_ALIPAYS)) {
                        isAlipay = true;//识别出支付宝
                    }
                    toLoadInnerApp(url);
                    return true;
                }
                return false;
            }
        });
        //加载地址
        mWebView.loadUrl(mUrl);
    }

    /**
     * 使用其他应用打开（支付宝支付或微信支付）
     */
    private void toLoadInnerApp(String url) {
        try {
            // If no installed app handles the scheme, startActivity throws and the catch shows a
            // toast, leaving the pay page open.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, ResourceHelper.getResourceId(this, "string", "pay_action_error"), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * JS交互接口
     */
    public final class PayJsBridge {
    }

}
