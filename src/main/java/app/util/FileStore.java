/*
 * Reads and writes text files under a fixed folder on external storage, and reports a storage
 * failure to the server once. writeFile calls UploadLocalErrors on its first failure and then sets
 * errorReportPending, so later failures send nothing. A report the server does not accept is
 * appended to the local error list in AppPrefs, where FileUploader can send it later.
 */
package app.util;

import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talravia.safety.ui.MCApplication;

import app.net.HttpClient;
import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import app.net.request.PostRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;

public class FileStore {
    /**
     * Every file name below is resolved relative to this folder.
     */
    public static String baseDir = Environment.getExternalStorageDirectory() + "/jdfsm";
    /**
     * 0 until the first write failure, then 1 for the rest of the process; nothing here resets it.
     */
    public static int errorReportPending = 0;

    /**
     * Joins lines without separators, so a file holding "a" and "b" on two lines returns "ab". A
     * missing or unreadable file returns "".
     */
    public static String readFile(String fileName) {
        String result = "";
        try {
            File file = new File(baseDir, fileName);
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            StringBuffer stringBuffer = new StringBuffer();
            while (true) {
                String tempString = bufferedReader.readLine();
                if (tempString == null) {
                    break;
                }
                stringBuffer.append(tempString);
            }
            bufferedReader.close();
            result = stringBuffer.toString();
        } catch (Exception e) {
        }
        return result;
    }

    public static void UploadLocalErrors() {
        // The error record is built before the thread starts and captured as str, so the same text
        // is both sent and, on failure, saved locally.
        final String str = "{\"TYPEID\":\"9\",\"TIME\":\"" + BitmapLoader.now() + "\",\"OTHER\":\"\",\"UUID\":\"" + AppPrefs.getDeviceId(MCApplication.appContext) + "\"}";
        new Thread() {
            public void run() {
                try {
                    String postData = "{\"ID\":\"" + AppPrefs.getCurrentUser().getId() + "\",\"NAME\":\"" + AppPrefs.getCurrentUser().getName() + "\",error:[" + str + "]}";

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
                            // Any code other than 1 keeps the record in the local list, as do a
                            // transport error and an exception while building the request.
                            if (resultCode != 1) {
                                AppPrefs.appendLocalError(MCApplication.appContext, str);
                            }
                        }

                        @Override
                        public void onError(HttpError error) {
                            AppPrefs.appendLocalError(MCApplication.appContext, str);
                        }
                    });

                } catch (Exception e) {
                    AppPrefs.appendLocalError(MCApplication.appContext, str);
                }
            }

        }.start();
    }

    public static boolean fileExists(String filename) {
        if (!filename.equals("")) {
            String strFilePath = baseDir + "/" + filename;
            File file = new File(strFilePath);
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Overwrites the file rather than appending to it. Returns false without writing when storage
     * is not mounted, and also returns false after an exception.
     */
    public static boolean writeFile(String fileName, String writestr) {
        boolean result = false;
        try {
            result = false;
            // Environment.MEDIA_MOUNTED is the string "mounted".
            if (Environment.getExternalStorageState().equals("mounted")) {
                File path = new File(baseDir);
                if (!path.exists())
                    path.mkdirs();
                File file = new File(baseDir, fileName);
                FileOutputStream fout = new FileOutputStream(file);
                byte[] bytes = writestr.getBytes();
                fout.write(bytes);
                fout.close();
                result = true;
            }

        } catch (Exception e) {
            if (errorReportPending == 0) {
                UploadLocalErrors();
            }
            errorReportPending = 1;
        }
        return result;
    }
}
