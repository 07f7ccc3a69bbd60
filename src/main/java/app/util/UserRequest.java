package app.util;

import android.os.Handler;

import com.talravia.safety.mdm.DevicePolicyHelper;

//UserRequest:用户相关的接口请求，均发往 UserHandler.ashx
public class UserRequest {

    /**
     * Every request here goes to UserHandler.ashx, and the reply is delivered to the given
     * handler. A current user must be stored, because its fields are read without a null check.
     */
    public static void requestAllReports(int page, int size, Handler handler) {
        g.q.a_2 requestParams = new g.q.a_2();
        requestParams.a("action", "getallyjbb");
        requestParams.a("page", String.valueOf(page));
        requestParams.a("size", String.valueOf(size));
        // The results are limited to the current user's department code.
        requestParams.a("deptcode", AppPrefs.getCurrentUser().getDEPTCODE());
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.c(), handler);
    }

    /**
     * 按状态请求本部门列表
     */
    public static void requestDeptStaterList(int page, int size, String stater, String flg, String isu, Handler handler) {
        g.q.a_2 params = new g.q.a_2();
        params.a("action", "getdptstaterhidd");
        params.a("page", String.valueOf(page));
        params.a("size", String.valueOf(size));
        params.a("stater", stater);
        // Unlike requestAllReports, this request filters by department id rather than department
        // code, and it also sends the user id.
        params.a("dptid", AppPrefs.getCurrentUser().getDEPTID());
        params.a("flg", flg);
        params.a("isu", isu);
        params.a("userid", AppPrefs.getCurrentUser().getId());
        HttpUtil.postWithHandler("UserHandler.ashx", params.c(), handler);
    }

    /**
     * 按时间段查询错误列表
     */
    public static void requestErrorList(String uuid, String errorSdata, String errorEdata, String isCurDay, Handler handler) {
        g.q.a_2 requestParams = new g.q.a_2();
        requestParams.a("action", "geterrorlist");
        requestParams.a("uuid", uuid);
        requestParams.a("errorSdata", errorSdata);
        requestParams.a("errorEdata", errorEdata);
        requestParams.a("iscurday", isCurDay);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.c(), handler);
    }

    /**
     * 获取用户码（附带设备信息）
     */
    public static void requestUserCode(String uuid, Handler handler) {
        g.q.a_2 requestParams = new g.q.a_2();
        requestParams.a("action", "usergetercode");
        requestParams.a("UUID", uuid);
        requestParams.a("USERID", AppPrefs.getCurrentUser().getId());
        // TYPE is "2" only when CURJGSTATER is exactly 1. Every other value sends "1".
        if (AppPrefs.getCurrentUser().getCURJGSTATER() == 1)
            requestParams.a("TYPE", "2");
        else
            requestParams.a("TYPE", "1");
        requestParams.a("OS", "2");
        requestParams.a("UDID", "");
        requestParams.a("cardid", AppPrefs.getCurrentUser().getCARDID());
        requestParams.a("CardZoneID", AppPrefs.getCurrentUser().getCardZoneID());
        requestParams.a("USERCODE", AppPrefs.getCurrentUser().getUserCode());
        requestParams.a("systemVersion", DeviceUtils.getOsVersion());
        // This is "1" when the app is the device owner or profile owner, and "0" otherwise.
        requestParams.a("authorize", DevicePolicyHelper.getInstance().isDeviceOrProfileOwner() ? "1" : "0");
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.c(), handler);
    }

    public static void requestMarPoint(Handler handler) {
        g.q.a_2 requestParams = new g.q.a_2();
        requestParams.a("action", "getmarpoint");
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.c(), handler);
    }

    public static void uploadDanger(String content, String lc, String ld, String pic, String handleDptId, String type, String isME, Handler handler) {
        g.q.a_2 requestParams = new g.q.a_2();
        requestParams.a("action", "uploaddanger");
        requestParams.a("userid", AppPrefs.getCurrentUser().getId());
        requestParams.a("contcext", content);
        requestParams.a("lc", lc);
        requestParams.a("ld", ld);
        requestParams.a("pic", pic);
        requestParams.a("handledptid", handleDptId);
        requestParams.a("type", type);
        requestParams.a("isME", isME);
        HttpUtil.postWithHandler("UserHandler.ashx", requestParams.c(), handler);
    }
}
