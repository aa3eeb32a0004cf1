/*
 * Acts on the outcome of a permission request for RoutingSettingActivity. When granted, it opens
 * ScannerActivity through the activity's ruleset-scan launcher; otherwise it shows a
 * permission-denied toast.
 */
package com.belvetec.ang.ui;

import android.content.Intent;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;

public final class RoutingPermissionConsumer implements androidx.core.util.Consumer {
    public final RoutingSettingActivity activity;

    public RoutingPermissionConsumer(RoutingSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(Object obj) {
        // Unboxing throws if the value is null, so the caller must supply a non-null Boolean.
        Boolean granted = (Boolean) obj;
        boolean booleanValue = granted;
        RoutingSettingActivity activity = this.activity;
        if (booleanValue) {
            activity.scanQRcodeForRulesets.launch(new Intent(activity, ScannerActivity.class));
        } else {
            _ExtKt.toast(activity, R.string.toast_permission_denied);
        }
    }
}
