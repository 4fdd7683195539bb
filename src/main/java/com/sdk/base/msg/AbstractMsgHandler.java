/*
 * Base for the handler of one message tag: BaseSdkInterface.handleMessage calls onReceiveH5Msg,
 * and replies leave through the owning SDK's CallBackToJS.
 */
package com.sdk.base.msg;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;

/**
 * H5消息处理器基类：接收一个tag下的消息，并向H5回发 {"tag", "type", "data"}
 */
public abstract class AbstractMsgHandler<T extends BaseSdkInterface> {
    private T sdkInterface;

    public void setSdkInterface(T sdkInterface) {
        this.sdkInterface = sdkInterface;
    }

    public T getSdkInterface() {
        return sdkInterface;
    }

    public abstract String getTag();

    public abstract void onReceiveH5Msg(int messageType, JSONObject data);

    /**
     * Needs setSdkInterface to have run, which addHandler does; the reply carries this handler's
     * own tag so the page can route it.
     */
    public void sendMessageToH5(int messageType, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("tag", getTag());
        json.put("type", messageType);
        json.put("data", data);
        getSdkInterface().CallBackToJS(json);
    }
}
