package com.belvetec.ang.ui;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.belvetec.ang.ui.Issue5MainTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.belvetec.ang.R;
import com.belvetec.ang.dto.RulesetItem;
import com.belvetec.ang.dto.SubscriptionItem;
import com.belvetec.ang.handler.AngConfigManager;
import com.belvetec.ang.handler.SettingsManager;
import io.github.g00fy2.quickie.QRScannerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import kotlin.Pair;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class Issue6RoutingTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsManager settings = SettingsManager.INSTANCE;

    @After
    public void clear() {
        QRScannerActivity.scanResult = null;
    }

    static <T extends Activity> T start(Class<T> type) {
        T a = Robolectric.buildActivity(type).setup().get();
        idle();
        return a;
    }

    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        return list;
    }

    static void deny(Activity a) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
    }

    private List<String> remarks() {
        return settings.decodeRoutingRulesets().stream().map(RulesetItem::getRemarks).toList();
    }

    @Test
    public void rulesetsListedAndToggleStoresItsRow() {
        settings.importRoutingRulesets("[{\"remarks\":\"A\"},{\"remarks\":\"B\"}]");
        RoutingSettingActivity a = start(RoutingSettingActivity.class);
        RecyclerView list = laidOut(a.findViewById(R.id.recycler_view));
        assertEquals(2, list.getChildCount());
        assertEquals("B", ((TextView) list.getChildAt(1).findViewById(R.id.tv_remarks)).getText().toString());
        ((CompoundButton) list.getChildAt(1).findViewById(R.id.switch_enable)).performClick();
        List<RulesetItem> stored = settings.decodeRoutingRulesets();
        assertTrue(stored.get(0).getEnabled());
        assertFalse(stored.get(1).getEnabled());
    }

    @Test
    public void presetResetReplacesRulesetsRefreshesAndToasts() throws Exception {
        settings.importRoutingRulesets("[{\"remarks\":\"old\"}]");
        RoutingSettingActivity a = start(RoutingSettingActivity.class);
        a.findViewById(R.id.btn_preset_bypass_lan).performClick();
        waitFor(() -> "Success".equals(toast()));
        assertEquals(List.of("Block ads", "Direct LAN IP", "Direct LAN domain", "Proxy all"), remarks());
        assertEquals(4, a.rulesets.size());
        assertEquals(4, a.adapter.getItemCount());
    }

    @Test
    public void scannedRulesetsImportOnValidJsonOnly() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RoutingSettingActivity a = start(RoutingSettingActivity.class);
        a.findViewById(R.id.btn_scan).performClick();
        idle();
        assertEquals(ScannerActivity.class.getName(), shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answer(a, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "[{\"remarks\":\"Q\"}]"));
        assertEquals("Success", toast());
        assertEquals(List.of("Q"), remarks());
        assertEquals(1, a.rulesets.size());
        a.findViewById(R.id.btn_scan).performClick();
        idle();
        answer(a, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "not json"));
        assertEquals("Failed", toast());
        assertEquals(List.of("Q"), remarks());
    }

    @Test
    public void cameraDeniedOnlyToasts() {
        RoutingSettingActivity a = start(RoutingSettingActivity.class);
        a.findViewById(R.id.btn_scan).performClick();
        deny(a);
        assertEquals("Permission denied", toast());
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        ScScannerActivity s = start(ScScannerActivity.class);
        deny(s);
        assertEquals("Permission denied", toast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void scScannerImportsScannedConfigs() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ScScannerActivity s = start(ScScannerActivity.class);
        assertEquals(ScannerActivity.class.getName(), shadowOf(s).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answer(s, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "vless://s:1\nvless://s:2"));
        assertEquals(2, AngConfigManager.INSTANCE.serverList().size());
        assertEquals("Success", toast());
        assertTrue(s.isFinishing());
    }

    @Test
    public void scannerReturnsCameraTextOrCancels() {
        QRScannerActivity.scanResult = "vless://c:1";
        ScannerActivity sc = start(ScannerActivity.class);
        Intent camera = shadowOf(sc).getNextStartedActivityForResult().intent;
        QRScannerActivity qr = Robolectric.buildActivity(QRScannerActivity.class, camera).setup().get();
        shadowOf(sc).receiveResult(camera, shadowOf(qr).getResultCode(), shadowOf(qr).getResultIntent());
        idle();
        assertEquals(RESULT_OK, shadowOf(sc).getResultCode());
        assertEquals("vless://c:1", shadowOf(sc).getResultIntent().getStringExtra("SCAN_RESULT"));
        assertTrue(sc.isFinishing());
        ScannerActivity cancelled = start(ScannerActivity.class);
        answer(cancelled, RESULT_CANCELED, null);
        assertEquals(RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedImageIsLoadedIntoScannerTarget() throws Exception {
        File f = File.createTempFile("qrcode", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        QRScannerActivity qr = start(QRScannerActivity.class);
        qr.pickImage.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
        answer(qr, RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        waitFor(() -> qr.pickedImage != null);
        assertEquals(1500, qr.pickedImage.getWidth());
        assertEquals(1000, qr.pickedImage.getHeight());
    }

    @Test
    public void aboutRestoresServersFromPickedFile() throws Exception {
        File f = File.createTempFile("backup", ".txt");
        Files.writeString(f.toPath(), "ss://r:1\nss://r:2\nss://r:3");
        AboutActivity a = start(AboutActivity.class);
        a.findViewById(R.id.btn_restore).performClick();
        answer(a, RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(3, AngConfigManager.INSTANCE.serverList().size());
        assertEquals("Success", toast());
        a.findViewById(R.id.btn_restore).performClick();
        answer(a, RESULT_OK, new Intent().setData(Uri.fromFile(new File(f + ".missing"))));
        assertEquals("Failed", toast());
    }

    @Test
    public void subscriptionRowOpensUrlAndIdIsCopied() {
        Activity host = start(Activity.class);
        SubSettingRecyclerAdapter adapter = new SubSettingRecyclerAdapter(
                List.of(new Pair<>("sub-1", new SubscriptionItem("Sub", "https://sub.example/"))));
        SubSettingRecyclerAdapter.ViewHolder row = adapter.createViewHolder(new FrameLayout(host), 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.performClick();
        assertEquals("https://sub.example/", lastViewed(host));
        row.detail.performClick();
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sub-1", cb.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void userAssetRowOpensItsUrl() {
        PrefsStore.getMmkv().encode("USER_ASSET", "[{\"remarks\":\"geo\",\"url\":\"https://asset.example/geo.dat\"}]");
        UserAssetActivity a = start(UserAssetActivity.class);
        RecyclerView list = laidOut((RecyclerView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
        list.getChildAt(0).performClick();
        assertEquals("https://asset.example/geo.dat", lastViewed(a));
    }
}
