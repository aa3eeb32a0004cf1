/*
 * Routes a dialog's dismiss event to one of two static handlers chosen by the int passed at
 * construction: 0 goes to the MainActivity group-tab handler, and any other value goes to
 * ConnectClickListener's.
 */
package com.belvetec.ang.ui;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final int switching;

    public DialogDismissListener(int i) {
        this.switching = i;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        switch (this.switching) {
            case 0:
                MainActivity.onGroupTabDismissed(dialogInterface);
                return;
            default:
                ConnectClickListener.onNoServerDismissed(dialogInterface);
                return;
        }
    }
}
