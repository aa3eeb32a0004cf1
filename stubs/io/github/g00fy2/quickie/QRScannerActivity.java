// Stand-in for the camera QR scanner library's activity: the camera can't be used here. It returns
// the text a test put in scanResult (RESULT_OK) or, with none, stays open until closed (RESULT_CANCELED).
// A picked image goes through ResultCallback(this, 5) into the E1.j_2 coil target, which stores it.
package io.github.g00fy2.quickie;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import co.pelnovia.ui.ResultCallback;

import coil3.Image;

public class QRScannerActivity extends ComponentActivity {
    public static final String EXTRA_RESULT = "result";
    /** What the camera would read; set by a test. */
    public static String scanResult;

    public Image pickedImage;

    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> pickImage = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new ResultCallback(this, 5));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (scanResult != null) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT, scanResult));
            finish();
        }
    }
}
