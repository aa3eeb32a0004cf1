/*
 * Handles a tap on the connect button in three cases, checked in order. A running VPN service is
 * stopped. An empty server list opens a dialog asking the user to import servers. Otherwise
 * MainActivity.pingServers starts the ping that can lead to the VPN connection.
 */
package com.belvetec.ang.ui;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.belvetec.ang.R;
import com.belvetec.ang.service.V2RayVpnService;
import com.belvetec.ang.util.Utils;

import dialogs.DialogHandle;
import dialogs.MessageDialog;

/**
 * The connect button: stops a running VPN; with no server asks for an import; otherwise pings the
 * servers and connects.
 */
public final class ConnectClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public ConnectClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Checked first, so a tap while the service runs always disconnects, even if the list has
        // since emptied.
        if (V2RayVpnService.running) {
            Utils.stopVService(activity);
            return;
        }
        // The list is read from AngConfigManager on each tap, so servers imported since the screen
        // opened count.
        if (activity.getMainViewModel().getServerList().isEmpty()) {
            MessageDialog dialog = new MessageDialog(activity, 4);
            dialog.setTitleText(activity.getString(R.string.no_server_title));
            dialog.setContent(activity.getString(R.string.no_server_message));
            dialog.setPositiveText(activity.getString(R.string.ok));
            dialog.onPositive = new SwitchHandler(5);
            dialog.dialog.setOnDismissListener(new DialogDismissListener(1));
            dialog.show();
            return;
        }
        activity.pingServers();
    }

    public static void onNoServerOk(DialogHandle dialog) {
        dialog.dismiss(false);
    }

    public static void onNoServerDismissed(DialogInterface dialog) {
        Log.i("v2rayvpnma", "no-server dialog dismissed");
    }
}
