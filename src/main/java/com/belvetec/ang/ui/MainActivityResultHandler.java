/*
 * Passes each activity result straight to MainActivity's about-result handler, casting it to
 * ActivityResult first.
 */
package com.belvetec.ang.ui;

import androidx.activity.result.ActivityResult;

public final class MainActivityResultHandler implements androidx.activity.result.ActivityResultCallback {
    @Override
    public final void onActivityResult(Object obj) {
        MainActivity.onAboutResult((ActivityResult) obj);
    }
}
