package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstOpenJoinsAllAndNewAndStoresCounterAndTime() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AngApplication);
        assertTrue(FirebaseMessaging.getInstance().topics.containsAll(java.util.Arrays.asList("all", "new", "adnotseen")));
        assertEquals(1, MMKV.defaultMMKV().d(0, "appOpenedCounter"));
        assertTrue(System.currentTimeMillis() - MMKV.defaultMMKV().decodeLong("appOpenedTime", 0) < 60_000);
    }
}
