/*
 * Forwards game lifecycle, account, role, level and purchase events to the GDTAction and
 * ActionUtils reporting library through one lazily created instance. Each report method first
 * checks enabled and does nothing while it is false.
 */
package com.dorrofen.sdk.report;

import com.dorrofen.sdk.minterface.Logger;
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;

public final class GdtReporter {

    private boolean enabled;

    private GdtReporter() {
    }

    /**
     * The holder class is loaded on the first call, so the instance is created lazily. JVM class
     * initialization makes that creation happen once, even across threads.
     */
    public static GdtReporter getInstance() {
        return GdtReporter.InstanceHolder.instance;
    }

    public final void reportResume() {
        if (this.enabled) {
            GDTAction.logAction("START_APP");
            Logger.debug("======= onResume  report ==========");
        } else {
            Logger.debug("======= no data need to report to gdt  ==========");
        }
    }

    public final void reportRegister() {
        if (this.enabled) {
            ActionUtils.onRegister("REGISTER", true);
        }
    }

    public final void reportLogin() {
        if (this.enabled) {
            ActionUtils.onLogin("sdk-defined", true);
        }
    }

    public final void reportCreateRole(String roleId) {
        if (this.enabled) {
            ActionUtils.onCreateRole(roleId);
        }
    }

    public final void reportUpdateLevel(int levelId) {
        if (this.enabled) {
            ActionUtils.onUpdateLevel(levelId);
        }
    }

    public final void reportCheckout(String orderId, String productName, int productPrice) {
        if (this.enabled) {
            // The price travels as a text label, e.g. 600 becomes "CNY:600", with a fixed quantity
            // of 1 and a fixed content type.
            ActionUtils.onCheckout(orderId, productName, null, 1, true, "游戏货币", "CNY:" + productPrice, true);
        }
    }

    public final void reportPurchase(String orderId, String productName, String productId, String moneyList, int money) {
        if (this.enabled) {
            ActionUtils.onPurchase(orderId, productName, null, 1, productId, moneyList, money, true);
        }
    }

    private static final class InstanceHolder {
        public static final GdtReporter instance = new GdtReporter();
    }
}
