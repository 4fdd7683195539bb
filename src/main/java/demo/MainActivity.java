/*
 * Hosts the game in a web view. On construction it takes the platform SDK from the application.
 * After initGame it reads a local JSON config, fetches the server config asynchronously, then
 * builds the game URL and loads it into the web view. Control runs from initGame to loadH5Config,
 * whose success callback stores the parsed config and calls initEngine, which runs startGame once.
 * The splash shown by initGame is dismissed by onPageLoadComplete, which JSBridge calls when the
 * page reports loading at 100. Lifecycle, result and permission callbacks are forwarded to the
 * platform SDK, to the web view once created, and to GAGameSDK.
 */
package demo;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSONObject;
import com.dorrofen.sdk.minterface.GAGameSDK;
import com.itsnows.upgrade.UpgradeManager;
import com.itsnows.upgrade.UpgradeUtil;
import com.itsnows.upgrade.model.bean.UpgradeOptions;
import com.sdk.base.IPlatformSDKInterface;
import com.sdk.base.models.H5ConfigResponseObject;
import com.sdk.utils.ExceptionCatchUtils;
import com.sdk.utils.FileUtils;
import com.sdk.utils.HttpRequestUtils;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.ResourceUtils;
import com.sdk.utils.UploadLogUtils;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.smarx.notchlib.utils.ScreenUtil;
import com.zjmg.xjl.R;

import cz.msebera.android.httpclient.Header;

import demo.utils.ProgressUploadUtils;
import demo.utils.SaveDataUtils;
import demo.utils.report.LoadReport;
import demo.xkl.MyApplication;
import demo.xkl.WebViewGame;

import java.io.File;

/**
 * 主界面
 */
public class MainActivity extends Activity {
    /**
     * 检测更新
     */
    public final static int AR_CHECK_UPDATE = 1;
    /**
     * 申请权限请求码
     */
    public static final int REQUEST_CODE_OF_PERMISSION = 1301;
    private static final String TAG = "MainActivity";

    /**
     * Set by the constructor to the newest instance; JSBridge and addDebugLog reach the activity
     * through it.
     */
    public static MainActivity THIS;

    /**
     * Copied from MyApplication in the constructor, so the application must have created it before
     * this activity is built. JSBridge forwards page messages to it.
     */
    public static IPlatformSDKInterface platSdk;
    /**
     * Created in initGame; onPageLoadComplete relies on it being set.
     */
    public static SplashDialog mSplashDialog;
    /**
     * Guards startGame so the game URL is loaded into the web view only once.
     */
    public boolean isLoad = false;
    /**
     * Null until initGame runs; the lifecycle methods check it before forwarding.
     */
    public WebViewGame gameWebview;
    private JSONObject androidCfgjson;
    private H5ConfigResponseObject h5ConfigResponseObject;
    private String platformType;
    private String channelId;
    private String apkUpdateConfig;
    private int apkVersion;
    private String updateGroup;
    /**
     * Replaced by platSdk.getPid() in initGame, and then used in the update path, the game URL and
     * the server config.
     */
    private String pid = "-2";
    /**
     * 调试输出
     */
    TextView debugTextView;
    /**
     * 调试信息
     */
    StringBuffer debugString = new StringBuffer();
    /**
     * 退出程序的标志
     */
    boolean isExit = false;
    /**
     * 调试开关
     */
    private final boolean DEBUG = false;

    public MainActivity() {
        THIS = this;
        platSdk = MyApplication.platSdk;
        ExceptionCatchUtils.catchException();
    }

