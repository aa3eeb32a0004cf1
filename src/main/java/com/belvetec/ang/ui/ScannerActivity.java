/*
 * Opens the quickie QRScannerActivity and passes its decoded text back to the caller under
 * "SCAN_RESULT", the key MainActivity.onScanResult reads. A cancel or a missing text becomes
 * RESULT_CANCELED, and the screen finishes either way.
 */
package com.belvetec.ang.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import co.pelnovia.ui.ResultCallback;

import io.github.g00fy2.quickie.QRScannerActivity;

/** Runs the QR scanner and returns its text to the caller as "SCAN_RESULT". */
public class ScannerActivity extends BaseActivity {
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> scanQRCode = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new ResultCallback(this, 4));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launched only on a fresh start, so a recreated screen does not open a second scanner.
        if (savedInstanceState == null) {
            scanQRCode.launch(new Intent(this, QRScannerActivity.class));
        }
    }

    public static void handleResult(ScannerActivity activity, ActivityResult result) {
        Intent data = result.getData();
        // The text is read whatever the result code is, but it is used only when the code is
        // RESULT_OK.
        String text = data == null ? null : data.getStringExtra(QRScannerActivity.EXTRA_RESULT);
        if (result.getResultCode() == RESULT_OK && text != null) {
            activity.setResult(RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));
        } else {
            activity.setResult(RESULT_CANCELED);
        }
        activity.finish();
    }
}
