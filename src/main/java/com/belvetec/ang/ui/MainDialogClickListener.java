package com.belvetec.ang.ui;

import android.content.DialogInterface;

/**
 * Sends dialog clicks to a MainActivity handler: classId 0 picks OK and 1 Cancel, and any other
 * value falls to More.
 */
public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final int classId;
    public final MainActivity activity;

    public MainDialogClickListener(MainActivity mainActivity, int i) {
        this.classId = i;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.classId) {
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
