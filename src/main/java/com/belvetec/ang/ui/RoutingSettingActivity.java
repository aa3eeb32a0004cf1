/*
 * Shows the stored routing rulesets and lets the user replace them from a bundled preset or a
 * scanned QR code. The rulesets list is shared with the adapter, so refreshData reloads it in
 * place from SettingsManager and notifies the adapter. The scan button first asks for the camera
 * permission. handleResult passes the scanned text to SettingsManager.importRoutingRulesets and
 * shows the outcome on the main thread. A preset reset runs as a coroutine on the default
 * dispatcher.
 */
package com.belvetec.ang.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.pelnovia.ui.ResultCallback;

import com.belvetec.ang.R;
import com.belvetec.ang.dto.RulesetItem;
import com.belvetec.ang.handler.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/** Lists the stored routing rulesets; resets them from a preset or imports them from a scanned QR code. */
public class RoutingSettingActivity extends BaseActivity {
    public final List<RulesetItem> rulesets = new ArrayList<>();
    /**
     * The adapter gets this same list object, so changes made to it show in the list after a
     * notify.
     */
    public final RoutingSettingRecyclerAdapter adapter = new RoutingSettingRecyclerAdapter(rulesets);

    @SuppressWarnings("unchecked")
    public final ActivityResultLauncher<Intent> scanQRcodeForRulesets = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), (ActivityResultCallback) new ResultCallback(this, 2));

    /**
     * RoutingPermissionConsumer receives the grant result of the camera request.
     */
    public final ActivityResultLauncher<String> requestCameraPermission = registerForActivityResult(
            new ActivityResultContracts.RequestPermission(), granted -> new RoutingPermissionConsumer(this).accept(granted));

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_routing_setting);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btn_scan).setOnClickListener(v -> requestCameraPermission.launch(Manifest.permission.CAMERA));
        // The two buttons map to preset index 0 and index 1 of the presets file.
        findViewById(R.id.btn_preset_global).setOnClickListener(v -> resetFromPreset(0));
        findViewById(R.id.btn_preset_bypass_lan).setOnClickListener(v -> resetFromPreset(1));
        refreshData();
    }

    /** Index of a preset in res/raw/routing_presets.json. */
    public void resetFromPreset(int index) {
        // Runs off the main thread on Dispatchers.Default, in the lifecycle scope so it stops if
        // the screen is destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getDefault(), CoroutineStart.DEFAULT,
                new RoutingResetCoroutine(this, index, null));
    }

    public void refreshData() {
        // Clearing and then calling addAll keeps the list object the adapter holds.
        rulesets.clear();
        rulesets.addAll(SettingsManager.INSTANCE.decodeRoutingRulesets());
        adapter.notifyDataSetChanged();
    }

    /** A scanned JSON array of rulesets replaces the stored ones; a cancelled scan changes nothing. */
    public static void handleResult(RoutingSettingActivity activity, ActivityResult result) {
        // A cancelled scan or a result without data returns before SettingsManager is touched.
        if (result.getResultCode() != RESULT_OK || result.getData() == null) {
            return;
        }
        // ok is the importer's boolean result. The toast coroutine is launched on the main
        // dispatcher because it shows UI.
        boolean ok = SettingsManager.INSTANCE.importRoutingRulesets(result.getData().getStringExtra("SCAN_RESULT"));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), Dispatchers.getMain(), CoroutineStart.DEFAULT,
                new RoutingResultToastCoroutine(ok, activity, null));
    }
}
