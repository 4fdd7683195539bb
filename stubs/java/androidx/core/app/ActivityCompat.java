package androidx.core.app;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for the AndroidX core library's ActivityCompat (not served here): hands on to the
 * framework's own permission calls.
 */
public class ActivityCompat extends ContextCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
