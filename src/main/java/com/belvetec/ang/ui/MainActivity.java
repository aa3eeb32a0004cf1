/*
 * Runs the main screen. It shows the stored share links, imports new ones from a QR scan, a text
 * file or a web page, and connects through a ping-then-VPN sequence. The static on...Result
 * methods each take one kind of activity result and turn it into an import, a VPN start or a list
 * refresh. Imports go through importText or importProtocol, both of which call refreshServers to
 * redraw the list. Connecting runs pingServers, then requestVpn, which asks for VPN consent if
 * needed, then startVpn, which uses the first answered server. MMKV settings drive the one-time
 * import hint, the pending message, the links and the ping timeout.
 */
package com.belvetec.ang.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.net.VpnService;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.bravatra.commonlib.admob.AdmobController;
import co.bravatra.commonlib.firebase.models.Update;
import co.bravatra.commonlib.firebase.push.PushClickListener;
import co.bravatra.commonlib.firebase.update.UpdateChecker;
import co.pelnovia.models.Protocol;
import co.pelnovia.models.Sponsor;
import co.pelnovia.ui.ConnectedActivity;

import com.belvetec.ang.R;
import com.belvetec.ang.extension._ExtKt;
import com.belvetec.ang.handler.AngConfigManager;
import com.belvetec.ang.service.V2RayVpnService;
import com.google.gson.Gson;

import dialogs.DialogHandle;
import dialogs.MessageDialog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.io.TextStreamsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import prefs.PrefsStore;

/**
 * The main screen: the server list, the connect button, the imports (QR scan, text file, web) and
 * the dialogs and links of the main screen.
 */
public class MainActivity extends BaseActivity {
    static final String TAG = "v2rayvpnma";
    /**
     * Holds no state of its own; each getServerList call reads AngConfigManager again.
     */
    private final MainViewModel mainViewModel = new MainViewModel();
    private MainRecyclerAdapter adapter;
    private TextView txtPingStatus;
    /** The servers that answered the last ping, in list order. */
    private final List<String> answeredServers = new ArrayList<>();
    private ActivityResultLauncher<Intent> importBatchConfigLauncher;
    private ActivityResultLauncher<Intent> scanQRCodeLauncher;
    private ActivityResultLauncher<Intent> importConfigViaWebLauncher;
    private ActivityResultLauncher<Intent> requestVpnPermission;
    private ActivityResultLauncher<Intent> routingSettingLauncher;
    private ActivityResultLauncher<Intent> aboutLauncher;

    /** Told whether the loaded server list has any entry. */
    public interface IGetData {
        void onResult(boolean hasData);
    }

    /** The main screen's data: the stored servers. */
    public static final class MainViewModel {
        public List<String> getServerList() {
            // Returns whatever the manager holds. refreshServers copies it before handing it to
            // the adapter.
            return AngConfigManager.INSTANCE.serverList();
        }
    }

