/*
 * Receives calls from the game page's JavaScript, forwarding messages to the platform SDK and
 * dismissing the splash when loading reports 100.
 */
package demo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

public class JSBridge {

    public Handler m_Handler = new Handler(Looper.getMainLooper());
    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void js2Nactive(final String json) {
        // Interface methods run off the main thread, so the message is posted to the main looper.
        m_Handler.post(new Runnable() {
            @Override
            public void run() {
                MainActivity.platSdk.handleMessage(json);
            }
        });
    }

    @JavascriptInterface
    @SuppressLint("JavascriptInterface")
    public void loading(String pro) {

        if (pro.equals("100")) {
            MainActivity.THIS.onPageLoadComplete();
        }
    }

}
