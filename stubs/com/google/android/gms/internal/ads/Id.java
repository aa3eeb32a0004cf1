// Stand-in for the UMP consent SDK's queued consent info update (obfuscated name kept; the SDK
// can't reach its server here): the update succeeds, no form is required, requests are allowed;
// while a test sets ConsentCore.updateError the update fails with that error instead.
package com.google.android.gms.internal.ads;

import android.app.Activity;

import consentcore.ConsentCore;
import consentcore.ConsentInfo;

import params.ConsentRequestParams;

public final class Id implements Runnable {
    public final ConsentCore core;
    public final Activity activity;
    public final ConsentRequestParams params;
    public final ConsentInfo.SuccessListener success;
    public final ConsentInfo.FailureListener failure;

    public Id(ConsentCore core, Activity activity, ConsentRequestParams params, ConsentInfo.SuccessListener success, ConsentInfo.FailureListener failure) {
        this.core = core;
        this.activity = activity;
        this.params = params;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void run() {
        if (ConsentCore.updateError != null) {
            failure.onConsentInfoUpdateFailure(ConsentCore.updateError);
            return;
        }
        core.info.allowRequests();
        success.onConsentInfoUpdateSuccess();
    }
}
