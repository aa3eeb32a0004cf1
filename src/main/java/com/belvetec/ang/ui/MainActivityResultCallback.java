/*
 * Forwards an activity result to one of five static MainActivity handlers. The handler is picked
 * by the int given at construction, and the activity given there is passed along to it.
 */
package com.belvetec.ang.ui;

import androidx.activity.result.ActivityResult;

public final class MainActivityResultCallback implements androidx.activity.result.ActivityResultCallback {
    public final int switching;
    public final MainActivity activity;

    public MainActivityResultCallback(MainActivity activity, int i) {
        this.switching = i;
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(Object obj) {
        switch (this.switching) {
            case 0:
                MainActivity.onImportFileResult(this.activity, (ActivityResult) obj);
                return;
            case 1:
                MainActivity.onScanResult(this.activity, (ActivityResult) obj);
                return;
            case 2:
                MainActivity.onImportWebResult(this.activity, (ActivityResult) obj);
                return;
            case 3:
                MainActivity.onVpnPermissionResult(this.activity, (ActivityResult) obj);
                return;
            // Any value outside 0 to 3 lands on the routing-setting handler, so an unexpected
            // index is routed here rather than rejected.
            default:
                MainActivity.onRoutingSettingResult(this.activity, (ActivityResult) obj);
                return;
        }
    }
}
