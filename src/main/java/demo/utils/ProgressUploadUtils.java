/*
 * Account, server and role values set through the setters are stamped onto every later upload,
 * whether it is a startup step or a game event. Both upload paths build a JSON object; send adds
 * the shared fields and the elapsed time, then passes the text to UploadLogUtils. Unset ints go
 * out as 0, and fastjson leaves still-null strings out of the text.
 */
package demo.utils;

import com.alibaba.fastjson.JSONObject;
import com.sdk.utils.MyLogUtils;
import com.sdk.utils.UploadLogUtils;

import demo.utils.report.LoadReport;
import demo.xkl.MyApplication;

/**
 * 启动进度与玩家事件上报（经客户端日志接口）
 */
public class ProgressUploadUtils {
    private static final String TAG = "ProgressUploadUtils";
    private static String accountId;
    private static String userId;
    private static int serverId;
    private static String roleId;
    private static String roleName;
    private static int roleLevel;
    private static long loginTime;

    public static void setAccountId(String id) {
        accountId = id;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setServerId(int id) {
        serverId = id;
    }

    public static void setRoleId(String id) {
        roleId = id;
    }

    public static void setRoleName(String name) {
        roleName = name;
    }

    public static void setRoleLevel(int level) {
        roleLevel = level;
    }

    public static void setLoginTime(long time) {
        loginTime = time;
    }

    public static void upload(LoadReport step) {
        JSONObject json = new JSONObject();
        // The enum constant's name is the value sent, e.g. ON_CONFIG_LOAD, so renaming a constant
        // changes what is uploaded.
        json.put("step", step.name());
        send(json);
    }

    public static void upload(JSONObject event) {
        JSONObject json = new JSONObject();
        json.put("event", event);
        send(json);
    }

    private static void send(JSONObject json) {
        json.put("accountId", accountId);
        json.put("userId", userId);
        json.put("serverId", serverId);
        json.put("roleId", roleId);
        json.put("roleName", roleName);
        json.put("roleLevel", roleLevel);
        json.put("loginTime", loginTime);
        // Relative to MyApplication.appStartTime rather than an absolute timestamp.
        json.put("time", System.currentTimeMillis() - MyApplication.appStartTime.longValue());
        String content = json.toJSONString();
        try {
            UploadLogUtils.uploadLog(content);
        } catch (RuntimeException e) {
            // 上报地址未知（gameConfig.json 读取之前）时只记录日志
            MyLogUtils.i(TAG, "not uploaded: " + content);
        }
    }
}
