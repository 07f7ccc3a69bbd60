/*
 * Keeps the app's small persistent values and its shared in-memory state in one static holder.
 * Plain values are stored as strings in separate SharedPreferences files, each read and written
 * through readPref and writePref with a fixed store and key name. The two pending-upload lists are
 * serialized through ObjectStore instead. The current user, the lazily created AppSettings and the
 * public static lists live only in memory and are shared by every caller, so loadLocalInfos or
 * loadUploadPictures must run before those lists reflect what was saved. Getters turn a missing
 * value into an empty string, and several boolean checks treat empty as "not done yet".
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.talravia.safety.bean.BroadcastInfo;
import com.talravia.safety.bean.FieldInfo;
import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.bean.LocalInfo;
import com.talravia.safety.bean.UploadPicInfo;
import com.talravia.safety.bean.User;
import com.talravia.safety.ui.MCApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.litepal.LitePal;

public class AppPrefs {
    public static String serviceUrl = "http://api.example/Services";

    public static String baseUrl = "http://api.example/";

    public static boolean ready = false;

    /**
     * saveUser and getUserLoginInfo use these two names together: the first is the preferences
     * file and the second is the key holding the user's JSON.
     */
    public static String userLoginPrefName = "USER_LOGIN_ID";
    public static String userLoginKey = "USER_LOGIN_INFO";
    /**
     * Null until setCurrentUser is called, and null again after clearUserData; getCurrentUser
     * hides the null from callers.
     */
    private static User currentUser;
    /**
     * Created by the first getSettings call and discarded by resetSettings.
     */
    private static AppSettings settings;
    public static List<FieldInfo> fieldInfos = new ArrayList<FieldInfo>();
    /**
     * loadLocalInfos replaces this list with the stored copy, and saveLocalInfos writes the
     * current list back.
     */
    public static List<LocalInfo> localInfos = new ArrayList<LocalInfo>();
    public static String pendingText = "";
    public static String defaultValue = "1";
    public static String lastMessage = "";
    public static Date lastWorkDate = null;
    /**
     * Pending picture list, handled the same way by loadUploadPictures and saveUploadPictures.
     */
    public static List<UploadPicInfo> uploadPictures = new ArrayList<UploadPicInfo>();

    /**
     * Session-wide settings with public mutable fields. The constructor sets only some of them, so
     * the rest start at Java defaults (false, 0 or null).
     */
    public static class AppSettings {
        public boolean notifyEnabled;
        public boolean alarmOn;
        public int startHour;
        public int endHour;
        public String lastTitle;
        public String lastContent;
        public int count;
        /**
         * The reference is final but the list itself stays mutable, so callers add and remove
         * entries in place.
         */
        public final List<BroadcastInfo> broadcasts;
        public int todoCount;
        public int yyclNumber;
        public int dayNotPatrolNo;
        public boolean needReport;
        public String paId;
        public String reportContent;
        public boolean photoManage;


        public AppSettings() {
            notifyEnabled = false;
            lastTitle = "";
            lastContent = "";
            count = 0;
            broadcasts = new ArrayList<BroadcastInfo>();
        }
    }

    /**
     * Returns a fresh, unstored User when none is set, so callers never get null. Any change made
     * to that placeholder is lost on the next call.
     */
    public static User getCurrentUser() {
        if (currentUser == null) {
            return new User();
        }
        return currentUser;
    }

    public static void saveDeviceId(Context context, String deviceId) {
        String storeName = "SET_DEVICE_ID";
        writePref(context, storeName, "SET_DEVICE_KEY_ID", deviceId);
    }

    /**
     * Any unset key reads as the empty string, so in every getter below an empty result means
     * "nothing saved".
     */
    private static String readPref(Context context, String storeName, String keyName) {
        SharedPreferences preferences = context.getSharedPreferences(storeName, Context.MODE_PRIVATE);
        return preferences.getString(keyName, "");
    }

    /**
     * The id is generated only once. The first call stores the value from
     * DeviceUtils.getDeviceId2, and later calls return that stored string.
     */
    public static String getDeviceId(Context context) {
        String result = readPref(context, "SET_DEVICE_ID", "SET_DEVICE_KEY_ID");
        if (result == null || result.equals("")) {
            result = DeviceUtils.getDeviceId2(context);
            saveDeviceId(context, result);
        }
        return result;
    }


    /**
     * A null value is skipped, so the earlier stored value stays in place instead of being
     * cleared.
     */
    public static void saveDisableAppInfo(Context context, String info) {
        if (info != null) {
            String storeName = "SET_DISABLE_APP_INFO_ID";
            writePref(context, storeName, "SET_DISABLE_APP_KEY_ID", info);
        }
    }

    public static String getDisableAppInfo(Context context) {
        String result = readPref(context, "SET_DISABLE_APP_INFO_ID", "SET_DISABLE_APP_KEY_ID");
        return result == null ? "" : result;
    }

    public static void saveGsjlInfo(Context context, String info) {
        if (info != null) {
            String storeName = "SET_GSJL_INFO_ID";
            writePref(context, storeName, "SET_GSJL_KEY_ID", info);
        }
    }

    public static String getGsjlInfo(Context context) {
        String result = readPref(context, "SET_GSJL_INFO_ID", "SET_GSJL_KEY_ID");
        return result == null ? "" : result;
    }

    /**
     * Uses the application context, so it can be called without a Context, but
     * MCApplication.appContext must already be set.
     */
    public static void saveCancelPro(String pro) {
        String storeName = "SET_CANCEL_PRO_ID";
        writePref(MCApplication.appContext, storeName, "SET_CANCEL_PRO_KEY_ID", pro);
    }

    /**
     * True until markFirstLaunchDone writes "1"; any non-empty stored value counts as done.
     */
    public static boolean isFirstRun(Context context) {
        String result = readPref(context, "SET_ISFIREST_ID", "SET_ISFIREST_KEY_ID");
        return result == null || result.equals("");
    }

    public static boolean isFirstLogin(Context context) {
        String result = readPref(context, "SET_IS_FIREST_LOGIN_ID", "SET_IS_FIREST_LOGIN_KEY_ID");
        return result == null || result.equals("");
    }

    /**
     * True until setAgreed stores "1".
     */
    public static boolean isAgreementPending(Context context) {
        String result = readPref(context, "SET_ISAGREE_ID", "SET_ISAGREE_KEY_ID");
        return result == null || result.equals("");
    }

    public static void setAgreed(Context context) {
        String storeName = "SET_ISAGREE_ID";
        writePref(context, storeName, "SET_ISAGREE_KEY_ID", "1");
    }

    public static void markFirstLaunchDone(Context context) {
        String storeName = "SET_ISFIREST_ID";
        writePref(context, storeName, "SET_ISFIREST_KEY_ID", "1");
    }

    public static void markFirstLoginDone(Context context) {
        String storeName = "SET_IS_FIREST_LOGIN_ID";
        writePref(context, storeName, "SET_IS_FIREST_LOGIN_KEY_ID", "1");
    }

    /**
     * Reads through the application context, so it can be called without a Context, like
     * saveLastWorkTime below.
     */
    public static String getLastWorkTime() {
        String result = readPref(MCApplication.appContext, "SET_LAST_WORKTIME_ID", "SET_LAST_WORKTIME_KEY_ID");
        return result == null ? "" : result;
    }

    public static void saveLastWorkTime(String workTime) {
        String storeName = "SET_LAST_WORKTIME_ID";
        writePref(MCApplication.appContext, storeName, "SET_LAST_WORKTIME_KEY_ID", workTime);
    }

    /**
     * Overwrites the whole list. Passing "" clears it, as FileUploader does after a successful
     * upload.
     */
    public static void saveLocalError(Context context, String errors) {
        String storeName = "SET_LOCAL_ERROR_ID";
        writePref(context, storeName, "SET_LOCAL_ERROR_KEY_ID", errors);
    }

    /**
     * Keeps a comma-separated list: with "A" stored, appending "B" stores "A,B", and with nothing
     * stored it stores just "B". FileUploader later wraps this string in JSON array brackets, so
     * each entry must be a complete JSON value.
     */
    public static void appendLocalError(Context context, String error) {
        String localError = getLocalError(context);
        String dataItems = "";
        if (localError.equals(""))
            dataItems = error;
        else
            dataItems = localError + "," + error;
        String storeName = "SET_LOCAL_ERROR_ID";
        writePref(context, storeName, "SET_LOCAL_ERROR_KEY_ID", dataItems);
    }

    public static String getLocalError(Context context) {
        String result = readPref(context, "SET_LOCAL_ERROR_ID", "SET_LOCAL_ERROR_KEY_ID");
        return result == null ? "" : result;
    }

    public static void saveLocalWork(Context context, String works) {
        String storeName = "SET_LOCAL_WORK_ID";
        writePref(context, storeName, "SET_LOCAL_WORK_KEY_ID", works);
    }

    public static String getLocalWork(Context context) {
        String result = readPref(context, "SET_LOCAL_WORK_ID", "SET_LOCAL_WORK_KEY_ID");
        return result == null ? "" : result;
    }

    /**
     * Lazily creates one shared instance that every caller then modifies.
     */
    public static AppSettings getSettings() {
        if (settings == null)
            settings = new AppSettings();
        return settings;
    }

    /**
     * The next getSettings call then starts over with the constructor's defaults.
     */
    public static void resetSettings() {
        settings = null;
    }

    public static void saveZnxcBmfx(Context context, String info) {
        if (info != null) {
            String storeName = "SET_ZNXC_BMFX_INFO_ID";
            writePref(context, storeName, "SET_ZNXC_BMFX_KEY_ID", info);
        }
    }

    public static String getZnxcBmfx(Context context) {
        String result = readPref(context, "SET_ZNXC_BMFX_INFO_ID", "SET_ZNXC_BMFX_KEY_ID");
        return result == null ? "" : result;
    }

    public static void saveZnxcGrfx(Context context, String info) {
        if (info != null) {
            String storeName = "SET_ZNXC_GRFX_INFO_ID";
            writePref(context, storeName, "SET_ZNXC_GRFX_KEY_ID", info);
        }
    }

    public static String getZnxcGrfx(Context context) {
        String result = readPref(context, "SET_ZNXC_GRFX_INFO_ID", "SET_ZNXC_GRFX_KEY_ID");
        return result == null ? "" : result;
    }

    public static void saveZnxcLxfx(Context context, String info) {
        if (info != null) {
            String storeName = "SET_ZNXC_LXFX_INFO_ID";
            writePref(context, storeName, "SET_ZNXC_LXFX_KEY_ID", info);
        }
    }

    public static String getZnxcLxfx(Context context) {
        String result = readPref(context, "SET_ZNXC_LXFX_INFO_ID", "SET_ZNXC_LXFX_KEY_ID");
        return result == null ? "" : result;
    }

    public static void saveYhsbGrfx(Context context, String info) {
        if (info != null) {
            String storeName = "SET_YHSB_GRFX_INFO_ID";
            writePref(context, storeName, "SET_YHSB_GRFX_KEY_ID", info);
        }
    }

    public static String getYhsbGrfx(Context context) {
        String result = readPref(context, "SET_YHSB_GRFX_INFO_ID", "SET_YHSB_GRFX_KEY_ID");
        return result == null ? "" : result;
    }

    /**
     * Returns the raw JSON written by saveUser, or "" when none is stored or after saveUser(null).
     */
    public static String getUserLoginInfo(Context context) {
        return readPref(context, userLoginPrefName, userLoginKey);
    }

    /**
     * Replaces the static list only when a stored copy is read. On an empty store or a read
     * failure, the in-memory list is returned unchanged. The unchecked cast assumes the stored
     * object is a list.
     */
    public static List<LocalInfo> loadLocalInfos() {
        try {
            List<LocalInfo> localInfosIn = (List<LocalInfo>) ObjectStore.readObject2(MCApplication.appContext, "WAIT_UPLOAD_LOCAL_ID", "WAIT_UPLOAD_LOCAL");
            if (localInfosIn != null)
                localInfos = localInfosIn;
        } catch (Exception ex) {
            System.out.println("获取本地图片数据出错：" + ex);
        }

        return localInfos;
    }

    public static List<UploadPicInfo> loadUploadPictures() {
        try {
            List<UploadPicInfo> uploadPicturesIn = (List<UploadPicInfo>) ObjectStore.readObject2(MCApplication.appContext, "WAIT_UPLOAD_PICTURE_ID", "WAIT_UPLOAD_PICTURE");
            if (uploadPicturesIn != null)
                uploadPictures = uploadPicturesIn;
        } catch (Exception ex) {
            System.out.println("获取本地图片数据出错：" + ex);
        }
        return uploadPictures;
    }

    /**
     * A null user clears the stored login. A user whose code is empty is ignored, so any earlier
     * login stays stored. Otherwise the user is saved as JSON.
     */
    public static void saveUser(Context context, User user) {
        if (user != null) {
            if (!user.getUserCode().equals("")) {
                String userInfo = JsonUtil.toJson(user);
                writePref(context, userLoginPrefName, userLoginKey, userInfo);
            }
        } else {
            writePref(context, userLoginPrefName, userLoginKey, "");
        }
    }

    /**
     * Serializes the whole list, so every element must be Serializable. On failure the error is
     * printed and the stored copy stays as it was, because writeObject2 throws before committing.
     */
    public static void saveLocalInfos() {
        try {
            ObjectStore.writeObject2(MCApplication.appContext, "WAIT_UPLOAD_LOCAL_ID", localInfos, "WAIT_UPLOAD_LOCAL");
        } catch (Exception ex) {
            System.out.println("保存本地图片数据出错：" + ex);
        }
    }

    public static void saveUploadPictures() {
        try {
            ObjectStore.writeObject2(MCApplication.appContext, "WAIT_UPLOAD_PICTURE_ID", uploadPictures, "WAIT_UPLOAD_PICTURE");
        } catch (Exception ex) {
            System.out.println("保存本地图片数据出错：" + ex);
        }
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }

    /**
     * Besides forgetting the user in memory, removes every FuncInfo row from the LitePal database.
     * The stored login JSON is not touched here.
     */
    public static void clearUserData() {
        currentUser = null;
        LitePal.deleteAll(FuncInfo.class);
    }

    /**
     * commit() writes synchronously, but its result is not checked and any exception is only
     * printed, so callers cannot tell that a write failed.
     */
    private static void writePref(Context context, String storeName, String keyName, String value) {
        try {
            //获取SharedPreferences对象
            Context ctx = context;
            SharedPreferences sp = ctx.getSharedPreferences(storeName,
                    Context.MODE_PRIVATE);
            //获取Editor对象
            SharedPreferences.Editor editor = sp.edit();
            //设置参数
            editor.putString(keyName, value);
            //提交
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
