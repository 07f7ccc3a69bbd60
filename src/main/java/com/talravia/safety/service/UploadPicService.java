/*
 * Background IntentService that refreshes the signed-in user's profile from the server, sends
 * error reports, and drains two persisted queues in AppPrefs: pending picture uploads and pending
 * local error records. onHandleIntent chooses the work from the REFRESHUSERINFO extra. The refresh
 * reply and each successful upload keep the drain going by calling uploadPending again.
 * uploadPending sends the head of the picture queue first, and the head of the error queue only
 * once the picture queue is empty. Requests run on new threads and finish in HttpCallback objects,
 * which find the sent item in its queue by comparing JSON forms before removing it. On Android O
 * and later the service runs in the foreground under a low-importance notification channel.
 */
package com.talravia.safety.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.safety.bean.BroadcastInfo;
import com.talravia.safety.bean.LocalInfo;
import com.talravia.safety.bean.UploadPicInfo;
import com.talravia.safety.bean.User;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.ui.MCApplication;
import com.talravia.safety.ui.func.FuncNavigator;

import app.net.HttpClient;
import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import app.net.request.PostRequest;

import app.util.AppPrefs;
import app.util.BitmapLoader;
import app.util.DeviceUtils;
import app.util.FileStore;
import app.util.FileUploader;
import app.util.JsonUtil;
import app.util.MessageUtils;

import http.RequestParams;

import java.util.List;
import java.util.Map;

import com.talravia.hprs.R;

public class UploadPicService extends IntentService {
    /**
     * Static, so it is shared by every instance for the life of the process. It holds the last
     * PAID value that raised a report, which stops later refreshes that return the same PAID from
     * setting needReport again.
     */
    public static String lastPaidId = "";
    public UploadPicService() {
        // The IntentService worker thread gets an empty name.
        super("");
    }

