package app.util;

import android.os.Message;

/**
 * Every helper ends in postMessage. Arguments not passed are sent as 0 and null.
 */
public class MessageUtils {
    /**
     * 发送简单msg，不带参数
     * @param what
     */
    public static void sendWhat(int what) {
        sendMessage(what, 0, 0, null);
    }

    /**
     * create msg 并发送，带所有参数
     * @param what
     * @param arg1
     * @param arg2
     * @param obj
     */
    public static void sendMessage(int what, int arg1, int arg2, Object obj) {
        // obtain takes a Message from the shared pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;

        postMessage(msg);
    }

    /**
     * 发送msg，带arg和obj参数
     * @param what
     * @param arg1
     * @param obj
     */
    public static void sendWithArg(int what, int arg1, Object obj) {
        sendMessage(what, arg1, 0, obj);
    }

    /**
     * 发送msg，带obj参数
     * @param what
     * @param obj
     */
    public static void sendWithObj(int what, Object obj) {
        sendMessage(what, 0, 0, obj);
    }


    /**
     * 发送消息
     * @param msg
     */
    public static void postMessage(Message msg){
        org.greenrobot.eventbus.EventBus.getDefault().post(msg);
    }
}
