/*
 * Application subclass that wires up logging and the platform SDK. The constructor sends SDK log
 * output to MainActivity's debug log, records the start time and creates the FqSdk instance;
 * onCreate hands the application to that instance once the base class has initialized.
 * attachBaseContext installs MultiDex support.
 */
package demo.xkl;

import android.content.Context;

import androidx.multidex.MultiDex;

import com.dorrofen.sdk.activity.GAGameSDKApplication;
import com.sdk.base.IPlatformSDKInterface;
import com.sdk.fengqu.FqSdk;
import com.sdk.utils.MyLogUtils;

import demo.MainActivity;

public class MyApplication extends GAGameSDKApplication {

    private static final String TAG = "MyApplication";

    public static Number appStartTime;

    public static IPlatformSDKInterface platSdk;

    public MyApplication() {
        MyLogUtils.init(0, new MyLogUtils.LogCallBack() {
            @Override
            public void onLog(String tag, int level, String msg) {
                MainActivity.addDebugLog(msg);
            }
        });
        appStartTime = System.currentTimeMillis();
        platSdk = new FqSdk();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        platSdk.onAppCreate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }
}
