/* Stand-in for Alibaba cloud push (not served): hands out the one local CloudPushService. */
package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

public class PushServiceFactory {
    private static final CloudPushService service = new CloudPushService();

    public static void init(Context context) {
        service.attach(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
