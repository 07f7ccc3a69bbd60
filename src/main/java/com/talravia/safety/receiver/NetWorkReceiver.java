/*
 * Reads the active network each time it is triggered and republishes the state through
 * LocalBroadcastManager, which reaches only receivers registered in this process.
 */
package com.talravia.safety.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/** Relays connectivity changes as the local broadcast "network_change" with boolean "NetWorkState". */
public class NetWorkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Having no active network counts as disconnected, as does a network that exists but is
        // not yet connected.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("network_change").putExtra("NetWorkState", info != null && info.isConnected()));
    }
}
