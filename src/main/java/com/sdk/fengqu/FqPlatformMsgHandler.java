/*
 * Implements the platform operations on GAGameSDK. Login, logout, pay and data reporting each pass
 * the shared FqSdkCallBack, whose results return through handleLoginCallback (type 0) and
 * handlePayCallback (type 1) to the page. setSdkCallBack must be called before messages arrive,
 * since every SDK call hands over that callback. The logining flag suppresses repeat login
 * requests until FqSdkCallBack clears it. A payment also sends a type 2 order description to the
 * page right after the SDK pay call.
 */
package com.sdk.fengqu;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dorrofen.sdk.minterface.GAGameSDK;
import com.sdk.base.msg.PlatformMsgHandler;
import com.sdk.utils.MyLogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 平台消息处理：登录、登出、支付、数据上报
 */
public class FqPlatformMsgHandler extends PlatformMsgHandler<FqSdk> {
    private static final String TAG = "Q1PlatformMsgHandler";
    private FqSdkCallBack fqSdkCallBack;


    //用于判断是否正在登录
    boolean logining = false;


    @Override
    public void setSdkInterface(FqSdk sdk) {
        super.setSdkInterface(sdk);
    }

    @Override
    public String getTag() {
        return "fengqu.user";
    }

    @Override
    protected void login(JSONObject data) {
        if (logining) {
            return;
        }
        logining = true;
        //调用SDK的登录方法
        GAGameSDK.login(getMainActivity(), fqSdkCallBack);
    }

    @Override
    protected void logout(JSONObject data) {
        GAGameSDK.logout(getMainActivity(), getMainActivity(), fqSdkCallBack);
    }

    @Override
    protected void idAuth(JSONObject data) {
        data.getBoolean("closable").booleanValue();
    }

    @Override
    protected void pay(JSONObject data) {
        MyLogUtils.d(TAG, "StoreSystem.Pay");
        final int serverId = data.getIntValue("serverId");
        final String roleId = data.getString("roleId");
        final String userId = data.getString("userId");
        // money is read as a whole number and scaled by 100 only for the SDK call; e.g. 6 becomes
        // "600" there, while the type 2 message keeps "6".
        final long money = data.getLongValue("money");
        final String item = data.getString("item");
        final String orderNo = data.getString("orderNo");
        final String currencyType = data.getString("currencyType");
        final String orderSign = data.getString("orderSign");
        final String userdata = data.getString("userdata");
        final String productName = data.getString("productName");
        MyLogUtils.d(TAG, "serverId:" + serverId);
        MyLogUtils.d(TAG, "roleId:" + roleId);
        MyLogUtils.d(TAG, "userId:" + userId);
        MyLogUtils.d(TAG, "money:" + money);
        MyLogUtils.d(TAG, "item:" + item);
        MyLogUtils.d(TAG, "orderNO:" + orderNo);
        MyLogUtils.d(TAG, "currencyType:" + currencyType);
        MyLogUtils.d(TAG, "orderSign:" + orderSign);
        MyLogUtils.d(TAG, "userdata:" + userdata);

        String orderItem;
        String payCallBack;
        // item and userdata are URL-encoded before use; if encoding fails, the payment is
        // abandoned without telling the page.
        try {
            orderItem = URLEncoder.encode(item, "UTF-8");
            payCallBack = URLEncoder.encode(userdata, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        MyLogUtils.d(TAG, "orderItem:" + orderItem);
        // Only the encoded item, order number, amount and product name reach the SDK call; the
        // other arguments are carried but unused by it.
        pay(serverId, roleId, userId, orderNo, money, orderItem, orderSign, payCallBack, currencyType, productName);
        handlePayBegin(serverId, roleId, money + "", orderItem, orderNo, orderSign, currencyType);
    }

    private void pay(int serverId, String roleId, String userId, String orderNo, long money, String orderItem, String orderSign, String payCallBack, String currencyType, String productName) {
        // The amount string is 100 times money, e.g. money 12 gives "1200", with the app id read
        // from manifest metadata.
        GAGameSDK.pay(getMainActivity(), getMainActivity(), getSdkInterface().getAppId(), productName, "" + 100L * money, orderNo, orderItem, fqSdkCallBack);
    }

    private void handlePayBegin(int serverId, String roleId, String money, String orderItem, String orderNo, String orderSign, String currencyType) {
        JSONObject json = new JSONObject();
        json.put("serverId", serverId);
        json.put("roleId", roleId);
        json.put("money", money);
        json.put("orderItem", orderItem);
        json.put("orderNo", orderNo);
        json.put("orderSign", orderSign);
        json.put("currencyType", currencyType);
        // Type 2 tells the page a payment was started, carrying the unscaled amount as text and
        // the URL-encoded item.
        sendMessageToH5(2, json);
    }

    @Override
    protected Activity getMainActivity() {
        return getSdkInterface().getMainActivity();
    }

    @Override
    protected void dataReport(JSONObject data) {
        // fastjson's JSONObject is a Map, so org.json can copy its entries to build the object
        // GAGameSDK expects.
        org.json.JSONObject jsonObj = new org.json.JSONObject(data);
        GAGameSDK.setData(getMainActivity(), data.getString("dataType"), jsonObj);
    }

    /**
     * FqSdkCallBack passes code 0 with user id and token on success, and 1 with empty ids and the
     * SDK's message on failure; the token is sent as "session".
     */
    void handleLoginCallback(int code, String userId, String token, String mesg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("userId", userId);
        json.put("session", token);
        json.put("error", mesg);
        sendMessageToH5(0, json);
    }


    /**
     * FqSdkCallBack uses 0 for success, 1002 for failure and 1001 for cancel.
     */
    void handlePayCallback(int code, String mesg) {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("mesg", mesg);
        sendMessageToH5(1, json);
    }


    public void setSdkCallBack(FqSdkCallBack fqSdkCallBack) {
        this.fqSdkCallBack = fqSdkCallBack;
    }

    @Override
    protected void setPurchase(JSONObject data) {
    }
}
