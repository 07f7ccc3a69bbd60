/*
 * Shows the current user's access QR code in a dialog and keeps the local swipe-in state in step
 * with the server. The constructors check the network and the device admin state, then
 * requestQrCode fetches the code and showQrCode builds the dialog; the two-argument constructor
 * skips the checks and shows a given code. While the dialog is open this object is registered with
 * EventBus, so onEvent can close it (202, 204) or start queryTimerCode (203). Closing by button
 * starts pollUserState, and both query paths set CURJGSTATER on the current user from AppPrefs and
 * send 201 with true for in, false for out.
 */
package com.talravia.safety.ui.func.menu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.hprs.R;
import app.util.DisplayUtils;
import com.talravia.qrcode.zxing.QrBitmapEncoder;
import com.talravia.safety.bean.FuncInfo;
import com.talravia.safety.mdm.DevicePolicyHelper;
import com.talravia.safety.ui.func.BaseFunc;

import app.adapter.FuncAdapter;
import app.util.AppPrefs;
import app.util.MessageUtils;
import app.util.NetworkUtil;
import app.util.HttpUtil;
import app.util.StatusBarUtil;
import app.util.UserRequest;

import http.RequestParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 门禁卡-二维码dialog
 */
public class QrCodeDialogFunc extends BaseFunc {
    /**
     * The dialog now on screen, or null before the first showQrCode; it is replaced on each show
     * and checked by onEvent before acting.
     */
    private Dialog dialog;

