package com.talravia.safety.service;

import java.util.Map;

import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import app.util.AppPrefs;
import app.util.JsonUtil;

/**
 * Result handler for one picture upload. Success of a queued item removes it from the head and
 * continues the queue. A failed direct upload is appended to the queue for a later retry.
 */
class UploadPicCallback extends HttpCallback<String> {
    final UploadPicThread thread;
    UploadPicCallback(UploadPicThread thread){
        this.thread = thread;
    }
    @Override
    public void onSuccess(String s) {
        Map<String, String> map = JsonUtil.parseResultMap(s);
        if(map.get("code").equals("1")){
            if(thread.fromQueue){
                if(AppPrefs.uploadPictures.size() > 0) {
                    AppPrefs.uploadPictures.remove(0);
                    AppPrefs.saveUploadPictures();
                }
            }
            thread.service.uploadPending();
        }else{
            // A queued item that fails stays at the head and is retried on the next trigger.
            if(!thread.fromQueue) {
                AppPrefs.uploadPictures.add(thread.info);
                AppPrefs.saveUploadPictures();
            }
        }
    }

    @Override
    public void onFailure(HttpError error) {
        if(!thread.fromQueue) {
            AppPrefs.uploadPictures.add(thread.info);
            AppPrefs.saveUploadPictures();
        }
    }
}
