package com.gism.sdk;

import com.gism.sdk.event.CustomGismEvent;
import com.gism.sdk.event.RoleGismEvent;

/**
 * Stand-in for the GISM attribution SDK's event builders (ad attribution, not rebuilt).
 */
public class GismEventBuilder extends GismEvent.Builder {

    private GismEventBuilder(String name) {
        super(name);
    }

    public static GismEventBuilder onRegisterEvent() {
        return new GismEventBuilder("register");
    }

    public static GismEventBuilder onUpgradeEvent() {
        return new GismEventBuilder("upgrade");
    }

    public static GismEventBuilder onPayEvent() {
        return new GismEventBuilder("pay");
    }

    public static CustomGismEvent.Builder onCustomEvent() {
        return new CustomGismEvent.Builder();
    }

    public static RoleGismEvent.Builder onRoleEVent() {
        return new RoleGismEvent.Builder();
    }

    public GismEventBuilder isRegisterSuccess(boolean success) {
        return put("registerSuccess", success);
    }

    public GismEventBuilder registerType(String type) {
        return put("registerType", type);
    }

    public GismEventBuilder level(int level) {
        return put("level", level);
    }

    public GismEventBuilder isPaySuccess(boolean success) {
        return put("paySuccess", success);
    }

    public GismEventBuilder payAmount(int amount) {
        return put("payAmount", amount);
    }

    public GismEventBuilder contentType(String type) {
        return put("contentType", type);
    }

    public GismEventBuilder contentName(String name) {
        return put("contentName", name);
    }

    public GismEventBuilder contentNum(int num) {
        return put("contentNum", num);
    }

    public GismEventBuilder payChannelName(String channel) {
        return put("payChannelName", channel);
    }
}
