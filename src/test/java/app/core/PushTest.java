/*
 * Robolectric tests of the push path and the dialogs it leads to. receive builds the intent FCM
 * would deliver, checks that the manifest routes it to MyFireBaseMessagingService, and runs that
 * service, after which tests read the posted notification, the started activity or MMKV values.
 * Other tests drive PushDialogActivity directly with a JSON extra, and MainActivity with a stored
 * new-version entry to check the update dialog. Started activities come from the application's
 * shadow queue, so each nextStarted call consumes one entry.
 */
package app.core;

import static app.core.WelcomeTest.mmkv;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.view.View;
import co.bravatra.commonlib.firebase.push.PushDialogActivity;
import co.pelnovia.firebase.MyFireBaseMessagingService;
import com.belvetec.ang.R;
import com.belvetec.ang.ui.MainActivity;
import helpers.ApiConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import storage.PrefsUtil;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** Delivers a message as FCM does: an intent that the service's MESSAGING_EVENT filter takes. */
    static void receive(String... keyValues) {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage("com.belvetec.ang");
        // Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < keyValues.length; i += 2) push.putExtra(keyValues[i], keyValues[i + 1]);
        // Resolving through the package manager proves the intent filter reaches the service
        // before the service is built directly.
        ServiceInfo service = RuntimeEnvironment.getApplication().getPackageManager().resolveService(push, 0).serviceInfo;
        assertEquals(MyFireBaseMessagingService.class.getName(), service.name);
        // No flags and start id 1: the intent is handed over as a single delivery.
        Robolectric.buildService(MyFireBaseMessagingService.class, push).create().startCommand(0, 1);
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void messagesBecomeANotificationOrThePushDialog() {
        receive("title", "Hello", "message", "New servers");
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Hello", shadowOf(n).getContentTitle());
        assertEquals(R.drawable.ic_stat_name, n.getSmallIcon().getResId());
        // A type of dialog skips the notification and opens PushDialogActivity with the whole
        // payload as JSON.
        receive("type", "dialog", "title", "T");
        Intent dialog = nextStarted();
        assertEquals(PushDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertTrue(dialog.getStringExtra("json").contains("\"title\":\"T\""));
    }

    @Test
    public void leftApiUrlAndClearTokenRules() {
        mmkv().encode("token", "t");
        receive("left", "2", "key", "clear_token");
        assertEquals("t", mmkv().decodeString("token", ""));
        // The open time stored at start is recent, so left=2 kept the token; backdated three days,
        // the same message clears it.
        mmkv().encode("appOpenedTime", System.currentTimeMillis() - 3 * 86_400_000L);
        receive("left", "2", "key", "clear_token");
        assertEquals("", mmkv().decodeString("token", null));
        mmkv().encode("apiUrl", "http://a.example/");
        // This URL differs from the stored one only in case and the trailing slash, so the stored
        // value is kept.
        receive("key", "api_url", "url", "HTTP://A.example");
        assertEquals("http://a.example/", mmkv().decodeString("apiUrl", ""));
        receive("key", "api_url", "url", "b.example");
        assertEquals("b.example", mmkv().decodeString("apiUrl", ""));
        assertEquals("http://b.example/setting", ApiConfig.settingUrl);
        receive("key", "api_url", "url", "");
        // An empty url stores an empty string rather than removing the key, so the null default is
        // not returned.
        assertEquals("", mmkv().decodeString("apiUrl", null));
        assertNull(nextStarted());
    }

    static PushDialogActivity dialog(String json) {
        return Robolectric.buildActivity(PushDialogActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PushDialogActivity.class).putExtra("json", json)).setup().get();
    }

    @Test
    public void pushDialogShowsItsPartsAndButtonsAct() {
        PushDialogActivity a = dialog("{\"title\":\"T\",\"url\":\"http://x.example\",\"btnOkText\":\"Open\"}");
        assertEquals(View.VISIBLE, a.titleView.getVisibility());
        assertEquals(View.GONE, a.contentView.getVisibility());
        assertEquals(View.GONE, a.imageView.getVisibility());
        assertEquals(View.GONE, a.cancelButton.getVisibility());
        int width = a.getResources().getDisplayMetrics().widthPixels;
        // Window width is 85% of the screen width cast to int, e.g. 1080 px gives 918.
        assertEquals((int) (width * 0.85), a.getWindow().getAttributes().width);
        a.okButton.performClick();
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://x.example", view.getDataString());
        // Ok opens the url and leaves the dialog open; close and cancel finish it.
        assertFalse(a.isFinishing());
        a.closeButton.performClick();
        assertTrue(a.isFinishing());
        PushDialogActivity b = dialog("{\"content\":\"C\",\"btnCancelText\":\"Later\",\"imageUrl\":\"http://image.invalid/i.png\"}");
        assertEquals(View.GONE, b.titleView.getVisibility());
        assertEquals(View.VISIBLE, b.imageView.getVisibility());
        assertEquals("C", b.contentView.getText().toString());
        assertTrue(b.cancelButton.getWidth() > 0);
        b.cancelButton.performClick();
        assertTrue(b.isFinishing());
    }

    /**
     * Stores the version info, then starts MainActivity. Returns the latest dialog only if it is
     * showing, because ShadowAlertDialog keeps the last dialog from earlier calls.
     */
    static AlertDialog updateDialogFor(String info) {
        PrefsUtil.putString("setNewVersionInfo", info);
        Robolectric.buildActivity(MainActivity.class).setup();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void updateDialogOnlyAboveTheAppVersion() {
        assertNull(updateDialogFor(""));
        // The same version as the app is not offered but 1004953 is, so only a strictly greater
        // version shows the dialog.
        assertNull(updateDialogFor("{\"text\":\"Same\",\"version\":1004952,\"url\":\"http://u.example\"}"));
        AlertDialog d = updateDialogFor("{\"text\":\"New\",\"force\":\"true\",\"version\":1004953,\"url\":\"http://u.example\"}");
        assertEquals("New", shadowOf(d).getMessage().toString());
        // force set to true makes the dialog non-cancelable.
        assertFalse(shadowOf(d).isCancelable());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the click's posted work start the activity before it is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://u.example", nextStarted().getDataString());
    }
}
