/*
 * Wraps TurboAgent to report app activity, page visibility, registration, role and payment events
 * through one lazily created shared instance. Callers must call setEnabled(true) before init,
 * because init checks the flag and otherwise skips TurboAgent.init entirely. After that, each
 * report method acts only while enabled is true.
 */
package com.dorrofen.sdk.report;

import android.app.Activity;
import android.content.Context;

import com.dorrofen.sdk.minterface.Logger;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public final class MonitorReporter {

    private boolean enabled;

    private MonitorReporter() {
    }

    public static MonitorReporter getInstance() {
        return MonitorReporter.InstanceHolder.instance;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void init(Context ctx, String appKey, String appName, String channel) {
        if (this.enabled) {
            Logger.info("monitor sdk enable report");
            // The config always has debug output switched on, and the app key is passed as
            // TurboAgent's app id.
            TurboConfig config = TurboConfig.TurboConfigBuilder
                    .create(ctx)
                    .setAppId(appKey)
                    .setAppName(appName)
                    .setAppChannel(channel)
                    .setEnableDebug(true)
                    .build();
            TurboAgent.init(config);
        } else {
            Logger.info("monitor sdk not enable report");
        }
    }

    /**
     * Both page methods pass the Activity straight to TurboAgent, so the caller supplies the one
     * actually being resumed or paused.
     */
    public final void reportPageResume(Activity activity) {
        if (this.enabled) {
            // The verbose log sits inside the enabled branch, so a disabled reporter prints
            // nothing for these events.
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onPageResume ----");
            TurboAgent.onPageResume(activity);
        }
    }

    public final void reportPagePause(Activity activity) {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onPagePause ----");
            TurboAgent.onPagePause(activity);
        }
    }

    public final void reportRegister() {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "register ----");
            TurboAgent.onRegister();
        }

    }

    public final void reportActive() {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onActive ----");
            TurboAgent.onAppActive();
        }

    }

    /**
     * The role is identified to TurboAgent by its name, not by an id.
     */
    public final void reportRoleCreate(String roleName) {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onRoleCreate ----" + roleName);
            TurboAgent.onGameCreateRole(roleName);
        }

    }

    public final void reportRoleLevelUpdate(int roleLevel) {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onRoleLevelUpdate ----" + roleLevel);
            TurboAgent.onGameUpgradeRole(roleLevel);
        }

    }

    public final void reportOrderCreate(double price) {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onOrderCreate ----" + price);
        }

    }

    public final void reportOrderPaySuccess(Double price) {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onOrderPaySuc ----" + price);
        }
    }

    /**
     * Forwards the price unchanged to TurboAgent.onPay; no currency or order id goes with it.
     */
    public final void reportPaid(double price) {
        if (this.enabled) {
            Logger.verbose("MonitorReport:" + "--------------------------------" + "onPaid ----" + price);
            TurboAgent.onPay(price);
        }

    }

    private static final class InstanceHolder {
        public static final MonitorReporter instance = new MonitorReporter();
    }
}
