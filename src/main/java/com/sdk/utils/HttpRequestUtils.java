/*
 * Sends HTTP requests through one shared asynchronous client: GET with query parameters, POST with
 * form parameters, or POST with a JSON entity. Each request method first stores the URL on the
 * MyAsyncHttpResponseHandler it receives. This lets the handler's failure and user-exception logs
 * report which address a response belongs to. A separate helper opens a URL through the system
 * browser chooser, or shows a toast when no installed app can view it.
 */
package com.sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.UnsupportedEncodingException;

public class HttpRequestUtils {
    /**
     * All callers share this one client. The override builds each request with the four-argument
     * AsyncHttpRequest constructor, so the contentType and context passed in are not handed to the
     * request object.
     */
    private static AsyncHttpClient asyncHttpClient = new AsyncHttpClient() {
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
        }
    };

    private HttpRequestUtils() {
    }

    /**
     * setUrl runs before the request is queued because the callbacks read the handler's url later.
     * Reusing one handler for two requests leaves it holding only the second URL.
     */
    public static RequestHandle httpRequest(Context context, String url, RequestParams params, MyAsyncHttpResponseHandler handler) {
        handler.setUrl(url);
        return asyncHttpClient.get(context, url, params, handler);
    }

    public static RequestHandle httpPost(Context context, String url, RequestParams params, MyAsyncHttpResponseHandler handler) {
        handler.setUrl(url);
        return asyncHttpClient.post(context, url, params, handler);
    }

    /**
     * 传Json格式数据的post请求
     */
    public static RequestHandle httpPostJson(Context context, String url, HttpEntity data, MyAsyncHttpResponseHandler handler) {
        // The entity is sent as the request body with the content type fixed to application/json,
        // and no RequestParams are involved.
        handler.setUrl(url);
        return asyncHttpClient.post(context, url, data, "application/json", handler);
    }

    /**
     * Delegates with empty parameters, so the URL is still stamped on the handler.
     */
    public static RequestHandle httpRequest(Context context, String url, MyAsyncHttpResponseHandler handler) {
        return httpRequest(context, url, new RequestParams(), handler);
    }

    public static void openBrowser(Context ctx, String url) {
        // Checking resolveActivity first means startActivity is only called when some app accepts
        // a VIEW intent for this URI; otherwise it would throw.
        Intent intent = new Intent();
        // 系统默认的action
        intent.setAction("android.intent.action.VIEW");
        // 设置分类
        intent.addCategory("android.intent.category.BROWSABLE");
        // 设置intent的data属性
        intent.setData(Uri.parse(url));
        // 当用户没有安装可以处理该请求的应用的时，app不会奔溃，可以使用下面的来判断
        if (intent.resolveActivity(ctx.getPackageManager()) != null) {
            // 可以接收结果，返回可显示用户的Activity或空
            intent.resolveActivity(ctx.getPackageManager());
            ctx.startActivity(Intent.createChooser(intent, "请选择浏览器"));// 跳到用户选择的浏览器去
        } else {
            Toast.makeText(ctx.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * AsyncHttpResponseHandler有些变态，URL没有放在参数里，导致onFailure没法确定是哪个URL。
     * 所以在本地加一层处理
     */
    public abstract static class MyAsyncHttpResponseHandler extends AsyncHttpResponseHandler {
        private static final String TAG = "MyAsyncHttpResponseHandler";
        /**
         * Null until one of the request methods calls setUrl.
         */
        private String url;

        @Override
        public void onFailure(int statusCode, Header[] header, byte[] errorResponse, Throwable e) {
            try {
                // A null error body is logged as the text null. UTF-8 is always supported, so the
                // catch only satisfies the checked exception.
                String body = errorResponse == null ? "null" : new String(errorResponse, "UTF-8");
                MyLogUtils.e(TAG, statusCode + "\n" + url + "\n" + body + "==\n" + Log.getStackTraceString(e));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onUserException(Throwable e) {
            MyLogUtils.e(TAG, url + "\nonUserException:", Log.getStackTraceString(e));
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
