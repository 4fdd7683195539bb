/*
 * Reports lifecycle, account, role, level, checkout, purchase and custom events to the AppLog and
 * GameReportHelper library through one lazily created shared instance. setEnabled(true) has to
 * come before init, since init skips AppLog.init while the flag is false, and each report method
 * likewise returns silently until then. reportResume and reportPause take the Context of the
 * screen being resumed or paused.
 */
package com.dorrofen.sdk.report;

import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.dorrofen.sdk.minterface.Logger;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ToutiaoReporter {

    private boolean enabled;

    private ToutiaoReporter() {
    }

    public static ToutiaoReporter getInstance() {
        return ToutiaoReporter.InstanceHolder.instance;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void init(Context ctx, String channel, int appId) {
        if (this.enabled) {
            // The numeric app id is passed as a string, e.g. 1234 becomes "1234".
            InitConfig config = new InitConfig(String.valueOf(appId), channel);
            config.setUriConfig(0);
            // SDK log lines are redirected to Logger.debug, and the Throwable argument is dropped.
            config.setLogger(new ILogger() {
                @Override
                public final void log(String logStr, Throwable throwable) {
                    Logger.debug("toutiao-log: " + logStr);
                }
            });
            config.setEnablePlay(true);
            AppLog.init(ctx, config);
        }
    }

    public final void reportResume(Context activity) {
        if (this.enabled) {
            AppLog.onResume(activity);
            Logger.debug("======= onResume  report ==========");
        } else {
            Logger.debug("======= no data need to report to toutiao  ==========");
        }
    }

    public final void reportPause(Context activity) {
        if (this.enabled) {
            AppLog.onPause(activity);
        }
    }

    public final void reportRegister() {

        if (this.enabled) {
            // Register and login are both sent with the fixed method label sdk-defined and always
            // marked as successful.
            GameReportHelper.onEventRegister("sdk-defined", true);
        }
    }

    public final void reportLogin() {
        if (this.enabled) {
            GameReportHelper.onEventLogin("sdk-defined", true);
        }
    }

    public final void setUserId(String userId) {
        if (this.enabled) {
            AppLog.setUserUniqueID(userId);
        }
    }

    public final void reportCreateRole(String roleName) {
        if (this.enabled) {
            GameReportHelper.onEventCreateGameRole(roleName);
        }
    }

    public final void reportUpdateLevel(int levelId) {
        if (this.enabled) {
            GameReportHelper.onEventUpdateLevel(levelId);
        }

    }

    public final void reportCheckout(String orderId, String productName, String currency, int price) {
        if (this.enabled) {
            // Quantity is fixed at 1 and the content type is fixed, while currency and price are
            // passed as given.
            GameReportHelper.onEventCheckOut(orderId, productName, null, 1, true, "游戏货币", currency, true, price);
        }
    }

    public final void reportPurchase(String orderId, String productName, String productId, String moneyList, int money) {
        if (this.enabled) {
            GameReportHelper.onEventPurchase(orderId, productName, null, 1, productId, moneyList, true, money);
        }
    }

    public final void reportEvent(String eventName, Map<String, String> values) {
        if (this.enabled) {
            JSONObject params = new JSONObject();

            // Copies each map entry into a JSON object as a string value. A put that throws is
            // printed and the loop moves on to the next key, so one bad entry does not drop the
            // event.
            for (Iterator<String> iterator = values.keySet().iterator(); iterator.hasNext(); ) {
                try {
                    String key = iterator.next();
                    params.put(key, values.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (this.enabled) {
                AppLog.onEventV3(eventName, params);
            }
        }
    }

    private static final class InstanceHolder {
        public static final ToutiaoReporter instance = new ToutiaoReporter();
    }
}
