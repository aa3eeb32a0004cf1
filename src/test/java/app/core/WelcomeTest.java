/*
 * Robolectric tests of the welcome flow, with helpers (mmkv, waitFor, dialogWith) that other tests
 * share. App starts a local PanelServer and stores its address as apiUrl before the real
 * application start. Tests then build WelcomeActivity and, by idling the main looper, wait for its
 * steps (settings fetch, integrity check, notification permission, privacy accept) to enable
 * controls, show dialogs, or finish and start MainActivity. Each activity built through welcome is
 * recorded, and the @After step tears these down and stops the server, so no state leaks into the
 * next test.
 */
package app.core;

import static com.belvetec.ang.ui.MainTest.find;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;
import co.pelnovia.ui.WelcomeActivity;
import com.belvetec.ang.R;
import com.belvetec.ang.ui.MainActivity;
import com.tencent.mmkv.MMKV;
import helpers.ApiConfig;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.PanelServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = WelcomeTest.App.class)
public class WelcomeTest {

    /** The real Application with the panel stand-in stored as "apiUrl" first, as StartApp does. */
    public static class App extends V2rayApplication {
        /**
         * Address of the current panel server, set on each onCreate and read by tests and
         * subclasses.
         */
        static String apiUrl;

        @Override
        public void onCreate() {
            // MMKV must be initialized before apiUrl can be stored ahead of super.onCreate.
            MMKV.initialize(this);
            MMKV.defaultMMKV().encode("apiUrl", apiUrl = PanelServer.start());
            pointRemoteConfig();
            ApiConfig.updateUrls(); // the URLs may be built for an earlier test's server
            // Runs the work updateUrls posted, then resets domainChanged so each test starts with
            // it false.
            shadowOf(Looper.getMainLooper()).idle();
            ApiConfig.domainChanged.setValue(false);
            super.onCreate();
        }

        /**
         * Hook that runs after apiUrl is stored and before super.onCreate; it does nothing here
         * and is overridden to set the remote config address.
         */
        void pointRemoteConfig() {
        }
    }

    static MMKV mmkv() {
        return MMKV.defaultMMKV();
    }

