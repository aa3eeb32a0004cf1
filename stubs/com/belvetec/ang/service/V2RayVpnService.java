// Stand-in for the VPN core (the native tunnel engine can't run here): a service that records that
// it runs and for which server, and stops when asked. It builds no tunnel.
package com.belvetec.ang.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public final class V2RayVpnService extends Service {
    public static final String EXTRA_SERVER = "server";
    public static volatile boolean running;
    public static volatile String server;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        server = intent == null ? null : intent.getStringExtra(EXTRA_SERVER);
        running = true;
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        running = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