    /**
     * 生命周期-onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化资源管理
        ResourceUtils.init(this, true);
        SaveDataUtils.setup(this);
        // 输出更新信息
        System.out.println("######   MainActivity --> onCreate ");
        // Resource and save-data setup come before the SDK's onCreate. Game loading starts later,
        // in initGame.
        platSdk.onCreate(this);
        ProgressUploadUtils.upload(LoadReport.ON_CREATE);
    }

    /**
     * Reads apkUpdateConfig, so it must run after initGame has computed it. The download target is
     * the external Download folder plus the package name and F.apk; for example, package a.b gives
     * Download/a.bF.apk.
     */
    private void checkUpgrade() {
        UpgradeOptions options = null;


        MyLogUtils.e(TAG, "VERSION CODE:" + UpgradeUtil.getVersionCode(this));
        options = new UpgradeOptions.Builder()
                .setTheme(ContextCompat.getColor(this, R.color.colorPrimary))
                .setDescription("更新通知栏")
                // 更新配置地址
                .setUrl(apkUpdateConfig)
                .setStorage(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Download/" + getPackageName() + "F.apk"))
                .setMultithreadEnabled(true)
                .setMultithreadPools(10)
                .setMd5(null)
                .setAutocleanEnabled(false)
                .setAutomountEnabled(false)
                .build();

        final UpgradeManager manager = new UpgradeManager(this);

        manager.checkForUpdates(options, true);
    }

    public void initGame() {
        ProgressUploadUtils.upload(LoadReport.ON_AGREE_PRI_CALLBACK);
        //全屏
        try {
            // A failure to go fullscreen is only printed, so startup continues.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.showSplash();
        gameWebview = new WebViewGame(this);
        pid = platSdk.getPid();
        // A missing or empty configFile extra falls back to gameConfig.json.
        String jsonCfg = getIntent().getStringExtra("configFile");
        if (TextUtils.isEmpty(jsonCfg)) {
            jsonCfg = "gameConfig.json";
        }
        androidCfgjson = FileUtils.getJson(this, jsonCfg);
        if (androidCfgjson.containsKey("logLevel")) {
            MyLogUtils.setLogLevel(androidCfgjson.getInteger("logLevel"));
        }
        platformType = androidCfgjson.getString("platformType");
        channelId = androidCfgjson.getString("channelId");
        apkVersion = androidCfgjson.getInteger("apkVersion");
        updateGroup = androidCfgjson.getString("updateGroup");
        String apkUpdateGroup = androidCfgjson.getString("apkUpdateGroup");
        // With platformType P, apkUpdateGroup G, pid 7 and channelId 3, an apkUpdateConfig of B
        // becomes B/P/G/7/update_3.json. A value already ending in .json is used unchanged.
        String subPath = platformType + "/" + apkUpdateGroup + "/" + pid;
        apkUpdateConfig = fixedConfigUrl(androidCfgjson, "apkUpdateConfig", subPath, "update_" + channelId + ".json");
        // This is the local default; loadH5Config replaces it when the server config carries a
        // __SER_URL__.
        UploadLogUtils.setErrLogUrl(androidCfgjson.getString("errLogUrl"));
        //加载h5服务器当前地址，以及上报地址
        loadH5Config();
        //初始化强制更新
        checkUpgrade();
    }

    private String fixedConfigUrl(JSONObject androidCfgjson, String cfgKey, String subPath, String dftFileName) {
        String versionCfgUrl = androidCfgjson.getString(cfgKey);
        // Only the .json suffix decides whether the value is treated as a full file address or as
        // a base folder.
        if (versionCfgUrl.endsWith(".json")) {
            return versionCfgUrl;
        }
        return versionCfgUrl + "/" + subPath + "/" + dftFileName;
    }

    /**
     * Static entry point that forwards to the current instance and does nothing before one exists.
     */
    public static void addDebugLog(String... info) {
        if (THIS != null) {
            THIS.debugLog(info);
        }
    }

    public void debugLog(String... info) {

    }

    /**
     * When the screen has a notch, the window is shortened by the first notch rectangle's height
     * and pinned to the bottom. For example, a 2340-pixel screen with an 80-pixel notch gives a
     * 2260-pixel window. Any exception, such as from an empty rectangle list, is logged and the
     * window is left as it was.
     */
    public void checkNotch() {
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    try {
                        for (Rect rect : notchScreenInfo.notchRects) {
                            Log.i(TAG, "notch screen Rect =  " + rect.toShortString());
                        }
                        final int[] size = ScreenUtil.getScreenSize(MainActivity.this);
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.height=size[1]-notchScreenInfo.notchRects.get(0).height();
                        lp.gravity = Gravity.BOTTOM;
                        getWindow().setAttributes(lp);
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, Log.getStackTraceString(e));
                    }
                }
            }
        });
    }

    /**
     * Reports the config-load stage before starting the game; reached from the server config
     * callback.
     */
    public void initEngine() {
        ProgressUploadUtils.upload(LoadReport.ON_CONFIG_LOAD);
        startGame();
    }

    /**
     * Needs h5ConfigResponseObject and the fields set by initGame; isLoad makes any later call
     * return at once.
     */
    private void startGame() {
        if (isLoad) {
            return;
        }
        isLoad = true;
        //加载游戏中心
        platSdk.setGameConfig(h5ConfigResponseObject);
        String webGameUrl = h5ConfigResponseObject.getString("webGameUrl");
        StringBuilder urlBuilder = new StringBuilder(webGameUrl);
        webGameUrl = webGameUrl.replace("https://", "").replace("http://", "");
        String wPath = webGameUrl.substring(0, webGameUrl.lastIndexOf("/") + 1);
        // The first parameter opens with '?', so webGameUrl is expected to have no query of its
        // own.
        addGameUrlParams(urlBuilder, "platformType", platformType, true);
        // gameUrlParams is appended raw after '&', so it must already be in key=value&key=value
        // form.
        String gameUrlParams = androidCfgjson.getString("gameUrlParams");
        if (!TextUtils.isEmpty(gameUrlParams)) {
            urlBuilder.append('&');
            urlBuilder.append(gameUrlParams);
        }

        // Values are appended without URL encoding, giving for example
        // ?platformType=P&channelId=3&apkVersion=12&pid=7 and so on through sdkType.
        addGameUrlParams(urlBuilder, "channelId", channelId);
        addGameUrlParams(urlBuilder, "apkVersion", Integer.toString(apkVersion));
        addGameUrlParams(urlBuilder, "pid", pid);
        addGameUrlParams(urlBuilder, "updateGroup", updateGroup);
        addGameUrlParams(urlBuilder, "resVersion", String.valueOf(h5ConfigResponseObject.getVersion()));
        addGameUrlParams(urlBuilder, "sdkType", androidCfgjson.getString("platformType"));
        webGameUrl = urlBuilder.toString();
        // Notch handling is requested before the page starts loading.
        checkNotch();
        gameWebview.start(webGameUrl, wPath);
    }

    /**
     * isFirst chooses '?' over '&' as the separator placed before key=val.
     */
    private void addGameUrlParams(StringBuilder sb, String key, String val, boolean isFirst) {
        if (isFirst) {
            sb.append('?');
        } else {
            sb.append('&');
        }
        sb.append(key);
        sb.append('=');
        sb.append(val);
    }

    private void addGameUrlParams(StringBuilder sb, String key, String val) {
        addGameUrlParams(sb, key, val, false);
    }

    /**
     * Sends a GET to versionUrl/updateGroup/config.json; for example, versionUrl V and group g
     * give V/g/config.json.
     */
    private void loadH5Config() {
        HttpRequestUtils.httpRequest(this, androidCfgjson.getString("versionUrl") + "/" + updateGroup + "/" + "config.json", new HttpRequestUtils.MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, final Header[] headers, final byte[] body) {
                // Any other status that reaches onSuccess is only logged, with no toast and no
                // game start.
                if (statusCode == 200) {
                    try {
                        final String content = new String(body, "UTF-8");
                        JSONObject configJson = JSONObject.parseObject(content);

                        // The body is parsed twice: once into the typed config object, and once
                        // into a plain JSONObject. That JSONObject is stored on the typed object
                        // along with the raw text and the pid.
                        H5ConfigResponseObject o = JSONObject.parseObject(content, H5ConfigResponseObject.class);
                        o.set__PLATFORM_ID__(pid);
                        o.setDataStr(content);
                        o.setJsonObj(configJson);
                        // __SER_URL__ is joined to api/clientlog.php with no slash added, so it
                        // needs a trailing slash.
                        if (!TextUtils.isEmpty(o.get__SER_URL__())) {
                            UploadLogUtils.setErrLogUrl(o.get__SER_URL__() + "api/clientlog.php");
                        }
                        // Assigned before initEngine because startGame reads it. Exceptions thrown
                        // while starting the game are also caught below and shown as the
                        // config-load error.
                        h5ConfigResponseObject = o;
                        initEngine();
                    } catch (Exception e) {
                        MyLogUtils.e(TAG, " loadH5ConfigException:" + Log.getStackTraceString(e));
                        showToast(getString(R.string.mainConfigLoadError));
                    }
                } else {
                    MyLogUtils.e(TAG, "加载配置文件失败" + statusCode);
                }
            }

            // The parent logs the status, URL, body and stack trace before the toast is shown.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
                showToast(getString(R.string.mainConfigLoadError));
            }
        });
    }

    /**
     * 生命周期-onActivityResult
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 交付回调操作
        platSdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 生命周期-onPause
     */
    @Override
    protected void onPause() {
        super.onPause();

        platSdk.onPause();
        if (gameWebview != null) {
            gameWebview.onPause();
        }
        GAGameSDK.onPause();
        Log.e(TAG, "onPause");
    }

    /**
     * 生命周期-onResume
     */
    @Override
    protected void onResume() {
        super.onResume();

        platSdk.onResume();


        if (gameWebview != null) {
            gameWebview.onResume();

        }
        // GAGameSDK.onResume runs 2000 ms after resume, while onPause calls into it immediately. A
        // pause within two seconds therefore comes before the delayed resume call.
        new Handler(getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                GAGameSDK.onResume();
            }
        }, 2000);
        Log.e(TAG, "onResume");
    }

    private void showToast(String str) {
        MyLogUtils.i("showToast", str);
        Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * 生命周期-onDestroy
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        platSdk.onDestroy();
        if (gameWebview != null) {
            gameWebview.onDestroy();
        }

        GAGameSDK.onDestroy(this);
        Log.e(TAG, "onDestroy");
    }

    /**
     * 按键事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        platSdk.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        platSdk.onStart();
        GAGameSDK.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

        platSdk.onStop();

        GAGameSDK.onStop();
        Log.e(TAG, "onStop");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        platSdk.onNewIntent(intent);

    }

    /**
     * super.onBackPressed is not called, so the back key does not finish the activity here and is
     * left to GAGameSDK.onExit.
     */
    @Override
    public void onBackPressed() {

        GAGameSDK.onExit();

    }

    /**
     * Android 6.0权限申请
     *
     * @param requestCode  请求码
     * @param permissions  权限内容
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded before the local check, for every request code.
        platSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are matched by position, assuming the request listed READ_PHONE_STATE,
        // READ_EXTERNAL_STORAGE, ACCESS_FINE_LOCATION and WRITE_EXTERNAL_STORAGE in that order.
        // Shorter arrays skip the missing checks. For grantResults of granted then denied, the
        // toast names only READ_EXTERNAL_STORAGE.
        if (requestCode == REQUEST_CODE_OF_PERMISSION) {
            boolean denied = false;
            StringBuilder msg = new StringBuilder();
            msg.append("未获取到");
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                msg.append("READ_PHONE_STATE ");
            }

            if (grantResults.length > 1 && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                msg.append("READ_EXTERNAL_STORAGE ");
            }

            if (grantResults.length > 2 && grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                msg.append("ACCESS_FINE_LOCATION ");
            }
            if (grantResults.length > 3 && grantResults[3] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                msg.append("WRITE_EXTERNAL_STORAGE ");
            }

            msg.append("权限");

            if (denied) {
                Toast.makeText(this, msg.toString(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Null until the server config has loaded.
     */
    public H5ConfigResponseObject getH5ConfigResponseObject() {
        return h5ConfigResponseObject;
    }

    /**
     * Called by JSBridge when the page reports loading at 100; needs the mSplashDialog created in
     * initGame.
     */
    public void onPageLoadComplete() {
        mSplashDialog.dismissSplash();
    }

    /**
     * Messages sent before initGame creates the web view are dropped.
     */
    public void sendMessageToH5(JSONObject jsonObject) {
        if (gameWebview != null) {
            gameWebview.sendMessageToH5(jsonObject);
        }
    }

}