    static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks up to 80 times with 50 ms sleeps, about four seconds, idling the main looper each
        // round so posted callbacks run; returns the final result instead of failing.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return done.getAsBoolean();
    }

    static Dialog dialogWith(String text) throws InterruptedException {
        // Waits for a showing dialog whose views contain the text; if the wait fails, the text
        // becomes the assertion message.
        assertTrue(text, waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null));
        return ShadowDialog.getLatestDialog();
    }

    static void grantNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /**
     * True only when the activity is finishing and the next activity it started is MainActivity.
     */
    static boolean startedMain(WelcomeActivity a) throws InterruptedException {
        waitFor(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        return a.isFinishing() && next != null && next.getComponent().getClassName().equals(MainActivity.class.getName());
    }

    /**
     * Controllers of every welcome activity built in a test, torn down in stop.
     */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> started = new java.util.ArrayList<>();

    static WelcomeActivity welcome() {
        org.robolectric.android.controller.ActivityController<WelcomeActivity> c = Robolectric.buildActivity(WelcomeActivity.class);
        started.add(c);
        return c.setup().get();
    }

    @After
    public void stop() {
        started.forEach(c -> c.pause().stop().destroy()); // their domainChanged observers go with them
        started.clear();
        PanelServer.stop();
    }

    @Test
    public void firstRunLoadsSettingsEnablesAcceptAndStartsMain() throws Exception {
        PanelServer.data().addProperty("integrityCacheHours", 0);
        grantNotifications();
        WelcomeActivity a = welcome();
        Button accept = a.findViewById(R.id.btnAccept);
        assertTrue(waitFor(accept::isEnabled));
        assertEquals("privacy.example/policy", mmkv().decodeString("privacyUrl", ""));
        assertEquals(15, mmkv().d(0, "connectedActivityDuration"));
        assertEquals("IPIfNonMatch", a.getSharedPreferences(a.getPackageName() + "_preferences", 0)
                .getString("pref_routing_domain_strategy", ""));
        // The panel received build=false because the application is not debuggable here.
        assertEquals("false", PanelServer.header("build"));
        PanelServer.data().getAsJsonObject("setting").addProperty("policyUrl", "new.example");
        // Rebuilding the URLs starts a new settings fetch, which carries the changed policyUrl
        // into privacyUrl.
        ApiConfig.updateUrls(); // fetches the settings again
        assertTrue(waitFor(() -> "new.example".equals(mmkv().decodeString("privacyUrl", ""))));
        a.findViewById(R.id.txtMore).performClick();
        Intent more = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("http://new.example", more.getDataString());
        accept.performClick();
        assertTrue(mmkv().decodeBool("shownPrivacyScreen", false));
        assertTrue(startedMain(a));
    }

    @Test
    public void integrityFailDialogTryAgainAsksAgainAndNotNowCloses() throws Exception {
        mmkv().encode("shownPrivacyScreen", true);
        grantNotifications();
        WelcomeActivity a = welcome();
        ProgressBar bar = a.findViewById(R.id.progressBar);
        // With the privacy screen already shown, there is no accept button and the progress bar
        // counts 3 steps.
        assertNull(a.findViewById(R.id.btnAccept));
        assertEquals(3, bar.getMax());
        Dialog first = dialogWith("Google Play error");
        // Try again runs the check again and shows a new dialog instance; Not now then finishes
        // without starting main.
        find(first.getWindow().getDecorView(), "Try again").performClick();
        Dialog second = dialogWith("Try again");
        assertNotSame(first, second);
        assertFalse(a.isFinishing());
        find(second.getWindow().getDecorView(), "Not now").performClick();
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void serverRefusalNotNowLetsTheFlowGoOn() throws Exception {
        mmkv().encode("shownPrivacyScreen", true);
        // With a stored integrity token the server's refusal shows Server error, and Not now there
        // still continues to MainActivity.
        mmkv().encode("googleIntegrityToken", "token-from-an-earlier-run");
        grantNotifications();
        WelcomeActivity a = welcome();
        Dialog d = dialogWith("Server error");
        find(d.getWindow().getDecorView(), "Not now").performClick();
        assertTrue(startedMain(a));
    }

    @Test
    public void settingsCacheIgnoreAndFailureStillAdvance() throws Exception {
        mmkv().encode("shownPrivacyScreen", true);
        PanelServer.data().addProperty("integrityCacheHours", 0);
        grantNotifications();
        // With a cache time of 5, the second start uses cached settings; the third ignores the
        // panel, so changed.example never reaches privacyUrl.
        mmkv().k(5, "settingCacheTime");
        assertTrue(startedMain(welcome()));
        assertFalse(cache.RequestCache.getInstance().isExpired("get_setting"));
        PanelServer.data().getAsJsonObject("setting").addProperty("policyUrl", "changed.example");
        assertTrue(startedMain(welcome()));
        mmkv().k(0, "settingCacheTime");
        mmkv().encode("ignorePanelSetting", true);
        assertTrue(startedMain(welcome()));
        assertEquals("privacy.example/policy", mmkv().decodeString("privacyUrl", ""));
        mmkv().encode("ignorePanelSetting", false);
        // A setting that is not an object fails to parse; with privacyUrl removed, More falls back
        // to the fixed site privacy URL.
        PanelServer.data().addProperty("setting", "not a setting");
        mmkv().remove("privacyUrl");
        mmkv().encode("shownPrivacyScreen", false);
        WelcomeActivity a = welcome();
        Button accept = a.findViewById(R.id.btnAccept);
        assertTrue(waitFor(accept::isEnabled));
        a.findViewById(R.id.txtMore).performClick();
        assertEquals("https://app-site.example/privacy", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationRationaleRequestsPermissionAndItsResultCompletesTheJob() throws Exception {
        mmkv().encode("shownPrivacyScreen", true);
        PanelServer.data().addProperty("integrityCacheHours", 0);
        WelcomeActivity a = welcome();
        // Without the granted permission a rationale dialog comes first; Yes Sure requests
        // POST_NOTIFICATIONS, and even a denied result ends in MainActivity.
        Dialog d = dialogWith("Yes Sure");
        find(d.getWindow().getDecorView(), "Yes Sure").performClick();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.POST_NOTIFICATIONS}, req.requestedPermissions);
        assertFalse(a.isFinishing());
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(startedMain(a));
    }

    @Test
    public void failingSecurityCheckEndsTheStart() {
        WelcomeActivity a = welcome();
        // test-keys in the build tags with root checking on makes check return false and run the
        // end callback.
        org.robolectric.shadows.ShadowBuild.setTags("release-keys,test-keys");
        co.pelnovia.ui.SecurityChecker.setCheckRoot(true);
        boolean[] ended = {false};
        assertFalse(co.pelnovia.ui.SecurityChecker.check(a, () -> { ended[0] = true; return kotlin.Unit.INSTANCE; }));
        assertTrue(ended[0]);
    }
}