    public QrCodeDialogFunc(Context context) {
        super(context, null, null);
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            checkDeviceAdmin(true);
        } else {
            showToast("当前网络不可用，请检查网络连接、软件网络权限设置！");
        }
    }

    public QrCodeDialogFunc(Context context, String qrCode) {
        // Passing null info and adapter hits the early return in the three-argument constructor,
        // so no network or admin check runs and the given code is shown directly.
        this(context, null, null);
        showQrCode(qrCode);
    }

    public QrCodeDialogFunc(Context context, FuncInfo outInfo, FuncAdapter adapter) {
        super(context, outInfo, adapter);
        // Both being null marks the call from the two-argument constructor, which shows its own
        // code instead.
        if (outInfo == null && adapter == null) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            checkDeviceAdmin(true);
        } else {
            showToast("当前网络不可用，请检查网络连接、软件网络权限设置！");
        }
    }

    /**
     * Decides whether a code may be requested: an active device admin with a bound card leads to
     * requestQrCode, and an active admin with no card shows a blocking notice. An inactive admin
     * opens the system grant screen unless AppPrefs.ready is set, in which case the request goes
     * ahead. With showTip false each branch that would show something returns silently; the calls
     * shown here pass true.
     */
    private void checkDeviceAdmin(boolean showTip) {
        if (DevicePolicyHelper.getInstance().isAdminActive()) {
            if (AppPrefs.getCurrentUser().getCARDID().equals("")) { // 没有绑定门禁卡
                if (!showTip) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setCancelable(false);
                builder.setIcon(R.mipmap.flight_icon_info_red);
                builder.setTitle("系统提示");
                builder.setMessage("你不能进入该区域，没有门禁卡与你绑定，请联系管理人员!");
                builder.setNegativeButton(R.string.btn_ok, (dialog, which) -> dialog.dismiss());
                builder.show();
                return;
            }
        } else {
            if (!showTip) {
                return;
            }
            if (!AppPrefs.ready) {
                // Starts the system device-admin screen for the component from DevicePolicyHelper;
                // no code is requested on this path.
                Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
                intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, DevicePolicyHelper.getInstance().getAdminComponent());
                context.startActivity(intent);
                return;
            }
        }
        requestQrCode(); // 从服务器获取二维码
    }

    /**
     * Builds a fresh dialog for qrCode; any exception along the way is printed and swallowed.
     */
    private void showQrCode(String qrCode) {
        try {
            // An older dialog still on screen is closed first so that only one is shown at a time.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
            MessageUtils.sendWhat(204);

            // EventBus rejects a second registration of the same subscriber, hence the check; the
            // dismiss listener below undoes it, so the subscription lasts as long as the dialog.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            dialog = new Dialog(context, R.style.BottomDialog);
            dialog.setOnDismissListener(dialogInterface -> {
                EventBus.getDefault().unregister(QrCodeDialogFunc.this);
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            View view = LayoutInflater.from(context).inflate(R.layout.dialog_qrcode, null);
            dialog.setContentView(view);
            // Window settings are applied after setContentView: the size wraps the content, and
            // the window is centred and uses the bottom-dialog animation.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setGravity(Gravity.CENTER);
            dialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
            dialog.show();
            Window window = dialog.getWindow();
            StatusBarUtil.setStatusBarAlpha(255, window);

            View btnClose = window.findViewById(R.id.btn_close);
            // Closing by button dismisses the dialog, which also unregisters this object, then
            // starts a delayed state poll for the same code and sends 206.
            btnClose.setOnClickListener(view1 -> {
                dialog.dismiss();
                pollUserState(qrCode);
                MessageUtils.sendWhat(206);
            });
            ImageView imgQRCode = (ImageView) window.findViewById(R.id.img_qrcode);
            // The colour is orange when CURJGSTATER is 1 (swiped in) and green otherwise. The size
            // comes from 200 dp via DisplayUtils.
            Bitmap qrBitmap = QrBitmapEncoder.encode(qrCode, DisplayUtils.dpToPx(200), AppPrefs.getCurrentUser().getCURJGSTATER() == 1 ? Color.rgb(235, 148, 45) : Color.rgb(81, 178, 101));
            imgQRCode.setImageBitmap(qrBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 定时查询二维码已经识别
     */
    public void pollUserState(String qrCode) {
        // pollUserState waits 2000 ms on a new thread, then posts getcuruserstater with the code,
        // and the reply is handled on the main looper. On code 1, TYPE "2" means swiped in (201
        // true, CURJGSTATER 1), and any other TYPE means out (201 false, 0). JOBID is then copied
        // and the user is saved through AppPrefs; other codes and parse errors are ignored.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                        if (jsonObject.getIntValue("code") == 1) { // 刷卡成功
                            if (jsonObject.getString("TYPE").equals("2")) { // 刷入
                                MessageUtils.sendWithObj(201, true);
                                AppPrefs.getCurrentUser().setCURJGSTATER(1); // 修改本地用户信息-刷入
                            } else {
                                MessageUtils.sendWithObj(201, false);
                                AppPrefs.getCurrentUser().setCURJGSTATER(0); // 修改本地用户信息-刷出
                            }
                            AppPrefs.getCurrentUser().setJOBID(jsonObject.getString("JOBID")); // 修改本地用户信息
                            AppPrefs.saveUser(getContext(), AppPrefs.getCurrentUser()); // 保存用户信息到本地
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                // This message is sent only if the sleep or the request setup throws; its what of
                // -1 fails the handler's check, so nothing follows.
                Message message = new Message();
                try {
                    Thread.sleep(2000);
                    RequestParams.Builder params = new RequestParams.Builder();
                    params.add("action", "getcuruserstater");
                    params.add("data", qrCode);
                    HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);

                } catch (Exception e) {
                    message.what = -1;
                    message.obj = null;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 查询刷卡状态
     */
    public void queryTimerCode() {
        // queryTimerCode posts timegetermcode with the user code at once and reads the reply as a
        // bare string: "1" sets out (201 false, CURJGSTATER 0), "2" sets in (201 true, 1), and
        // anything else changes nothing. Here the user is changed in memory only; saveUser is not
        // called.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        String result = msg.obj.toString();
                        if (result.equals("1")) { // 刷出
                            MessageUtils.sendWithObj(201, false);
                            AppPrefs.getCurrentUser().setCURJGSTATER(0); // 修改本地用户信息-刷出
                        } else if (result.equals("2")) {
                            MessageUtils.sendWithObj(201, true);
                            AppPrefs.getCurrentUser().setCURJGSTATER(1); // 修改本地用户信息-刷入
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };
        new Thread() {
            @Override
            public void run() {
                Message message = new Message();
                try {
                    RequestParams.Builder params = new RequestParams.Builder();
                    params.add("action", "timegetermcode");
                    params.add("gh", AppPrefs.getCurrentUser().getUserCode());
                    HttpUtil.postWithHandler("UserHandler.ashx", params.build(), handler);

                } catch (Exception e) {
                    message.what = -1;
                    message.obj = null;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 获取用户二维码
     */
    public void requestQrCode() {
        showLoading();
        // Handler() takes the looper of the thread calling requestQrCode, the one that built this
        // object, so the reply is handled on that thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1 && msg.obj != null) {
                    try {
                        JSONObject jsonObject = JSON.parseObject(msg.obj.toString());
                        if (jsonObject.getString("code").equals("1")) {
                            // On success the ERCODE string goes straight to showQrCode; other
                            // codes show the server's msg, and a parse error shows the generic
                            // failure toast.
                            showQrCode(jsonObject.getString("ERCODE"));
                        } else {
                            Toast.makeText(getContext(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        showToast("获取二维码失败！");
                    }
                } else {
                    showToast("获取二维码失败，请稍后重试！");
                }
                // Progress is closed last, after the dialog or the toast, on every branch.
                dismissProgress();
            }
        };
        UserRequest.requestUserCode(AppPrefs.getDeviceId(getContext()), handler);
    }

    /**
     * Receives Message events only while the dialog is up; a dismiss here also unregisters this
     * object through the dismiss listener.
     */
    @Subscribe
    public void onEvent(Message message) {
        switch (message.what) {
            case 202:
            case 204: // 关闭二维码
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
                break;
            // 203 starts a status query only while a code is on screen.
            case 203: // 二维码显示中时查询刷卡状态
                if (dialog != null && dialog.isShowing()) {
                    queryTimerCode();
                }
                break;
            default:
                break;
        }
    }
}