    /**
     * Reloads the picture queue from storage before reading it, so items saved elsewhere are seen.
     * Each call sends only the head item, with fromQueue true so that a failure does not append it
     * again. For example, with three queued pictures, this call sends the first. Its callback
     * removes it and calls back here to send the second, and so on. When the picture queue is
     * empty, the head error record is sent the same way.
     */
    final void uploadPending(){
        AppPrefs.loadUploadPictures();
        if (AppPrefs.uploadPictures.size() > 0) {
            uploadPic(AppPrefs.uploadPictures.get(0),true);
        } else {
            if(AppPrefs.loadLocalInfos().size()>0){
                //有故障未上传则上传故障数据
                uploadErrorList(AppPrefs.localInfos.get(0));
            }
        }
    }
    //更新用户信息
    private void refreshUserInfo(){
        // Builds a POST to UserHandler.ashx with action refme, the user id, the device id, app and
        // OS versions, and brand with model. OS is sent as the fixed value "2". authorize is "1"
        // only when DevicePolicyHelper reports device or profile ownership.
        RequestParams.Builder params = new RequestParams.Builder();
        params.put("action", "refme");
        params.put("userid", AppPrefs.getCurrentUser().getId());
        params.put("uuid", AppPrefs.getDeviceId(MCApplication.appContext));
        params.put("version", DeviceUtils.getVersionName(MCApplication.appContext));
        params.put("OS", "2");
        params.put("SystemVersion", DeviceUtils.getOsVersion());
        params.put("DeviceVersion", DeviceUtils.getBrand()+"("+DeviceUtils.getModel()+")");
        params.put("authorize", DevicePolicyHelper.getInstance().isDeviceOrProfileOwner()?"1":"0");
        PostRequest<String> request = HttpClient.post("UserHandler.ashx");
        request.setBody(params.encode());
        PostRequest<String> cll = request;
        // The reply is handled asynchronously, so nothing in this method waits for it.
        cll.enqueue(new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Any parse error or missing field throws into the catch below. That catch
                    // posts message 207 with the current user's CURJGSTATER instead of applying
                    // the reply.
                    JSONObject object= JSON.parseObject(s);
                    if(object.getString("code").equals("1")){
                        // fastjson's getIntValue yields 0 for an absent field, so a reply without
                        // PatorlCount sends no broadcast.
                        if(object.getIntValue("PatorlCount") > 0){
                            Intent intent=new Intent("msg_have_new_znxc");
                            intent.putExtra("PatorlCount",object.getString("PatorlCount"));
                            MCApplication.sdkInstance.sendBroadcast(intent);
                        }
                        // The user is rebuilt from the nested data object. CURJGSTATER and JOBID
                        // come from top-level fields of the reply. The stored password is copied
                        // over from the current user so that it survives the replacement.
                        User user= JsonUtil.parseObject(object.getString("data"),User.class);
                        user.setCURJGSTATER(object.getIntValue("CURJGSTATER"));
                        user.setJOBID(object.getString("JOBID"));
                        user.setUserPwd(AppPrefs.getCurrentUser().getUserPwd());
                        //保存用户信息
                        AppPrefs.setCurrentUser(user);
                        AppPrefs.saveUser(getApplicationContext(),user);
                        
                        Intent intent=new Intent("RECEIVER_UPDATE_USER_INFO");
                        intent.putExtra("ERCODE",object.getString("ERCODE"));
                        intent.putExtra("Android",object.getString("Android"));
                        intent.putExtra("Exit",object.getString("msg"));
                        MCApplication.sdkInstance.sendBroadcast(intent);
                        
                        String yyclText=object.getString("YYCLNUMBER");
                        String dayText=object.getString("daynotpatorlno");
                        // An empty value becomes 0, for example "" gives 0 and "3" gives 3. A
                        // non-numeric value throws NumberFormatException and lands in the catch,
                        // which skips all later steps.
                        AppPrefs.getSettings().yyclNumber= TextUtils.isEmpty(yyclText)?0:Integer.parseInt(yyclText);
                        AppPrefs.getSettings().dayNotPatrolNo= !TextUtils.isEmpty(dayText)?Integer.parseInt(dayText):0;
                        // Both counts are posted to FuncNavigator under fixed keys.
                        FuncNavigator.postFuncMessage("931d5676-baac-43d1-8bfe-1fa44e4f7ab5",AppPrefs.getSettings().dayNotPatrolNo);
                        FuncNavigator.postFuncMessage("e4149fec-db32-4e94-bb52-72b54bd38c37",AppPrefs.getSettings().yyclNumber);
                        // A report is raised only when PASB is at least 1 and PAID differs from
                        // lastPaidId. For example, two refreshes that both return the same PAID
                        // raise it once.
                        if(object.getIntValue("PASB") >=1 && !lastPaidId.equals(object.getString("PAID"))){
                            AppPrefs.getSettings().reportContent = object.getString("PASBTITLE");
                            AppPrefs.getSettings().paId = object.getString("PAID");
                            AppPrefs.getSettings().needReport = true;
                            lastPaidId = object.getString("PAID");
                            MessageUtils.sendWhat(209);
                        }
                        //通知
                        if(object.getIntValue("YJBB")>=1) {
                            // Received broadcasts are appended to the settings list rather than
                            // replacing it. A null parse result adds nothing, but message 206 is
                            // still sent.
                            List<BroadcastInfo> imList = JsonUtil.parseList(object.getString("YJBBDATA"), BroadcastInfo.class);
                            if (imList != null)
                                AppPrefs.getSettings().broadcasts.addAll(imList);
                            MessageUtils.sendWhat(206);
                        }
                        // While CURJGSTATER is 1, the stored last work time moves forward to the
                        // server's last-on time, and never backward. An empty stored value counts
                        // as 0. For example, stored "1000" and server 2000 saves "2000", while
                        // server 500 leaves "1000".
                        if(AppPrefs.getCurrentUser().getCURJGSTATER() == 1){
                            long lastLong = !AppPrefs.getLastWorkTime().equals("") ? Long.parseLong(AppPrefs.getLastWorkTime()) : 0;
                            long currLong = BitmapLoader.parseTime(user.getLastOnTime());
                            if(currLong > lastLong) {
                                AppPrefs.saveLastWorkTime(String.valueOf(currLong));
                            }
                        }
                        // The sync save and the queue drain happen only when a last work time is
                        // stored. When it is empty, the queues are not drained from this reply.
                        if(!AppPrefs.getLastWorkTime().equals("")){

                            saveLastSyncTime(AppPrefs.getLastWorkTime());

                            uploadPending();
                        }

                    }else{
                        //密码错误退出
                        AppPrefs.clearUserData();

                        // A reply code other than "1" clears the user data and the saved user. It
                        // then broadcasts so that listeners can react to the sign-out.
                        AppPrefs.saveUser(getApplicationContext(),null);

                        Intent intent=new Intent("RECEIVER_UPDATE_USER_PASSWORD");
                        MCApplication.sdkInstance.sendBroadcast(intent);
                    }
                }catch (Exception e){
                    System.out.println("更新失败："+e);
                    MessageUtils.sendWithArg(207,AppPrefs.getCurrentUser().getCURJGSTATER(),"");
                }
            }

