/*
 * Base screen that gives subclasses a drawable helper and a lazily built RewardListener. The
 * listener holds this device's id and the app's package name.
 */
package com.belvetec.ang.ui;

import android.graphics.drawable.Drawable;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import adloading.RewardListener;
import prefs.PrefsStore;

/** Base of the app's screens. */
public class BaseActivity extends ComponentActivity {
    private RewardListener serverSideVerificationOptions;

    public Drawable getCompatibleDrawable(int id) {
        return ContextCompat.getDrawable(this, id);
    }

    /** The options a rewarded ad reports to the server: this device's id. */
    public RewardListener getServerSideVerificationOptions() {
        // Built on the first request only. Later calls return the same object until
        // initServerSideVerificationOptions runs again and replaces it with one read anew from
        // storage.
        if (serverSideVerificationOptions == null) {
            initServerSideVerificationOptions();
        }
        return serverSideVerificationOptions;
    }

    public void initServerSideVerificationOptions() {
        serverSideVerificationOptions = new RewardListener();
        serverSideVerificationOptions.userId = PrefsStore.getMmkv().decodeString("deviceId", "");
        serverSideVerificationOptions.customData = getPackageName();
    }
}
