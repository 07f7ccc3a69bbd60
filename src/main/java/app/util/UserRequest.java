/*
 * Sends user-related form requests to UserHandler.ashx. Each method builds an OkHttp form body
 * whose action field names the server operation. It adds the caller's values, and most methods
 * also add fields read from AppPrefs.getCurrentUser(). The body and the caller's Handler then go
 * to HttpUtil.postWithHandler. None of the methods return a value, so results reach the caller
 * only through that Handler. Every method except requestErrorList and requestMarPoint dereferences
 * the current user, so a user must be stored before they are called.
 */
package app.util;

import android.os.Handler;

import com.talravia.safety.mdm.DevicePolicyHelper;

//UserRequest:用户相关的接口请求，均发往 UserHandler.ashx
public class UserRequest {

    public static void requestAllReports(int page, int size, Handler handler) {
        // The page and size numbers go to the server as decimal strings, filtered by the current
        // user's department code.
        okhttp3.FormBody.Builder requestParams = new okhttp3.FormBody.Builder();
        requestParams.add("action", "getallyjbb");
        requestParams.add("page", String.valueOf(page));
        requestParams.add("size", String.valueOf(size));
        requestParams.add("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    /**
     * 按状态请求本部门列表
     */
    public static void requestDeptStaterList(int page, int size, String stater, String flg, String isu, Handler handler) {
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("action", "getdptstaterhidd");
        params.add("page", String.valueOf(page));
        params.add("size", String.valueOf(size));
        // The stater, flg and isu values go through unchanged; only the department id and the user
        // id come from the stored user.
        params.add("stater", stater);
        params.add("dptid", AppPrefs.getCurrentUser().getDEPTID());
        params.add("flg", flg);
        params.add("isu", isu);
        params.add("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);
    }

    /**
     * 按时间段查询错误列表
     */
    public static void requestErrorList(String uuid, String errorSdata, String errorEdata, String isCurDay, Handler handler) {
        okhttp3.FormBody.Builder requestParams = new okhttp3.FormBody.Builder();
        // Unlike the other methods, this one reads nothing from AppPrefs, so every value sent
        // comes from the arguments.
        requestParams.add("action", "geterrorlist");
        requestParams.add("uuid", uuid);
        requestParams.add("errorSdata", errorSdata);
        requestParams.add("errorEdata", errorEdata);
        requestParams.add("iscurday", isCurDay);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    /**
     * 获取用户码（附带设备信息）
     */
    public static void requestUserCode(String uuid, Handler handler) {
        okhttp3.FormBody.Builder requestParams = new okhttp3.FormBody.Builder();
        requestParams.add("action", "usergetercode");
        requestParams.add("UUID", uuid);
        requestParams.add("USERID", AppPrefs.getCurrentUser().getId());
        // TYPE is "2" only when CURJGSTATER equals 1; any other value, such as 0 or 2, sends "1".
        if (AppPrefs.getCurrentUser().getCURJGSTATER() == 1)
            requestParams.add("TYPE", "2");
        else
            requestParams.add("TYPE", "1");
        requestParams.add("OS", "2");
        requestParams.add("UDID", "");
        requestParams.add("cardid", AppPrefs.getCurrentUser().getCARDID());
        requestParams.add("CardZoneID", AppPrefs.getCurrentUser().getCardZoneID());
        requestParams.add("USERCODE", AppPrefs.getCurrentUser().getUserCode());
        // The OS version and the device-owner status are read at call time, so each request
        // reports the device's current state.
        requestParams.add("systemVersion", DeviceUtils.getOsVersion());
        // The authorize flag is "1" when DevicePolicyHelper reports this app as the device or
        // profile owner, and "0" otherwise.
        requestParams.add("authorize", DevicePolicyHelper.getInstance().isDeviceOrProfileOwner() ? "1" : "0");
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    public static void requestMarPoint(Handler handler) {
        // The body carries only the action name, with no user fields, so this call does not need a
        // stored user.
        okhttp3.FormBody.Builder requestParams = new okhttp3.FormBody.Builder();
        requestParams.add("action", "getmarpoint");
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }

    public static void uploadDanger(String content, String lc, String ld, String pic, String handleDptId, String type, String isME, Handler handler) {
        okhttp3.FormBody.Builder requestParams = new okhttp3.FormBody.Builder();
        requestParams.add("action", "uploaddanger");
        requestParams.add("userid", AppPrefs.getCurrentUser().getId());
        // The report text is sent under the key contcext, which the receiving side must match, and
        // the remaining arguments are posted as given.
        requestParams.add("contcext", content);
        requestParams.add("lc", lc);
        requestParams.add("ld", ld);
        requestParams.add("pic", pic);
        requestParams.add("handledptid", handleDptId);
        requestParams.add("type", type);
        requestParams.add("isME", isME);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.build(), handler);
    }
}