            @Override
            public void onFailure(HttpError error) {
                System.out.println("更新失败："+error.getMessage());
            }
        });
    }
    //追加本地错误记录
    public void appendSettingRecord(Context context,String typeId,String lastTime) {
        // Records are kept as comma-joined JSON objects with no enclosing brackets. For example,
        // two calls give "{...},{...}". The content of setting.json takes precedence over the
        // cached copy. The cached copy is used only when the file does not exist. An empty
        // lastTime is replaced by the current time from BitmapLoader.now().
        String localError = AppPrefs.getLocalError(context);
        if(FileStore.fileExists("setting.json")){
            localError = FileStore.readFile("setting.json");
        }
        String time = lastTime.equals("") ? BitmapLoader.now() : lastTime;
        if(localError.equals(""))
            localError = "{\"TYPEID\":\"" + typeId + "\",\"TIME\":\"" + time + "\",\"OTHER\":\"\",\"UUID\":\"" + AppPrefs.getDeviceId(context) + "\"}";
        else
            localError += ",{\"TYPEID\":\"" + typeId + "\",\"TIME\":\"" + time + "\",\"OTHER\":\"\",\"UUID\":\"" + AppPrefs.getDeviceId(context) + "\"}";
        //写入文件
        String path = "setting.json";
        // When the file write fails, the whole text goes to AppPrefs instead, and the next call
        // reads it back from there.
        if (!FileStore.writeFile(path, localError)) {
            //写入失败则存储到缓存
            AppPrefs.saveLocalError(context,localError);
        }
    }
    //保存上传记录
    public void saveLastSyncTime(String time){
        // Persists the error list first. It then stamps the current system time as the last work
        // time when CURJGSTATER is 1. Otherwise it clears both the last work time and the cancel
        // value.
        AppPrefs.saveLocalInfos();
        if (AppPrefs.getCurrentUser().getCURJGSTATER() == 1)
            AppPrefs.saveLastWorkTime(String.valueOf(System.currentTimeMillis()));
        else {
            AppPrefs.saveLastWorkTime("");
            AppPrefs.saveCancelPro("");
        }
    }

    /**
     * 发送上次故障报告
     */
    public void sendErrorReport(){
        // Posts action jherror with the user's name and id, the device id and the current time, on
        // a new thread. A reply code other than "1", or an exception while building the request,
        // appends a local record of type "9". A network failure records nothing.
        new Thread() {
            @Override
            public void run() {
                try {
                    RequestParams.Builder params = new RequestParams.Builder();
                    params.put("action", "jherror");
                    params.put("name",AppPrefs.getCurrentUser().getName());
                    params.put("userid",AppPrefs.getCurrentUser().getId());
                    params.put("UUID",AppPrefs.getDeviceId(MCApplication.appContext));
                    params.put("time", BitmapLoader.now());
                    PostRequest<String> request = HttpClient.post("UserHandler.ashx");
                    request.setBody(params.encode());
                    PostRequest<String> cll = request;
                    cll.enqueue(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Map<String,String> msgMap = JsonUtil.parseResultMap(s);
                            if(!msgMap.get("code").equals("1")){
                                appendSettingRecord(MCApplication.appContext,"9","");
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {

                        }
                    });
                } catch (Exception e) {
                    appendSettingRecord(MCApplication.appContext,"9","");
                }
            }
        }.start();
    }

    /**
     * 故障上传
     * @param info
     */
    public void uploadErrorList(LocalInfo info){
        // Sends a single LocalInfo wrapped in an error array, inside a JSON string that is built
        // by concatenation and carries the user's ID and NAME.
        new Thread() {
            @Override
            public void run() {
                try {
                    RequestParams.Builder params = new RequestParams.Builder();
                    params.put("action", "usererrorlist");
                    params.put("data","{\"ID\":\""+AppPrefs.getCurrentUser().getId()+"\",\"NAME\":\""+AppPrefs.getCurrentUser().getName()+"\",\"error\":[" + JsonUtil.toJson(info)+"]}");
                    PostRequest<String> request = HttpClient.post("UserHandler.ashx");
                    request.setBody(params.encode());
                    PostRequest<String> cll = request;
                    cll.enqueue(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            Map<String,String> map= JsonUtil.parseResultMap(s);
                            // Only a reply with code "1" removes the record and continues the
                            // drain. Any other reply or a failure leaves the record at the head,
                            // so the next uploadPending call resends it.
                            if(map.get("code").equals("1")){
                                // Only the record that was sent is removed; nothing is removed if
                                // it is no longer in the list.
                                String sent = JsonUtil.toJson(info);
                                for (int i = 0; i < AppPrefs.localInfos.size(); i++) {
                                    if (sent.equals(JsonUtil.toJson(AppPrefs.localInfos.get(i)))) {
                                        AppPrefs.localInfos.remove(i);
                                        AppPrefs.saveLocalInfos();
                                        break;
                                    }
                                }
                                uploadPending();
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {

                        }
                    });
                } catch (Exception e) {
                    System.out.println("上传："+e);
                }
            }
        }.start();
    }
    //上传图片、文件
    public void uploadPic(final UploadPicInfo info, final boolean fromQueue) {
        // Each call starts its own thread. fromQueue tells the callbacks whether the item already
        // sits in the queue: when true, it is removed on success and never re-appended. When
        // false, a failure appends it.
        new UploadPicThread(this,info,fromQueue).start();
    }
    //生命周期函数
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Below Android O the service is not moved to the foreground. The channel id
        // "upload_service" must match the one passed to Notification.Builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //创建NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel("upload_service", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            NotificationManager notificationManager = (NotificationManager) MCApplication.getInstance().getSystemService(NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
            startForeground(1, new Notification.Builder(getApplicationContext(), "upload_service").build());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            //判断服务请求类型
            int isRefUserInfo = intent.getIntExtra("REFRESHUSERINFO",0);
            if(isRefUserInfo == 0)
                refreshUserInfo();
            else if(isRefUserInfo == 10)
                sendErrorReport();
            else if(!AppPrefs.getLastWorkTime().equals(""))
                saveLastSyncTime(AppPrefs.getLastWorkTime());
            // The online list is sent for every request type. The queue is drained here for the
            // other types only: a refresh drains it from its reply, and a second drain would send
            // the same item twice. Exceptions are swallowed so one bad intent does not stop later
            // ones.
            FileUploader.uploadOnlineList(MCApplication.appContext);
            if(isRefUserInfo != 0)
                uploadPending();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

}
