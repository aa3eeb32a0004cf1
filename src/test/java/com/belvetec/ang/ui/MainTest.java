/*
 * Drives the main screen under Robolectric: connecting, importing server links from scans, files,
 * web results and text, plus dialogs, links and ad start-up. The helpers stand in for the user:
 * launch sets up the activity and idles the main looper, answer hands a result to the screen's
 * pending launcher request, and press clicks a dialog button found by its text. Work the screen
 * does off the main thread is awaited with waitFor, which polls while idling the looper. Servers
 * are read back from the config manager singleton, and settings are stored in the prefs store.
 */
package com.belvetec.ang.ui;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import co.bravatra.commonlib.admob.AdLoader;
import co.bravatra.commonlib.admob.AdmobController;
import co.pelnovia.models.Protocol;
import co.pelnovia.ui.ConnectedActivity;
import com.belvetec.ang.R;
import com.belvetec.ang.handler.AngConfigManager;
import com.belvetec.ang.service.V2RayVpnService;
import com.google.android.gms.ads.MobileAds;
import interstitials.LoadedInterstitial;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.*;
import prefs.PrefsStore;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresh() {
        // Each test starts with the VPN service marked as not running, so the connect button takes
        // the start path.
        V2RayVpnService.running = false;
        // Marks the import hint as shown so launching does not open the "No server" hint dialog;
        // the hint test sets it back to false.
        PrefsStore.getMmkv().encode("shownImportHint", true);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 200 times at 25 ms apart, about five seconds in all, idling the main looper
        // each round so results posted from background work are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static MainActivity launch() {
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return a;
    }

    /** Answers the activity's last launcher request. */
    static void answer(Activity a, int code, Intent data) {
        ShadowActivity s = shadowOf(a);
        // receiveResult needs the exact intent the activity launched, which is taken from the
        // shadow's record of activities started for a result.
        s.receiveResult(s.getNextStartedActivityForResult().intent, code, data);
        idle();
    }

    /** The visible text view below v that shows text. */
    public static View find(View v, String text) {
        // A depth-first search: a hidden or non-text view never matches, and the first match in
        // child order wins.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Clicks the button of the latest dialog and tells whether the dialog closed. */
    static boolean press(String button) {
        Dialog d = ShadowDialog.getLatestDialog();
        find(d.getWindow().getDecorView(), button).performClick();
        idle();
        // A dialog that is still showing means the button did not close it.
        return !d.isShowing();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static String lastViewed(Activity a) {
        idle();
        // Consumes the next started activity, so successive calls see successive launches.
        Intent last = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, last.getAction());
        return last.getDataString();
    }

    @Test
    public void connectPingsCountsAndStartsVpnForTheAnsweringServerOnlyWhenAllowed() throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        // Binds a free loopback port and closes it at once, leaving a port that refuses
        // connections, which serves as the dead server.
        ServerSocket down = new ServerSocket(0, 5, lo);
        down.close();
        String dead = "vless://127.0.0.1:" + down.getLocalPort() + "#down";
        // A non-null prepare result makes the screen ask for VPN permission through an activity
        // launch, which the loop answers.
        ShadowVpnService.setPrepareResult(new Intent("prepare"));
        MainActivity a = launch();
        TextView status = a.findViewById(R.id.txtPingStatus);
        try (ServerSocket up = new ServerSocket(0, 5, lo)) {
            String live = "vless://127.0.0.1:" + up.getLocalPort() + "#up";
            AngConfigManager.INSTANCE.importBatchConfig(dead + "\n" + live, "", false);
            // The first press is refused and the second allowed. Each time, the ping marks one of
            // the two servers reachable before permission is asked.
            for (int code : new int[]{RESULT_CANCELED, RESULT_OK}) {
                status.setText("");
                a.findViewById(R.id.btnConnect).performClick();
                waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
                assertEquals("1/2", status.getText().toString());
                answer(a, code, null);
            }
            // The refusal was toasted. Only the allowed round started the VPN service, with the
            // reachable link as its server, and it then opened the connected screen.
            assertEquals("Permission denied", toast());
            Intent vpn = shadowOf(app).getNextStartedService();
            assertEquals(V2RayVpnService.class.getName(), vpn.getComponent().getClassName());
            assertEquals(live, vpn.getStringExtra(V2RayVpnService.EXTRA_SERVER));
            assertNull(shadowOf(app).getNextStartedService());
            assertEquals(ConnectedActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        // With only the dead server left, the ping shows 0/1; the extra 100 ms wait confirms that
        // nothing is launched afterwards.
        AngConfigManager.INSTANCE.importBatchConfig(dead, "", false);
        shadowOf(a).clearNextStartedActivities();
        a.findViewById(R.id.btnConnect).performClick();
        waitFor(() -> "0/1".equals(status.getText().toString()));
        Thread.sleep(100);
        idle();
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void connectPressedWhileConnectedStopsVpn() {
        // With the service started, pressing connect stops it; destroy tears the service down
        // afterwards.
        ServiceController<V2RayVpnService> vpn = Robolectric.buildService(V2RayVpnService.class).create().startCommand(0, 1);
        launch().findViewById(R.id.btnConnect).performClick();
        assertEquals(V2RayVpnService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        vpn.destroy();
    }

    @Test
    public void scannedLinksAreImportedAndListed() {
        MainActivity a = launch();
        a.findViewById(R.id.btnScan).performClick();
        // Links are split on spaces and newlines. "not a link" yields nothing, and the three links
        // keep their order.
        answer(a, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "vless://h:1#a vmess://h:2\nnot a link\ntrojan://h:3"));
        assertEquals(Arrays.asList("vless://h:1#a", "vmess://h:2", "trojan://h:3"), a.getMainViewModel().getServerList());
        assertEquals(3, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("Success", toast());
    }

    @Test
    public void importCountsLinksAppendsAndReplaces() {
        AngConfigManager m = AngConfigManager.INSTANCE;
        // Two of the tokens are links; "junk" and "http:/x" are not. true appends, so the next
        // import brings the count to 3.
        assertEquals(2, m.importBatchConfig("vless://a:1 junk\n\n ss://b:2 http:/x", "", true));
        assertEquals(1, m.importBatchConfig("trojan://c:3", "", true));
        assertEquals(3, m.serverList().size());
        // false replaces the list, so a null text imports nothing and leaves the list empty.
        assertEquals(1, m.importBatchConfig("vmess://d:4", "", false));
        assertEquals(Collections.singletonList("vmess://d:4"), m.serverList());
        assertEquals(0, m.importBatchConfig(null, "", false));
        assertTrue(m.serverList().isEmpty());
    }

    @Test
    public void fileAndWebImportsAndProtocolValue() throws Exception {
        MainActivity a = launch();
        File f = File.createTempFile("servers", ".txt");
        Files.writeString(f.toPath(), "ss://f:1\nss://f:2\n");
        a.findViewById(R.id.btnImportFile).performClick();
        answer(a, RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(2, a.getMainViewModel().getServerList().size());
        a.findViewById(R.id.btnImportWeb).performClick();
        // The web result is JSON whose value holds two links and a stray word; the two links are
        // appended, giving 4.
        answer(a, RESULT_OK, new Intent().putExtra("protocol", "{\"id\":7,\"value\":\"vless://w:1 vless://w:2 x\"}"));
        assertEquals(4, a.getMainViewModel().getServerList().size());
        Protocol p = new Protocol();
        p.setValue("trojan://p:1");
        // importProtocol clears the protocol's value after appending its link as the fifth entry.
        assertEquals(1, a.importProtocol(p));
        assertEquals("", p.getValue());
        assertEquals("trojan://p:1", a.getMainViewModel().getServerList().get(4));
        p.setValue("none");
        // A value with no link returns 0 and toasts Failed.
        assertEquals(0, a.importProtocol(p));
        assertEquals("Failed", toast());
    }

    @Test
    public void failedImportAlertButtonsOkCancelMore() {
        MainActivity a = launch();
        // Scanning "hello" plus the button constant fails to import and opens an alert; each of
        // the three buttons must close it.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int b : buttons) {
            a.findViewById(R.id.btnScan).performClick();
            answer(a, RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello " + b));
            assertEquals("Failed", toast());
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            d.getButton(b).performClick();
            idle();
            assertFalse(d.isShowing());
        }
        ClipboardManager cb = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The neutral button, constant -3, copied the failed text to the clipboard and opened a
        // dialog showing it, which OK closes.
        assertEquals("hello -3", cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "hello -3"));
        assertTrue(press("OK"));
    }

    @Test
    public void hintPendingEventConnectWithoutServerAndGroupDialogsCloseOnTheirButtons() {
        PrefsStore.getMmkv().encode("shownImportHint", false);
        PrefsStore.getMmkv().encode("pendingEvent", "Hello event");
        // create alone, without resume, already shows the hint dialog, found by its "No server"
        // text.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).create().get();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No server"));
        assertTrue(press("OK"));
        a = launch();
        // The stored pending event is shown in a dialog on launch.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Hello event"));
        assertTrue(press("OK"));
        a.findViewById(R.id.btnConnect).performClick();
        // Connecting with an empty server list shows the same "No server" dialog.
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "No server"));
        assertTrue(press("OK"));
        // The group dialog closes on either button.
        for (String button : new String[]{"OK", "Cancel"}) {
            a.findViewById(R.id.btnGroup).performClick();
            assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Server groups"));
            assertTrue(press(button));
        }
    }

    @Test
    public void socialSponsorAndRowLinksOpen() {
        PrefsStore.getMmkv().encode("socialMedia", "https://social.example/x");
        PrefsStore.getMmkv().encode("sponsor", "{\"name\":\"Spo\",\"link\":\"https://sponsor.example/\"}");
        AngConfigManager.INSTANCE.importBatchConfig("vless://row:1", "", false);
        MainActivity a = launch();
        a.findViewById(R.id.txtSocialMedia).performClick();
        assertEquals("https://social.example/x", lastViewed(a));
        a.findViewById(R.id.txtSponsor).performClick();
        assertEquals("https://sponsor.example/", lastViewed(a));
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Measuring and laying out makes the RecyclerView bind its first row, so the row can be
        // clicked.
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        list.getChildAt(0).performClick();
        assertEquals("vless://row:1", lastViewed(a));
    }

    @Test
    public void adsGetActivityAndInitCompletionLoadsInterstitial() {
        MobileAds.served.clear();
        MobileAds.served.add(new LoadedInterstitial(null));
        ((LinkedList<?>) AdLoader.getInterstitial().adQueue).clear();
        MainActivity a = launch();
        assertSame(a, AdmobController.getInstance().activity);
        // Launching set the controller's activity and loaded the one served interstitial into the
        // queue.
        assertTrue(MobileAds.served.isEmpty());
        assertEquals(1, ((LinkedList<?>) AdLoader.getInterstitial().adQueue).size());
    }

    @Test
    public void getDataTellsListenerWhetherListHasItems() {
        MainActivity a = launch();
        // With no servers, the empty-list text is shown.
        assertEquals(View.VISIBLE, a.findViewById(R.id.txtEmpty).getVisibility());
        List<Boolean> told = new ArrayList<>();
        a.getData(told::add, new ArrayList<>(Collections.singletonList("x")));
        a.getData(told::add, new ArrayList<>());
        a.getData(null, new ArrayList<>());
        idle();
        // The listener hears true for a non-empty list and false for an empty one; the call with a
        // null listener adds nothing and throws nothing.
        assertEquals(Arrays.asList(true, false), told);
    }
}
