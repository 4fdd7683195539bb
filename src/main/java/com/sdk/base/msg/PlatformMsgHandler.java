/*
 * Base class for platform handlers that turns numbered H5 messages into login, logout, identity
 * auth, payment, a by-name method call, app exit and an HTTP GET proxy. Subclasses supply the
 * abstract platform operations and the Context. Type 9 lets the page call any one-JSONObject
 * method by name, and the track/set hooks below are its targets. Their base versions store user,
 * role and server on ProgressUploadUtils. Type 7 fetches a URL and answers with type 3, carrying
 * the response and the caller's key.
 */
package com.sdk.base.msg;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.sdk.base.BaseSdkInterface;
import com.sdk.utils.HttpRequestUtils;
import com.sdk.utils.MyLogUtils;

import cz.msebera.android.httpclient.Header;

import demo.utils.ProgressUploadUtils;
import demo.utils.report.LoadReport;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

/**
 * 平台系统，包括支付、登录、登出、数据上报、实名认证等
 */
public abstract class PlatformMsgHandler<T extends BaseSdkInterface> extends AbstractMsgHandler<T> {
    private static String TAG = "PlatformMessageHandler";

    @Override
    public void onReceiveH5Msg(int messageType, JSONObject data) {
        // There is no default branch, so unlisted types are ignored without a log, and type 12
        // only logs.
        switch (messageType) {
            case 0:
                login(data);
                break;
            case 1:
                MyLogUtils.i(TAG, "++++++++++++++++++++ LOGOUT ++++++++++++++++++++");
                logout(data);
                break;
            case 5:
                idAuth(data);
                break;
            case 6:
                pay(data);
                break;
            case 9:
                // funcname must name a method taking exactly one JSONObject, e.g.
                // "trackCreateRole" or "dataReport".
                String funcName = data.getString("funcname");
                MyLogUtils.i(TAG, "funcName:" + funcName + "-" + data.toJSONString());
                try {
                    //优先查找PlatformMsgHandler类自身声明的方法
                    Method method = PlatformMsgHandler.class.
                            getDeclaredMethod(funcName, JSONObject.class);
                    method.setAccessible(true);
                    method.invoke(this, data);
                } catch (NoSuchMethodException e) {
                    try {
                        // The fallback looks only at methods declared on the runtime class itself,
                        // not at classes between it and PlatformMsgHandler.
                        Method method = getClass().
                                getDeclaredMethod(funcName, JSONObject.class);
                        method.setAccessible(true);
                        method.invoke(this, data);
                    } catch (Exception ignore) {
                        MyLogUtils.i(TAG, "err:funcName:" + funcName + "-" + data.toJSONString());
                    }
                } catch (Exception e) {
                    MyLogUtils.i(TAG, "err:funcName:" + funcName + "-" + data.toJSONString());
                }
                break;
            case 11:
                MyLogUtils.i(TAG, "H5 call exit app");
                // Ends the process immediately, so the following break is never reached.
                System.exit(0);
                break;
            case 12:
                MyLogUtils.i(TAG, "H5 call start upload");
                break;
            case 7:
                sendGet(data);
                break;
        }
    }

