package androidx.core.content;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the AndroidX core library's ContextCompat (not served here): hands on to the
 * framework's own calls, which exist on every API level this app runs on.
 */
public class ContextCompat {

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static void startActivity(Context context, Intent intent, Bundle options) {
        context.startActivity(intent, options);
    }
}
