/*
 * Robolectric tests of what the application does at each start. The first test checks the state
 * left by the first onCreate: push topics joined, the open counter and time stored in default
 * MMKV, and debug and test flags off. The second calls onCreate again after raising the counter,
 * storing admobSeen and setting the debuggable flag, and watches topics move and the Volley build
 * header change. Both tests read shared singletons (FirebaseMessaging topics, MMKV, VolleyHelper),
 * so each assertion depends on every earlier onCreate in the same test.
 */
package app.core;

import static org.junit.Assert.*;

import co.bravatra.commonlib.volley.VolleyHelper;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tencent.mmkv.MMKV;
import config.UrlHelper;

import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import storage.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstOpenJoinsAllAndNewAndStoresCounterAndTime() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AngApplication);
        // adnotseen is joined because no admobSeen value is stored yet; the second test stores one
        // and sees it swapped for adseen.
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(java.util.Arrays.asList("all", "new", "adnotseen")));
        assertEquals(1, MMKV.defaultMMKV().d(0, "appOpenedCounter"));
        // The stored open time must lie within the last minute, so it was written during this
        // run's start.
        assertTrue(System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("appOpenedTime", 0) < 60_000);
        assertEquals("33BE2250B43518CCDA7DE426D04EE231", UrlHelper.testing.deviceId);
        assertFalse(UrlHelper.build.debug || co.bravatra.commonlib.CommonConfig.testMode);
    }

    /**
     * Reads one default header from VolleyHelper's headers field through reflection; a name not in
     * the map yields null.
     */
    @SuppressWarnings("unchecked")
    static String header(String name) throws Exception {
        java.lang.reflect.Field f = VolleyHelper.class.getDeclaredField("headers");
        f.setAccessible(true);
        return ((Map<String, String>) f.get(VolleyHelper.getInstance())).get(name);
    }

    @Test
    public void laterOpensMoveTopicsAndBuildHeaderFollowsDebuggable() throws Exception {
        AngApplication app = (AngApplication) RuntimeEnvironment.getApplication();
        Set<String> topics = FirebaseMessaging.getInstance().topics;
        // A stored 9 puts the next start in middle and a stored 39 puts it in loyal, so the
        // thresholds lie between these counts.
        MMKV.defaultMMKV().k(9, "appOpenedCounter");
        app.onCreate();
        assertTrue(topics.contains("middle") && !topics.contains("new"));
        MMKV.defaultMMKV().k(39, "appOpenedCounter");
        app.onCreate();
        assertTrue(topics.contains("loyal") && !topics.contains("middle"));
        assertEquals("false", header("build"));
        PrefsUtil.putInt(1, "admobSeen");
        // Setting FLAG_DEBUGGABLE on the live ApplicationInfo is what makes the next onCreate send
        // build=true.
        app.getApplicationInfo().flags |= android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE;
        app.onCreate();
        assertTrue(topics.contains("adseen") && !topics.contains("adnotseen"));
        assertEquals("true", header("build"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", app.md5(""));
    }
}