    /**
     * The "key" from the request is echoed in the reply so the page can match each answer to its
     * request.
     */
    private void sendGet(JSONObject data) {
        String url = data.getString("url");
        String key = data.getString("key");
        HttpRequestUtils.httpRequest(getMainActivity(), url, new HttpRequestUtils.MyAsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String str="";
                // A 200 body is decoded as UTF-8, while other statuses use the platform default
                // charset; both are forwarded to the page rather than treated as errors.
                if (statusCode==200) {
                    try {
                        str = new String(responseBody, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        str=e.getMessage();
                    }
                }else
                    str = new String(responseBody);
                handleGetCallback(str, key);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A transport failure is reported with a fixed text in place of a body.
                handleGetCallback("连接失败", key);
            }
        });
    }

    private void handleGetCallback(String response, String key) {
        // A body that is a valid JSON object is embedded as an object, anything else as plain
        // text; e.g. {"a":1} arrives as result {a:1}, while "ok" arrives as "ok".
        JSONObject result=JSONObject.isValidObject(response) ? JSONObject.parseObject(response) : null;
        MyLogUtils.i(TAG, "handleGetCallback:"+response);
        JSONObject json = new JSONObject();
        if (result!=null)
            json.put("result", result);
        else
            json.put("result", response);
        json.put("key", key);
        sendMessageToH5(3, json);
    }

    /**
     * login, logout, idAuth and pay are reached through message types 0, 1, 5 and 6. dataReport is
     * reached only through type 9 with funcname "dataReport".
     */
    protected abstract void login(JSONObject json);

    protected abstract void idAuth(JSONObject json);

    protected abstract void pay(JSONObject json);
    
    protected abstract void dataReport(JSONObject json);

    protected abstract void logout(JSONObject json);

    /**
     * Used as the context for the GET request in sendGet.
     */
    protected abstract Context getMainActivity();


    protected void trackPayBegin(JSONObject json) {
    }

    protected void trackPayCancel(JSONObject json) {
    }

    protected void trackPayError(JSONObject json) {
    }

    protected void trackPayEnd(JSONObject json) {
    }

    /**
     * Public, and still found by the type 9 lookup, but this version only logs the user and error.
     */
    public void trackUserLoginError(JSONObject json) {
        String userId = json.getString("userId");
        String error = json.getString("error");
        MyLogUtils.i(TAG,"USERID:"+userId+" ERROR:"+error);
    }


    protected void trackSdkLogin(JSONObject json) {
    }

    /**
     * Records the user id just as a successful user login does.
     */
    protected void trackSdkLoginError(JSONObject json) {
        String userId = json.getString("userId");
        ProgressUploadUtils.setUserId(userId);
    }

    protected void trackUserLogin(JSONObject json) {
        String userId = json.getString("userId");
        ProgressUploadUtils.setUserId(userId);
    }

    /**
     * getIntValue yields 0 when "serverId" is absent, so a missing server id is stored as 0.
     */
    protected void trackSelectServer(JSONObject json) {
        int serverId = json.getIntValue("serverId");
        String userId = json.getString("userId");
        ProgressUploadUtils.setUserId(userId);
        ProgressUploadUtils.setServerId(serverId);
    }

    protected void setPurchase(JSONObject json) {
    }

    /**
     * Stores user, role, level and server, then uploads the CREATE_ROLE report. The other role
     * hooks below store the same fields but upload nothing.
     */
    protected void trackCreateRole(JSONObject json) {
        int serverId = json.getIntValue("serverId");
        String userId = json.getString("userId");
        String roleId = json.getString("roleId");
        String roleName = json.getString("roleName");
        int roleLevel = json.getIntValue("roleLevel");
        ProgressUploadUtils.setUserId(userId);
        ProgressUploadUtils.setRoleId(roleId);
        ProgressUploadUtils.setRoleName(roleName);
        ProgressUploadUtils.setRoleLevel(roleLevel);
        ProgressUploadUtils.setServerId(serverId);
        ProgressUploadUtils.upload(LoadReport.CREATE_ROLE);
    }

    /**
     * Only refreshes the stored identity fields so later uploads carry them.
     */
    protected void trackRoleLogin(JSONObject json) {
        int serverId = json.getIntValue("serverId");
        String userId = json.getString("userId");
        String roleId = json.getString("roleId");
        String roleName = json.getString("roleName");
        int roleLevel = json.getIntValue("roleLevel");
        ProgressUploadUtils.setUserId(userId);
        ProgressUploadUtils.setRoleId(roleId);
        ProgressUploadUtils.setRoleName(roleName);
        ProgressUploadUtils.setRoleLevel(roleLevel);
        ProgressUploadUtils.setServerId(serverId);
    }

    protected void trackRoleLoginError(JSONObject json) {
        int serverId = json.getIntValue("serverId");
        String userId = json.getString("userId");
        String roleId = json.getString("roleId");
        String roleName = json.getString("roleName");
        int roleLevel = json.getIntValue("roleLevel");
        ProgressUploadUtils.setUserId(userId);
        ProgressUploadUtils.setRoleId(roleId);
        ProgressUploadUtils.setRoleName(roleName);
        ProgressUploadUtils.setRoleLevel(roleLevel);
        ProgressUploadUtils.setServerId(serverId);
    }

    protected void trackLevelUp(JSONObject json) {
        int serverId = json.getIntValue("serverId");
        String userId = json.getString("userId");
        String roleId = json.getString("roleId");
        String roleName = json.getString("roleName");
        int roleLevel = json.getIntValue("roleLevel");
        ProgressUploadUtils.setUserId(userId);
        ProgressUploadUtils.setRoleId(roleId);
        ProgressUploadUtils.setRoleName(roleName);
        ProgressUploadUtils.setRoleLevel(roleLevel);
        ProgressUploadUtils.setServerId(serverId);
    }

    protected void trackStartEvent(JSONObject json) {
    }

    protected void trackUpdateBegin(JSONObject json) {
    }

    protected void trackUpdateError(JSONObject json) {
    }

    protected void trackUpdateEnd(JSONObject json) {
    }

    /**
     * Forwards the page's JSON unchanged as an upload.
     */
    protected void trackUserEvent(JSONObject json) {
        ProgressUploadUtils.upload(json);
    }
}
