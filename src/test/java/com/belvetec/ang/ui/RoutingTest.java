/*
 * Drives the routing, scanner, about, subscription and asset screens under Robolectric, reusing
 * MainTest's helpers for idling, waiting, answering launches and reading toasts. Rulesets are read
 * back through the settings manager and servers through the config manager, so the assertions
 * check stored state as well as what the screens show. Scans are answered either with a
 * SCAN_RESULT extra or, for the QR screen, through the static scanResult, which clear resets after
 * each test. Camera prompts are answered by answerPermission, which asserts that the camera was
 * the only permission requested.
 */
package com.belvetec.ang.ui;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.belvetec.ang.ui.MainTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import co.pelnovia.ui.WelcomeActivity;
import com.belvetec.ang.R;
import com.belvetec.ang.dto.RulesetItem;
import com.belvetec.ang.handler.AngConfigManager;
import com.belvetec.ang.handler.SettingsManager;
import io.github.g00fy2.quickie.QRScannerActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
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
public class RoutingTest {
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
        // Measures with zero specs and lays out into 500 by 1000 pixels, so the list creates and
        // binds its rows.
        list.layout(0, 0, 500, 1000);
        return list;
    }

    /** Answers the last permission request, which must be the camera's. */
    static void answerPermission(Activity a, int result) {
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, req.requestedPermissions);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{result});
        idle();
    }

    private List<String> remarks() {
        // Reads the stored rulesets rather than the screen, so the checks see what was saved.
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
        // Imported rulesets start enabled; switching the second row's switch off changes only its
        // stored entry.
        List<RulesetItem> stored = settings.decodeRoutingRulesets();
        assertTrue(stored.get(0).getEnabled());
        assertFalse(stored.get(1).getEnabled());
    }

    @Test
    public void presetResetReplacesRulesetsRefreshesAndToasts() throws Exception {
        settings.importRoutingRulesets("[{\"remarks\":\"old\"}]");
        RoutingSettingActivity a = start(RoutingSettingActivity.class);
        a.findViewById(R.id.btn_preset_bypass_lan).performClick();
        // The preset result is awaited by polling for its Success toast before the store is read.
        waitFor(() -> "Success".equals(toast()));
        // The preset replaces the single old ruleset with four, and the screen's list and adapter
        // are refreshed to match.
        assertEquals(List.of("Block ads", "Direct LAN IP", "Direct LAN domain", "Proxy all"), remarks());
        assertEquals(4, a.rulesets.size());
        assertEquals(4, a.adapter.getItemCount());
    }

    @Test
    public void scannedRulesetsImportOnValidJsonOnly() {
        // With the camera already granted, scan goes straight to the scanner screen for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        RoutingSettingActivity a = start(RoutingSettingActivity.class);
        a.findViewById(R.id.btn_scan).performClick();
        idle();
        assertEquals(ScannerActivity.class.getName(), shadowOf(a).peekNextStartedActivityForResult().intent.getComponent().getClassName());
        answer(a, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "[{\"remarks\":\"Q\"}]"));
        assertEquals("Success", toast());
        // A valid JSON array is imported: its one entry, Q, is stored and listed.
        assertEquals(List.of("Q"), remarks());
        assertEquals(1, a.rulesets.size());
        a.findViewById(R.id.btn_scan).performClick();
        idle();
        answer(a, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "not json"));
        assertEquals("Failed", toast());
        // Text that is not JSON fails and leaves the stored rulesets as they were.
        assertEquals(List.of("Q"), remarks());
    }

    @Test
    public void cameraDeniedOnlyToastsAndCancelledScanEnds() {
        RoutingSettingActivity a = start(RoutingSettingActivity.class);
        a.findViewById(R.id.btn_scan).performClick();
        answerPermission(a, PackageManager.PERMISSION_DENIED);
        // Denial on the routing screen only toasts. The shortcut scanner screen toasts and
        // finishes, and the plain scanner passes a cancelled scan back as cancelled and finishes.
        assertEquals("Permission denied", toast());
        ScScannerActivity s = start(ScScannerActivity.class);
        answerPermission(s, PackageManager.PERMISSION_DENIED);
        assertEquals("Permission denied", toast());
        assertTrue(s.isFinishing());
        ScannerActivity cancelled = start(ScannerActivity.class);
        answer(cancelled, RESULT_CANCELED, null);
        assertEquals(RESULT_CANCELED, shadowOf(cancelled).getResultCode());
        assertTrue(cancelled.isFinishing());
    }

    /** Hands the callee's result to the caller's pending request. */
    static void returnResult(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(shadowOf(caller).getNextStartedActivityForResult().intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
        idle();
    }

    @Test
    public void launcherShortcutAsksForCameraScansAndImports() throws Exception {
        ActivityInfo launcher = app.getPackageManager().getActivityInfo(new ComponentName(app, WelcomeActivity.class), PackageManager.GET_META_DATA);
        // Loads the shortcuts XML named in the launcher activity's meta-data; the loop after it
        // advances to the first start tag named intent.
        XmlResourceParser xml = app.getResources().getXml(launcher.metaData.getInt("android.app.shortcuts"));
        while (xml.next() != XmlResourceParser.START_TAG || !xml.getName().equals("intent"));
        String ns = "http://schemas.android.com/apk/res/android";
        // The shortcut intent is built from the android-namespace attributes action, targetPackage
        // and targetClass.
        Intent shortcut = new Intent(xml.getAttributeValue(ns, "action"))
                .setClassName(xml.getAttributeValue(ns, "targetPackage"), xml.getAttributeValue(ns, "targetClass"));
        // The target must be exported and must be the shortcut scanner screen.
        assertTrue(app.getPackageManager().getActivityInfo(shortcut.getComponent(), 0).exported);
        assertEquals(ScScannerActivity.class.getName(), shortcut.getComponent().getClassName());
        ScScannerActivity s = Robolectric.buildActivity(ScScannerActivity.class, shortcut).setup().get();
        answerPermission(s, PackageManager.PERMISSION_GRANTED);
        QRScannerActivity.scanResult = "vless://s:1\nvless://s:2";
        ScannerActivity sc = start(ScannerActivity.class);
        // The static scan result feeds the QR screen. Its result goes to the scanner screen and
        // then back to the shortcut screen, which imports the two links, toasts and finishes.
        returnResult(sc, Robolectric.buildActivity(QRScannerActivity.class).setup().get());
        returnResult(s, sc);
        assertEquals(2, AngConfigManager.INSTANCE.serverList().size());
        assertEquals("Success", toast());
        assertTrue(s.isFinishing());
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
        // pickedImage is set some time after the answer, so the test polls until it appears.
        waitFor(() -> qr.pickedImage != null);
        // A 6 by 4 image comes back as 1500 by 1000: it is scaled up with its 3:2 aspect kept.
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
        // Each of the three lines becomes a server.
        assertEquals(3, AngConfigManager.INSTANCE.serverList().size());
        assertEquals("Success", toast());
        a.findViewById(R.id.btn_restore).performClick();
        // A file that does not exist toasts Failed.
        answer(a, RESULT_OK, new Intent().setData(Uri.fromFile(new File(f + ".missing"))));
        assertEquals("Failed", toast());
    }

    /** The screen that the main screen's button opens, started from the intent it sent, with its list laid out. */
    static RecyclerView listOpenedBy(MainActivity main, int button, Class<? extends Activity> type) {
        main.findViewById(button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The screen is built from the intent the button sent, and its list is the content view's
        // first child.
        Activity a = Robolectric.buildActivity(type, next).setup().get();
        return laidOut((RecyclerView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void subscriptionsButtonListsThemRowOpensUrlAndIdIsCopied() {
        // Two subscriptions keyed by id; the second has no remarks.
        PrefsStore.getMmkv().encode("SUBSCRIPTION", "{\"sub-1\":{\"remarks\":\"A\",\"url\":\"https://sub.example/a\"},\"sub-2\":{\"url\":\"https://sub.example/b\"}}");
        RecyclerView list = listOpenedBy(start(MainActivity.class), R.id.btnSubSetting, SubSettingActivity.class);
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        // A row opens its subscription's URL; the list's context is the hosting activity.
        assertEquals("https://sub.example/b", lastViewed((Activity) list.getContext()));
        // Clicking the first row's second text line copies its id rather than its URL, and toasts
        // Success.
        list.getChildAt(0).findViewById(android.R.id.text2).performClick();
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("sub-1", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Success", toast());
    }

    @Test
    public void assetsButtonListsThemAndRowOpensUrl() {
        PrefsStore.getMmkv().encode("USER_ASSET", "[{\"remarks\":\"geo\",\"url\":\"https://asset.example/geo.dat\"},{\"url\":\"https://asset.example/ip.dat\"}]");
        RecyclerView list = listOpenedBy(start(MainActivity.class), R.id.btnUserAsset, UserAssetActivity.class);
        // Two assets, one without remarks; clicking a row opens that asset's URL.
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        assertEquals("https://asset.example/ip.dat", lastViewed((Activity) list.getContext()));
    }
}
