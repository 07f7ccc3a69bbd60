/*
 * Sends locally queued records to the server in two steps. uploadOnlineList merges the work file
 * with the stored work list and posts them. Only when that post succeeds, or when there is nothing
 * to send, does it call uploadErrorLogs, which merges the setting file with the stored error list
 * and posts those. Each step clears its sources only after the server answers with code 1, so
 * anything that fails stays queued for the next call. Requests are built on a new thread each
 * time.
 */
package app.util;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import app.net.HttpClient;
import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import app.net.request.PostRequest;

public class FileUploader {
    public static String workFile = "work.json";
    /**
     * Holds error records; uploadErrorLogs reads it and clears it.
     */
    public static String settingFile = "setting.json";

    public static void uploadErrorLogs(Context context) {
        String workStr = FileStore.readFile(settingFile);
        String localError = AppPrefs.getLocalError(context);
        // When nothing is queued in either place, no request is made.
        if (workStr.equals("") && localError.equals(""))
            return;
        new Thread() {
            public void run() {
                String dataItems = "";
                try {
                    // Merging example: file "{a}" and stored "{b}" give "{a},{b}", posted inside
                    // the error array. Either one alone is sent as it is.
                    if (workStr.equals("")) {
                        if (!localError.equals(""))
                            dataItems = localError;
                    } else {
                        dataItems = workStr;
                        if (!localError.equals(""))
                            dataItems += "," + localError;
                    }

                    String postData = "{\"ID\":\"" + AppPrefs.getCurrentUser().getId() + "\",\"NAME\":\"" + AppPrefs.getCurrentUser().getName() + "\",\"error\":[" + dataItems + "]}";
                    okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();

                    params.add("action", "usererrorlist");
                    params.add("data", postData);
                    PostRequest<String> postString = HttpClient.post("UserHandler.ashx");
                    postString.setBody(params.build());

                    postString.enqueue(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            int resultCode = jsonObject.getIntValue("code");
                            // Both sources are cleared only on code 1. An error answer or a failed
                            // request leaves them for a later call.
                            if (resultCode == 1) {
                                AppPrefs.saveLocalError(context, "");
                                FileStore.writeFile(settingFile, "");
                            }
                        }

                        @Override
                        public void onError(HttpError error) {
                        }
                    });
                } catch (Exception e) {
                    //ignore
                }
            }
        }.start();
    }

    public static void uploadOnlineList(Context context) {
        String workStr = FileStore.readFile(workFile);
        String localWork = AppPrefs.getLocalWork(context);
        // With no work records, goes straight to the error upload so that errors are still sent.
        if (workStr.equals("") && localWork.equals("")) {
            uploadErrorLogs(context);
            return;
        }
        new Thread() {
            public void run() {
                String dataItems = "";
                try {
                    if (workStr.equals("")) {
                        if (!localWork.equals(""))
                            dataItems = localWork;
                    } else {
                        dataItems = workStr;
                        if (!localWork.equals(""))
                            dataItems += "," + localWork;
                    }

                    // The work records go inside an array under the data key, alongside the
                    // current user's id and name.
                    String postData = "{\"ID\":\"" + AppPrefs.getCurrentUser().getId() + "\",\"NAME\":\"" + AppPrefs.getCurrentUser().getName() + "\",data:[" + dataItems + "]}";
                    okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();

                    params.add("action", "useronlinelist");
                    params.add("data", postData);
                    PostRequest<String> postString = HttpClient.post("UserHandler.ashx");
                    postString.setBody(params.build());

                    postString.enqueue(new HttpCallback<String>() {
                        @Override
                        public void onSuccess(String s) {
                            JSONObject jsonObject = JSON.parseObject(s);
                            int resultCode = jsonObject.getIntValue("code");
                            // The error upload is chained here, so when this post fails no errors
                            // are sent this round.
                            if (resultCode == 1) {
                                FileStore.writeFile(workFile, "");
                                AppPrefs.saveLocalWork(context, "");
                                uploadErrorLogs(context);
                            }
                        }

                        @Override
                        public void onError(HttpError error) {

                        }
                    });
                } catch (Exception e) {
                    //ignore
                }
            }
        }.start();
    }
}
