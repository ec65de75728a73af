package com.dormevo.restpos;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.service2.UserService;

/**
 * Checks whether the POS server answers at the given address (extras bundleIP, bundleRetry) and
 * tells the login screen through the local broadcast broadcastServerConn (bundleIP, bundleRetry,
 * bundleStatus).
 */
public class ServerConnectionService extends IntentService {

    public ServerConnectionService() {
        super("ServerConnectionService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        String ip = extras.getString("bundleIP");
        boolean isRetry = extras.getBoolean("bundleRetry");
        boolean connected = !TextUtils.isEmpty(ip)
                && "1".equals(new UserService(this).checkServerReady(ip).get("serviceStatus"));

        Intent reply = new Intent("broadcastServerConn");
        reply.putExtra("bundleIP", ip);
        reply.putExtra("bundleRetry", isRetry);
        reply.putExtra("bundleStatus", connected);
        LocalBroadcastManager.getInstance(this).sendBroadcast(reply);
    }
}
