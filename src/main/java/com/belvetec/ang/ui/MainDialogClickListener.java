package com.belvetec.ang.ui;

import android.content.DialogInterface;

/**
 * Sends dialog clicks to a MainActivity handler: classId 0 and 1 pick lambdas 2 and 4, and any
 * other value falls to lambda 3.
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
                MainActivity.showAlertDialog$lambda$2(this.activity, dialogInterface, which);
                return;
            case 1:
                MainActivity.showAlertDialog$lambda$4(this.activity, dialogInterface, which);
                return;
            default:
                MainActivity.showAlertDialog$lambda$3(this.activity, dialogInterface, which);
                return;
        }
    }
}
