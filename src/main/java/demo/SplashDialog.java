/*
 * Full-screen dialog showing one solid-coloured view; back cannot cancel it, so the caller must
 * call dismissSplash to remove it.
 */
package demo;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.View;

/**
 * 闪屏：游戏页面加载完成前盖住整个屏幕（占位画面：一块纯色）
 */
public class SplashDialog extends Dialog {

    public SplashDialog(Activity activity) {
        // The no-title fullscreen theme makes the dialog cover the whole screen.
        super(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
        View placeholder = new View(activity);
        placeholder.setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
        setContentView(placeholder);
        setCancelable(false);
    }

    public void showSplash() {
        show();
    }

    public void dismissSplash() {
        dismiss();
    }
}
