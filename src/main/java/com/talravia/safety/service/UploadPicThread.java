/*
 * Sends one picture record as JSON under action uploadapppic and hands the reply to an
 * UploadPicCallback built with this thread. That callback reads service, info and fromQueue from
 * the thread.
 */
package com.talravia.safety.service;

import com.talravia.safety.bean.UploadPicInfo;

import app.net.HttpClient;
import app.net.request.PostRequest;

import app.util.AppPrefs;
import app.util.JsonUtil;

import http.RequestParams;

class UploadPicThread extends Thread {
    final UploadPicService service;
    final UploadPicInfo info;
    final boolean fromQueue;
    UploadPicThread(UploadPicService service, UploadPicInfo info, boolean fromQueue){
        this.service = service;
        this.info = info;
        this.fromQueue = fromQueue;
    }

    @Override
    public void run() {
        try {
            String data= JsonUtil.toJson(info);
            RequestParams.Builder params = new RequestParams.Builder();
            params.put("action", "uploadapppic");
            params.put("data",data);
            PostRequest<String> request = HttpClient.post("UserHandler.ashx");
            request.setBody(params.encode());
            PostRequest<String> cll = request;
            cll.enqueue(new UploadPicCallback(this));
        }catch (Exception e){
            // An exception while building or queuing the request is handled like a failed reply. A
            // new item is appended to the persisted queue, while a queued item stays where it is
            // for the next drain.
            if(!fromQueue) {
                AppPrefs.uploadPictures.add(info);
                AppPrefs.saveUploadPictures();
            }
        }
    }

}
