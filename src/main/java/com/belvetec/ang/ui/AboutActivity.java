/*
 * Lets the user pick any openable file and restores servers from it. The restore button opens a
 * content chooser through the chooseFile launcher. handleResult then reads the picked file as
 * UTF-8 text and passes all of it to AngConfigManager.importBatchConfig. It reports success only
 * when at least one entry was imported.
 */
package com.belvetec.ang.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import co.pelnovia.ui.ResultCallback;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;
import com.belvetec.ang.handler.AngConfigManager;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import kotlin.io.TextStreamsKt;

/** About screen; restores the server list from a picked backup file (one share link a line). */
public class AboutActivity extends BaseActivity {
    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> chooseFile = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new ResultCallback(this, 1));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        findViewById(R.id.btn_restore).setOnClickListener(v -> chooseFile.launch(
                new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE)));
    }

    public static void handleResult(AboutActivity activity, ActivityResult result) {
        Uri uri = result.getData() == null ? null : result.getData().getData();
        // A cancelled pick, or a result that carries no URI, returns before any toast is shown.
        if (result.getResultCode() != RESULT_OK || uri == null) {
            return;
        }
        // count stays 0 when opening or reading throws, so a failed read ends in the failure
        // toast.
        int count = 0;
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            count = AngConfigManager.INSTANCE.importBatchConfig(TextStreamsKt.readText(new InputStreamReader(in, StandardCharsets.UTF_8)), "", true);
        } catch (Exception e) {
            // An unreadable file restores nothing.
        }
        _ExtKt.toast(activity, count > 0 ? R.string.toast_success : R.string.toast_failure);
    }
}
