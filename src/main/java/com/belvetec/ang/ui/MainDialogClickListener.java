package com.belvetec.ang.ui;

import android.content.DialogInterface;

/**
 * Sends dialog clicks to a MainActivity handler: switching value 0 picks OK and 1 Cancel, and any other
 * value falls to More.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int switching;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity activity, int switching) {
        this.switching = switching;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.switching) {
            case 0:
                MainActivity.onAlertOk(this.activity, dialogInterface, which);
                return;
            case 1:
                MainActivity.onAlertCancel(this.activity, dialogInterface, which);
                return;
            default:
                MainActivity.onAlertMore(this.activity, dialogInterface, which);
                return;
        }
    }
}
