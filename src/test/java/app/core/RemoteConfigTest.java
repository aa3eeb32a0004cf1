/*
 * Robolectric tests of remote config. App stores the panel address as WelcomeTest.App does and
 * also points remoteConfigApiUrl at a local RemoteConfigServer, so the application start fetches
 * and applies remote values. Tests wait for adTimeOut to reach 12 as the sign that this start-up
 * apply finished. They then either rerun RemoteConfigInit with the request cache fresh or expired,
 * or call applyConfig directly to check the rule for each value. Both local servers are stopped
 * after each test.
 */
package app.core;

import static app.core.WelcomeTest.mmkv;
import static app.core.WelcomeTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import cache.RequestCache;
import co.bravatra.commonlib.remoteConfig.RemoteConfigConstants;
import co.bravatra.commonlib.remoteConfig.RemoteConfigHelper;
import com.belvetec.ang.handler.AngConfigManager;
import helpers.ApiConfig;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import remote.RemoteValues;
import results.ResultBox;
import server.PanelServer;
import server.RemoteConfigServer;
import storage.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
@Config(application = RemoteConfigTest.App.class)
public class RemoteConfigTest {

    /** Also points the app at the remote-config stand-in (its address ends with "/"), as StartApp does. */
    public static class App extends WelcomeTest.App {
        static String url;

        @Override
        void pointRemoteConfig() {
            // url keeps the server address for comparison with the stored pref; commit writes it
            // at once, before super.onCreate runs.
            getSharedPreferences(PrefsUtil.FILE, MODE_PRIVATE).edit().putString("remoteConfigApiUrl", url = RemoteConfigServer.start(apiUrl)).commit();
        }
    }

    @After
    public void stop() {
        RemoteConfigServer.stop();
        PanelServer.stop();
    }

    static com.google.gson.JsonObject values() {
        // Values of the first top-level entry in the server data; editing them changes what the
        // next fetch returns.
        return RemoteConfigServer.data().getAsJsonObject(RemoteConfigServer.data().keySet().iterator().next());
    }

    static boolean applied() throws InterruptedException {
        // 12 is the adTimeOut from the server's start-up data, so reaching it means the first
        // apply ran.
        return waitFor(() -> mmkv().d(0, "adTimeOut") == 12);
    }

    static void nextStart() throws InterruptedException {
        // Reruns the start-up init step, then waitFor(() -> false) idles the main looper for all
        // 80 rounds, about four seconds, so any fetch can finish.
        new RemoteConfigInit(2, null).invokeSuspend(kotlin.Unit.INSTANCE);
        waitFor(() -> false);
    }

    static void apply(String json) throws Exception {
        // Applies a JSON object through RemoteConfigHelper directly, with no fetch and no cache
        // check.
        new RemoteConfigHelper(new RemoteConfigConstants(), new ResultBox(16)).applyConfig(new RemoteValues(new JSONObject(json)), true);
    }

    @Test
    public void appStartStoresTheRemoteValuesAndTheCacheTimeDecidesWhenTheNextStartFetches() throws Exception {
        assertTrue(applied());
        assertEquals(App.apiUrl, mmkv().decodeString("apiUrl", ""));
        assertEquals(App.url, PrefsUtil.getString("remoteConfigApiUrl", ""));
        assertEquals("privacy.example/policy", mmkv().decodeString("privacyUrl", ""));
        assertEquals(10, mmkv().d(0, "connectedActivityDuration"));
        assertEquals(30, mmkv().d(0, "settingCacheTime"));
        assertEquals(java.util.Arrays.asList("vless://server-one.example:443#one", "trojan://server-two.example:443#two"),
                AngConfigManager.INSTANCE.serverList());
        assertTrue(PrefsUtil.getString("admobTargets_target_interstitial_", "").contains("remote-interstitial"));
        assertFalse(RequestCache.getInstance().isExpired("remote_config_helper"));
        values().addProperty("load_ad_timeout", "13");
        // The start fetch's cache entry is still fresh, so this start skips fetching and adTimeOut
        // stays 12; once the entry is saved a minute in the past, the next start fetches 13.
        nextStart();
        assertEquals(12, mmkv().d(0, "adTimeOut"));
        RequestCache.getInstance().save("remote_config_helper", Calendar.MINUTE, -1);
        nextStart();
        assertEquals(13, mmkv().d(0, "adTimeOut"));
    }

    @Test
    public void failingFetchIsReportedAndTheAppKeepsItsValues() throws Exception {
        assertTrue(applied());
        // An unknown remoteId makes the server answer 404, and a stopped server makes the next
        // fetch fail to connect; both are logged and neither changes stored values.
        mmkv().encode("remoteId", "unknown-id");
        RequestCache.getInstance().save("remote_config_helper", Calendar.MINUTE, -1);
        ShadowLog.clear();
        nextStart();
        RemoteConfigServer.stop();
        RequestCache.getInstance().save("remote_config_helper", Calendar.MINUTE, -1);
        nextStart();
        String log = ShadowLog.getLogsForTag("v2rayvpnrch").toString();
        assertTrue(log, log.contains("remote config failed: HTTP 404") && log.contains("ConnectException"));
        assertEquals(12, mmkv().d(0, "adTimeOut"));
    }

    @Test
    public void apiUrlRule() throws Exception {
        assertTrue(applied());
        ApiConfig.domainChanged.setValue(false);
        apply("{\"api_url\":\"HTTP://New.example\"}");
        assertEquals("HTTP://New.example", mmkv().decodeString("apiUrl", ""));
        // apiUrl is stored exactly as given, while settingUrl appends /setting.
        assertEquals("HTTP://New.example/setting", ApiConfig.settingUrl);
        shadowOf(Looper.getMainLooper()).idle();
        // domainChanged is set through the main looper, hence the idle before it is read.
        assertEquals(Boolean.TRUE, ApiConfig.domainChanged.getValue());
        apply("{\"api_url\":\"http://new.EXAMPLE/\"}");
        // A URL equal to the stored one but for case and the trailing slash changes nothing; a
        // blank one stores an empty string.
        assertEquals("HTTP://New.example", mmkv().decodeString("apiUrl", ""));
        apply("{\"api_url\":\" \"}");
        assertEquals("", mmkv().decodeString("apiUrl", null));
    }

    @Test
    public void valueRules() throws Exception {
        assertTrue(applied());
        mmkv().k(44, "connectedActivityDuration");
        // servers splits on spaces and newlines, so these three entries plus the two from start
        // give five.
        apply("{\"servers\":\"a://one b://two\\nc://three\",\"admob_keys\":\"{\\\"k\\\":1}\","
                + "\"admob_native_targets\":\"{bad\",\"admob_reward_targets\":\"[{\\\"id\\\":\\\"r\\\",\\\"count\\\":1}]\"}");
        assertEquals(12, mmkv().d(0, "adTimeOut"));
        assertEquals(5, AngConfigManager.INSTANCE.serverList().size());
        assertEquals("{\"k\":1}", PrefsUtil.getString("admobKeys", ""));
        assertTrue(PrefsUtil.getString("admobTargets_target_rewarded_", "").contains("\"r\""));
        apply("{\"admob_keys\":\"[1]\"}");
        // admob_keys must be a JSON object: an array keeps the earlier value, while a missing key
        // removes it.
        assertEquals("{\"k\":1}", PrefsUtil.getString("admobKeys", ""));
        apply("{}");
        assertNull(PrefsUtil.getString("admobKeys", null));
    }
}
