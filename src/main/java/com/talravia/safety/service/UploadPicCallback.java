package com.talravia.safety.service;

import java.util.Map;

import app.net.callback.HttpCallback;
import app.net.exception.HttpError;
import app.util.AppPrefs;
import app.util.JsonUtil;

/**
 * Result handler for one picture upload. Success of a queued item removes that item from the queue
 * and continues the queue. A failed direct upload is appended to the queue for a later retry.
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
                // Only the record that was sent is removed; nothing is removed if it is no longer
                // in the list.
                String sent = JsonUtil.toJson(thread.info);
                for (int i = 0; i < AppPrefs.uploadPictures.size(); i++) {
                    if (sent.equals(JsonUtil.toJson(AppPrefs.uploadPictures.get(i)))) {
                        AppPrefs.uploadPictures.remove(i);
                        AppPrefs.saveUploadPictures();
                        break;
                    }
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