    public MainViewModel getMainViewModel() {
        return mainViewModel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), new SwitchHandler(6));
        // Every launcher is registered here in onCreate because AndroidX only accepts
        // registerForActivityResult before the activity reaches STARTED. A later registration
        // throws.
        importBatchConfigLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultCallback(this, 0));
        scanQRCodeLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultCallback(this, 1));
        importConfigViaWebLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultCallback(this, 2));
        requestVpnPermission = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultCallback(this, 3));
        routingSettingLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultCallback(this, 4));
        aboutLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityResultHandler());
        txtPingStatus = findViewById(R.id.txtPingStatus);
        adapter = new MainRecyclerAdapter(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.btnConnect).setOnClickListener(new ConnectClickListener(this));
        // ScannerActivity returns the decoded text under "SCAN_RESULT", which onScanResult reads.
        findViewById(R.id.btnScan).setOnClickListener(v -> scanQRCodeLauncher.launch(new Intent(this, ScannerActivity.class)));
        findViewById(R.id.btnImportFile).setOnClickListener(v -> importBatchConfigLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("text/*").addCategory(Intent.CATEGORY_OPENABLE)));
        // The address is PrefsStore.getApiUrl() with "import" appended as it stands; no separator
        // is added between them.
        findViewById(R.id.btnImportWeb).setOnClickListener(v -> importConfigViaWebLauncher.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(PrefsStore.getApiUrl() + "import"))));
        findViewById(R.id.btnRouting).setOnClickListener(v -> routingSettingLauncher.launch(new Intent(this, RoutingSettingActivity.class)));
        findViewById(R.id.btnAbout).setOnClickListener(v -> aboutLauncher.launch(new Intent(this, AboutActivity.class)));
        findViewById(R.id.btnUserAsset).setOnClickListener(v -> startActivity(new Intent(this, UserAssetActivity.class)));
        findViewById(R.id.btnSubSetting).setOnClickListener(v -> startActivity(new Intent(this, SubSettingActivity.class)));
        // The links and the server list are filled before the hint check below, which reads the
        // same list.
        initLinks();
        refreshServers();
        // The hint shows at most once. The flag is written before the dialog opens, so a recreated
        // screen does not show it again.
        if (mainViewModel.getServerList().isEmpty() && !PrefsStore.getMmkv().decodeBool("shownImportHint", false)) {
            PrefsStore.getMmkv().encode("shownImportHint", true);
            showMessageDialog(getString(R.string.no_server_title), getString(R.string.no_server_message), new SwitchHandler(2));
        }
        AdmobController.getInstance().activity = this;
        AdmobController.getInstance().initBase(new AdInitCallback(this), new AdConsentCallback(this));
        UpdateChecker.checkForUpdate(new MainActivityHolder(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a message stored while the screen was in the background shows
        // when the user returns.
        startCheckForPendingEvent();
    }

    /** Shows a pending message (stored as "pendingEvent") once. */
    void startCheckForPendingEvent() {
        String event = PrefsStore.getMmkv().decodeString("pendingEvent", "");
        if (event != null && !event.isEmpty()) {
            // Removed before the dialog opens, so a later resume cannot show the same message
            // again.
            PrefsStore.getMmkv().remove("pendingEvent");
            showMessageDialog(getString(R.string.app_name), event, new SwitchHandler(1));
        }
    }

    private void initLinks() {
        String socialMedia = PrefsStore.getMmkv().decodeString("socialMedia", "");
        TextView txtSocial = findViewById(R.id.txtSocialMedia);
        txtSocial.setText(socialMedia);
        txtSocial.setOnClickListener(new PushClickListener(this, 1, socialMedia));
        // When parsing gives null, the sponsor text and its click listener stay unset.
        Sponsor sponsor = new Gson().fromJson(PrefsStore.getMmkv().decodeString("sponsor", ""), Sponsor.class);
        TextView txtSponsor = findViewById(R.id.txtSponsor);
        if (sponsor != null) {
            txtSponsor.setText(sponsor.getName());
            txtSponsor.setOnClickListener(new PushClickListener(this, 2, sponsor));
        }
        findViewById(R.id.btnGroup).setOnClickListener(v -> initGroupTab());
    }

    /** The group tab: a message that OK or Cancel closes. */
    void initGroupTab() {
        // showMessageDialog has already called show(). The Cancel button and the dismiss listener
        // are added to the open dialog afterwards.
        MessageDialog dialog = showMessageDialog(getString(R.string.group_title), getString(R.string.group_message), new SwitchHandler(3));
        dialog.setNegativeText(getString(R.string.cancel));
        dialog.onNegative = new SwitchHandler(4);
        dialog.dialog.setOnDismissListener(new DialogDismissListener(0));
    }

    private MessageDialog showMessageDialog(String title, String message, SwitchHandler onOk) {
        MessageDialog dialog = new MessageDialog(this, 4);
        dialog.setTitleText(title);
        dialog.setContent(message);
        dialog.setPositiveText(getString(R.string.ok));
        dialog.onPositive = onOk;
        dialog.show();
        return dialog;
    }

    public void refreshServers() {
        // A copy, so the adapter does not hold the list returned by AngConfigManager. The
        // empty-label check below runs on that same copy.
        ArrayList<String> servers = new ArrayList<>(mainViewModel.getServerList());
        adapter.setServers(servers);
        // The empty label is hidden when the list has entries and shown when it has none, once the
        // check returns on the main thread.
        getData(hasData -> findViewById(R.id.txtEmpty).setVisibility(hasData ? View.GONE : View.VISIBLE), servers);
    }

    /** Tells the listener, on the main thread, whether the loaded list has entries. */
    public void getData(IGetData listener, ArrayList<String> list) {
        // Launched in the lifecycle scope, so the work is cancelled when the activity is destroyed
        // and the listener is not called after that.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getMain(), CoroutineStart.DEFAULT, new GetDataCoroutine(listener, list, null));
    }

    /** Pings the stored servers; the answered count goes to the ping status, then the VPN is asked for when one answered. */
    public void pingServers() {
        int timeout = PrefsStore.prefs().getInt(7, "pingTimeOut");
        // Cleared before each ping so servers from an earlier run cannot reach requestVpn. The
        // same list object is passed to ServerPing.answered, and requestVpn is handed over as the
        // last argument.
        answeredServers.clear();
        ServerPing.INSTANCE.collect(LifecycleOwnerKt.getLifecycleScope(this),
                ServerPing.INSTANCE.answered(mainViewModel.getServerList(), timeout, answeredServers), new StateCollector(this, 0), this::requestVpn);
    }

    public void updatePingStatus(int count, int total) {
        // Shown as "count/total": 3 servers answering out of 10 gives "3/10".
        txtPingStatus.setText(count + "/" + total);
    }

    void requestVpn() {
        // With no answering server nothing happens, so startVpn, which reads index 0, is not
        // reached from here.
        if (answeredServers.isEmpty()) {
            return;
        }
        // VpnService.prepare returns null when this app already holds VPN consent, and the service
        // then starts at once. Otherwise the returned intent asks the user, and
        // onVpnPermissionResult continues from there.
        Intent prepare = VpnService.prepare(this);
        if (prepare == null) {
            startVpn();
        } else {
            requestVpnPermission.launch(prepare);
        }
    }

    /** Starts the VPN for the first server that answered the ping and opens the connected screen. */
    void startVpn() {
        // Reads index 0, so it needs at least one answered server; requestVpn returns early when
        // there is none.
        String server = answeredServers.get(0);
        // The chosen share link reaches the service as the EXTRA_SERVER extra.
        startService(new Intent(this, V2RayVpnService.class).putExtra(V2RayVpnService.EXTRA_SERVER, server));
        startActivity(new Intent(this, ConnectedActivity.class));
    }

    /** Imports share links and says how it went; when nothing was taken the text is shown. */
    void importText(String text) {
        int count = AngConfigManager.INSTANCE.importBatchConfig(text, "", true);
        // The list is refreshed even when nothing was imported.
        refreshServers();
        _ExtKt.toast(this, count > 0 ? R.string.toast_success : R.string.toast_failure);
        // The alert with the rejected text appears only when the import took nothing and there was
        // text to show.
        if (count == 0 && text != null && !text.isEmpty()) {
            showAlertDialog(getString(R.string.import_failed_title), text);
        }
    }

    /** Imports a protocol's share links; returns how many it took. */
    public int importProtocol(Protocol protocol) {
        Object count;
        try {
            // runBlocking waits on the calling thread while the import runs on the IO dispatcher.
            // Its result comes back as an Object and is cast to Integer below.
            count = BuildersKt.runBlocking(Dispatchers.getIO(), new ProtocolImportCoroutine(protocol, null));
        } catch (InterruptedException e) {
            // An interrupt counts as zero imported, which gives the failure toast.
            count = 0;
        }
        refreshServers();
        _ExtKt.toast(this, ((Integer) count) > 0 ? R.string.toast_success : R.string.toast_failure);
        return (Integer) count;
    }

    /** A message with OK, Cancel and More (the whole text in a dialog of its own). */
    void showAlertDialog(String title, String message) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.ok, new MainDialogClickListener(this, 0))
                .setNegativeButton(R.string.cancel, new MainDialogClickListener(this, 1))
                .setNeutralButton(R.string.more, new MainDialogClickListener(this, 2))
                .show();
    }

    public static void onAlertOk(MainActivity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /** More: copies the text and shows it whole. */
    public static void onAlertMore(MainActivity activity, DialogInterface dialog, int which) {
        // The title string is a fallback, used only if the dialog's message view cannot be found.
        String text = activity.getString(R.string.import_failed_title);
        // android.R.id.message is the AlertDialog's built-in message view, so its text is the
        // message given to showAlertDialog.
        TextView message = ((AlertDialog) dialog).findViewById(android.R.id.message);
        if (message != null) {
            text = message.getText().toString();
        }
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(CLIPBOARD_SERVICE);
        // The text goes to the clipboard before the first dialog closes and the full-text dialog
        // opens.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        dialog.dismiss();
        activity.showMessageDialog(activity.getString(R.string.import_failed_title), text, new SwitchHandler(0));
    }

    public static void onAlertCancel(MainActivity activity, DialogInterface dialog, int which) {
        // cancel, unlike dismiss, also fires the dialog's cancel listener before closing it.
        dialog.cancel();
    }

    public static void onMoreDialogOk(DialogHandle dialog) {
        dialog.dismiss(false);
    }

    public static void onPendingEventOk(DialogHandle dialog) {
        dialog.dismiss(false);
    }

    public static void onImportHintOk(DialogHandle dialog) {
        dialog.dismiss(false);
    }

    public static void onGroupTabOk(DialogHandle dialog) {
        dialog.dismiss(false);
    }

    public static void onGroupTabDismissed(DialogInterface dialog) {
        Log.i(TAG, "group tab dialog dismissed");
    }

    public static void onGroupTabCancel(DialogHandle dialog) {
        dialog.dismiss(false);
    }

    /** An update above this version: its text, a button to get it, and no way around it when forced. */
    public static void showUpdateDialog(MainActivity activity, Update update) {
        // setCancelable(!isForce()) means a forced update cannot be closed with back or an outside
        // tap. The update button opens update.getUrl() with ACTION_VIEW, and AlertDialog still
        // closes the dialog after that click.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(update.getText())
                .setCancelable(!update.isForce())
                .setPositiveButton(R.string.update_button, (dialog, which) ->
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(update.getUrl()))))
                .show();
    }

    public static void onImportFileResult(MainActivity activity, ActivityResult result) {
        // Returns quietly on a cancel, or when the result carries no URI.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null || result.getData().getData() == null) {
            return;
        }
        // try-with-resources closes the stream whether or not the import succeeds.
        try (InputStream in = activity.getContentResolver().openInputStream(result.getData().getData())) {
            activity.importText(TextStreamsKt.readText(new InputStreamReader(in, StandardCharsets.UTF_8)));
        } catch (Exception e) {
            // Any exception while opening, reading or importing is logged here and ends in the
            // failure toast.
            Log.e(TAG, "importBatchConfig: ", e);
            _ExtKt.toast(activity, R.string.toast_failure);
        }
    }

    public static void onScanResult(MainActivity activity, ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            // A missing SCAN_RESULT extra passes null to importText.
            activity.importText(result.getData().getStringExtra("SCAN_RESULT"));
        }
    }

    /** The web import answers a protocol (as JSON in "protocol") or share links (in "SCAN_RESULT"). */
    public static void onImportWebResult(MainActivity activity, ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() != Activity.RESULT_OK || data == null) {
            return;
        }
        String protocol = data.getStringExtra("protocol");
        // A "protocol" extra takes priority; "SCAN_RESULT" is read only when that extra is absent.
        if (protocol != null) {
            activity.importProtocol(new Gson().fromJson(protocol, Protocol.class));
        } else {
            activity.importText(data.getStringExtra("SCAN_RESULT"));
        }
    }

    public static void onVpnPermissionResult(MainActivity activity, ActivityResult result) {
        // Any other result code, such as the user backing out of the system consent dialog, shows
        // the denied toast and starts no VPN.
        if (result.getResultCode() == Activity.RESULT_OK) {
            activity.startVpn();
        } else {
            _ExtKt.toast(activity, R.string.toast_permission_denied);
        }
    }

    /** Back from the routing settings: the server list is shown anew. */
    public static void onRoutingSettingResult(MainActivity activity, ActivityResult result) {
        // Runs whatever the result code is.
        activity.refreshServers();
    }

    public static void onAboutResult(ActivityResult result) {
        Log.i(TAG, "about closed: " + result.getResultCode());
    }

    public static void onLinkClicked(MainActivity activity, String link, View view) {
        // Opens the stored social-media link in whichever app handles ACTION_VIEW for it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void onSponsorClicked(MainActivity activity, Sponsor sponsor, View view) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sponsor.getLink())));
    }
}
