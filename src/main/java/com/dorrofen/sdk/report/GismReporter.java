/*
 * Sends account, role, level, order and payment events to GismSDK through one shared instance
 * created lazily by a holder class. setEnabled turns reporting on or off for all methods at once,
 * and while it is false each method returns without logging or sending. Each event is built with
 * GismEventBuilder and sent singly through GismSDK.onEvent.
 */
package com.dorrofen.sdk.report;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.dorrofen.sdk.minterface.Logger;

public final class GismReporter {

    private boolean enabled;

    private GismReporter() {
    }

    public static GismReporter getInstance() {
        return GismReporter.InstanceHolder.instance;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final void reportRegister(String accountType, boolean regSuc) {
        if (this.enabled) {
            Logger.debug("GISMReport--=register");
            GismSDK.onEvent(GismEventBuilder
                    .onRegisterEvent()
                    .isRegisterSuccess(regSuc)
                    .registerType(accountType).build());
        }
    }

    public final void reportLogin(String key, boolean loginSuc) {
        if (this.enabled) {
            Logger.debug("GISMReport--=login");
            // Login goes out as a custom event named login, whose single entry maps the caller's
            // key to "true" or "false".
            GismSDK.onEvent(GismEventBuilder
                    .onCustomEvent()
                    .action("login")
                    .putKeyValue(key, String.valueOf(loginSuc))
                    .build());
        }
    }

    public final void reportCreateRole(String roleId) {
        if (this.enabled) {
            Logger.debug("GISMReport--=createRole");
            GismSDK.onEvent(GismEventBuilder
                    .onRoleEVent()
                    .putKeyValue("roleId", roleId)
                    .build());
        }
    }

    public final void reportUpdateLevel(int level) {
        if (this.enabled) {
            Logger.debug("GISMReport--=updateLevel");
            GismSDK.onEvent(
                    GismEventBuilder
                            .onUpgradeEvent()
                            .level(level)
                            .build());
        }
    }

    /**
     * The order is folded into the action name itself, and no key-value data is attached. For
     * example, order A1 with price 6 gives the action "A1-CNY:-6".
     */
    public final void reportOrder(String orderId, int productPrice) {
        if (this.enabled) {
            Logger.debug("GISMReport--=reportOrder");
            GismSDK.onEvent(GismEventBuilder
                    .onCustomEvent()
                    .action(orderId + "-" + "CNY:" + "-" + productPrice)
                    .build());
        }
    }

    public final void reportPayment(String orderId, String payType, int productPrice) {
        if (this.enabled) {
            Logger.debug("GISMReport--=reportPayment");
            // Every payment is sent as successful, with quantity 1 and the order id as the content
            // name, so callers should call this only after payment succeeds.
            GismSDK.onEvent(
                    GismEventBuilder
                            .onPayEvent()
                            .isPaySuccess(true)
                            .payAmount(productPrice)
                            .contentType("游戏货币")
                            .contentName(orderId)
                            .contentNum(1)
                            .payChannelName(payType)
                            .build());
        }
    }

    private static final class InstanceHolder {
        public static final GismReporter instance = new GismReporter();
    }
}
