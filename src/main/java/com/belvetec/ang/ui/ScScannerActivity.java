/*
 * Asks for the camera permission as soon as it opens, then scans a QR code, imports its text into
 * the stored servers and closes. ScanPermissionConsumer gets the grant result, and a refusal
 * finishes the screen at once. handleResult toasts the outcome and finishes the screen in every
 * case.
 */
package com.belvetec.ang.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import co.pelnovia.ui.ResultCallback;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;
import com.belvetec.ang.handler.AngConfigManager;

/** Scans a QR code straight away and imports the configs it holds. */
public class ScScannerActivity extends BaseActivity {
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> scanQRCode = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new ResultCallback(this, 3));

    public final ActivityResultLauncher<String> requestCameraPermission = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> {
                new ScanPermissionConsumer(this).accept(granted);
                if (!granted) {
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start, so a recreation after rotation does not ask again while a
        // request or scan is under way.
        if (savedInstanceState == null) {
            requestCameraPermission.launch(Manifest.permission.CAMERA);
        }
    }

    public static void handleResult(ScScannerActivity activity, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            String text = data.getStringExtra("SCAN_RESULT");
            // A missing text counts as zero imported and gives the failure toast. A cancelled scan
            // shows no toast at all.
            int count = text == null ? 0 : AngConfigManager.INSTANCE.importBatchConfig(text, "", true);
            _ExtKt.toast(activity, count > 0 ? R.string.toast_success : R.string.toast_failure);
        }
        activity.finish();
    }
}
