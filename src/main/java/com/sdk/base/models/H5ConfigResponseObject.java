/*
 * Holds the game configuration handed to the H5 page: platform id, server URL, game URL, version,
 * a raw data string, an optional parsed JSON object and a pay callback value. Each field is filled
 * through its setter. getString reads keys from the JSON object given to setJsonObj.
 * CommonMsgHandler parses the raw data string separately, so the two representations are not kept
 * in step by this class.
 */
package com.sdk.base.models;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class H5ConfigResponseObject implements Serializable {
    private String __PLATFORM_ID__;
    private String __SER_URL__;
    private String mGameUrl;
    private int version;
    /**
     * The raw config text that CommonMsgHandler parses and sends back to the page for message type
     * 5; it must be a JSON object string for that parse to yield an object.
     */
    private String dataStr;
    private JSONObject jsonObject;
    private String payCallback;

    public String getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(String payCallback) {
        this.payCallback = payCallback;
    }

    public String getmGameUrl() {
        return mGameUrl;
    }

    public void setmGameUrl(String mGameUrl) {
        this.mGameUrl = mGameUrl;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setDataStr(String data){
        this.dataStr = data;
    }

    public String getDataStr() {
        return dataStr;
    }

    public String get__SER_URL__() {
        return __SER_URL__;
    }

    public void set__SER_URL__(String __SER_URL__) {
        this.__SER_URL__ = __SER_URL__;
    }

    public String get__PLATFORM_ID__() {
        return __PLATFORM_ID__;
    }

    public void set__PLATFORM_ID__(String __PLATFORM_ID__) {
        this.__PLATFORM_ID__ = __PLATFORM_ID__;
    }

    /**
     * Returns "" until setJsonObj has supplied an object; after that, a key absent from the object
     * gives fastjson's null rather than "".
     */
    public String getString(String key) {
        if (jsonObject !=null)
            return jsonObject.getString(key);
            else
        return "";
    }

    public void setJsonObj(JSONObject obj) {
        jsonObject = obj;
    }
}
