/*
 * Wraps an Android WebView that loads a remote page and answers selected asset requests from local
 * storage instead of the network. start stores the cache prefix and the cache directory derived
 * from it, and shouldInterceptRequest reads both, so start must run before any request is
 * intercepted. A matching request is looked up first through SaveDataUtils.findInLocal, then in an
 * MD5-named file store under the cache directory, which is filled on a miss by writing the URL to
 * that file. The other methods pass lifecycle, visibility, JavaScript bridge and script calls
 * straight to the wrapped view.
 */
package demo.xkl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;

import demo.MainActivity;
import demo.utils.MD5Utils;
import demo.utils.SaveDataUtils;

import java.io.File;
import java.io.InputStream;
import java.net.URLDecoder;

public class BaseWebView {

    private WebView webView;

    private String cacheDir;

    private String cacheUrl = "";

    private static final String TAG = "BaseWebView";

    private String domain = "";

    private WebViewClient webViewClient = new WebViewClient() {
        // WebView开始加载页面时回调
        // 参数①：WebView  ②：WebView当前加载页面的URL

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        }

        // WebView完成加载页面时回调
        // 参数①：WebView  ②：WebView当前加载页面的URL

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.d("webGame", "onPageFinished: ");
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Builds the dialog from the wrapped view's context; with no click listener, the
            // button only closes the dialog, and cancelable false means only that button dismisses
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseWebView.this.webView.getContext());

            builder.setTitle("提示"); // 设置标题
            builder.setMessage("程序加载失败， 请检查网络状态!").setPositiveButton("确定",
                    null); // 设置内容

            builder.setCancelable(false); // 禁止点击外部区域取消对话框
            AlertDialog myDialog = builder.create();
            myDialog.setTitle("提示"); // 主动设置 Title

            myDialog.show();
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String requestUrl = request.getUrl().toString();
            Log.i(TAG, "shouldInterceptRequest: thread:" + Thread.currentThread().getName());
            if ((requestUrl.contains("http://") || requestUrl.contains("https://")) && requestUrl.contains(cacheUrl)) { // cache
                String urlWithoutScheme = requestUrl.replace("http://", "").replace("https://", "");
                String path = urlWithoutScheme.replace(cacheUrl, "");
                // A file directly under the prefix, with no further slash, has no type and is
                // always loaded from the network.
                if (path.contains("/")) {
                    String type = path.substring(0, path.indexOf("/"));
                    if (type.equals("code") || type.equals("font") || type.equals("version")
                            || type.equals("mini_game")
                            || type.equals("res")) {
                        try {
                            // The key keeps the query string and has percent escapes decoded, so
                            // "res/a%20b.png?v=1" is looked up as "res/a b.png?v=1".
                            String key = URLDecoder.decode(path, "utf-8");
                            InputStream is = SaveDataUtils
                                    .findInLocal(key);
                            if (is != null) {
                                Log.d(TAG, "本地缓存 ---- requestUrl:" + requestUrl);
                                return new WebResourceResponse("application/octet-stream", "utf-8", is);
                            } else {
                                String cacheDirPath = SaveDataUtils.getCacheFilePath(cacheDir);
                                File sourcePath = new File(cacheDirPath);
                                if (sourcePath.exists()) {
                                    // Dropping the query makes "...a.png?v=1" and "...a.png?v=2"
                                    // hash to the same file, so a version change in the query
                                    // alone does not refresh the cached copy.
                                    if (urlWithoutScheme.contains("?")) {
                                        urlWithoutScheme = urlWithoutScheme.substring(0, urlWithoutScheme.indexOf("?"));
                                    }
                                    String md5 = MD5Utils.stringToMD5(urlWithoutScheme);
                                    // The first two characters of the hash name a subdirectory
                                    // that holds the file, keeping individual folders small.
                                    File md5File = new File(cacheDirPath + "/" + (md5.substring(0, 2)));
                                    if (!md5File.exists()) {
                                        md5File.mkdirs();
                                    }
                                    md5File = new File(cacheDirPath + "/" + (md5.substring(0, 2)) + "/"
                                            + MD5Utils.stringToMD5(urlWithoutScheme));

                                    if (md5File.exists()) {
                                        Log.d(TAG, "缓存命中 ---- requestUrl:" + requestUrl);
                                        return SaveDataUtils.getWebResource(md5File, requestUrl);
                                    } else {
                                        // If the write fails, control falls through to the default
                                        // network load.
                                        if (SaveDataUtils.writeUrlToFile(md5File, requestUrl)) {
                                            Log.d(TAG, "添加缓存 ++++ requestUrl:" + requestUrl);
                                            return SaveDataUtils.getWebResource(md5File, requestUrl);
                                        }
                                    }
                                } else {
                                    // On the first request the directory is only created, and this
                                    // request still goes to the network; caching starts with later
                                    // requests.
                                    sourcePath.mkdirs();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // The base implementation returns null, which tells the WebView to fetch the resource
            // itself.
            return super.shouldInterceptRequest(view, request);
        }

    };

    // 实现相关回调方法
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示"); // 设置标题
                builder.setMessage(message).setPositiveButton("确定", null); // 设置内容
                builder.setCancelable(false); // 禁止点击外部区域取消对话框
                AlertDialog myDialog = builder.create();
                myDialog.setTitle("提示"); // 主动设置 Title
                myDialog.show();
            } catch (Exception e) {

            }

            // Confirming at once lets the page's script continue without waiting for the user to
            // close the dialog; returning true stops the WebView from showing its own alert.
            result.confirm();
            return true;
        }

        // 获取加载进度
        // 参数1. 获取当前WebView的试图 2:当前加载进度（0-100）
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        // 获取Web页面的title
        // 参数1.获取当前Webview试图2.网页的标题 ex:百度 CSDN

        @Override
        public void onReceivedTitle(WebView view, String title) {

            super.onReceivedTitle(view, title);
            Log.i("onReceivedTitle", "网页标题:" + title);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.i(TAG, "onConsoleMessage: " + consoleMessage.sourceId() + ":" +
                    consoleMessage.messageLevel().name() + ":" + consoleMessage.lineNumber() + ":" +
                    consoleMessage.message());
            // Returning true marks the message as handled, so the WebView does not log it a second
            // time.
            return true;
        }
    };

    public BaseWebView(WebView webView) {
        this.webView = webView;
        // This static switch turns on remote debugging for every WebView in the process, not just
        // this one.
        WebView.setWebContentsDebuggingEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);
        // Downloads are not saved here; the URL is handed to whichever app handles ACTION_VIEW,
        // using MainActivity.THIS as the launching context.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Log.e("HEHE", "开始下载");
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                ContextCompat.startActivity(MainActivity.THIS, intent, null);
            }
        });
        // Bypassing the HTTP cache leaves the intercepted files as the only cache for matching
        // requests.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
    }

    @SuppressLint({"JavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void start(String address, String cacheUrl) {
        this.cacheUrl = cacheUrl;

        // domain
        String reqUrl = address.replace("http://", "").replace("https://", "");
        domain = reqUrl.split("[/?#]", 2)[0];

        cacheDir = cacheUrl.replaceAll("\\.", "_");
        cacheDir = "/" + cacheDir.replaceAll("/", "_");
        webView.loadUrl(address);
    }

    @JavascriptInterface
    public void getClient(String msg) {
        // Only logs the message it is given.
        Log.i("ansen", "html调用客户端:" + msg);
    }

    /**
     * Android调用JS
     *
     * @param object
     */
    public void sendMessageToWeb(JSONObject object) {
        // escape for the single-quoted JS string literal
        String json = object.toJSONString().replace("\\", "\\\\").replace("'", "\\'");
        // A javascript: URL runs in the currently loaded page, which must define java2Js for the
        // message to be received.
        String cmd = "javascript:java2Js('" + json + "')";
        webView.loadUrl(cmd);
    }

    public void onDestroy() {
        // After destroy the WebView cannot be used, so no other method of this wrapper should be
        // called afterwards.
        webView.destroy();
    }

    public void onPause() {
        webView.onPause();
    }

    public void onResume() {
        webView.onResume();
    }

    public void show() {
        webView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        webView.setVisibility(View.INVISIBLE);
    }

}
