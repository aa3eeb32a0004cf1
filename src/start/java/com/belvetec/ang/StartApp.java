/*
 * Runs as a JUnit test under Robolectric. PointedApp starts the local panel and remote-config
 * servers and stores their addresses before the real Application starts. The test then builds one
 * activity, drives the main looper for a while and prints the visible views of the screen and of
 * any showing dialog. It also prints the next started activity, then stops both servers.
 */
package com.belvetec.ang;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.core.V2rayApplication;
import com.tencent.mmkv.MMKV;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import server.PanelServer;
import server.RemoteConfigServer;
import storage.PrefsUtil;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): boots the real Application and a screen under Robolectric, with
 * the stand-in servers of stubs/ on 127.0.0.1, lets the main looper run and prints what the screen
 * shows. -Dscreen=fully.qualified.Activity picks another screen (default: the launcher).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApp.PointedApp.class)
public class StartApp {

    /** The real Application, with the two server settings stored first, as a device would hold them. */
    public static class PointedApp extends V2rayApplication {
        @Override
        public void onCreate() {
            // MMKV must be initialized before defaultMMKV is used. Everything here runs before
            // super.onCreate, so the Application's own start-up finds both addresses already
            // stored.
            MMKV.initialize(this);
            String apiUrl = PanelServer.start();
            MMKV.defaultMMKV().encode("apiUrl", apiUrl);
            // Writes straight into PrefsUtil's file by name, under the same key
            // setRemoteConfigApiUrl uses. The remote-config server is started with the panel
            // address.
            getSharedPreferences(PrefsUtil.FILE, MODE_PRIVATE).edit()
                    .putString("remoteConfigApiUrl", RemoteConfigServer.start(apiUrl)).commit();
            super.onCreate();
        }
    }

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", "co.pelnovia.ui.WelcomeActivity");
        // setup drives create, start, resume and visible, so the screen is fully up before the
        // loop. asSubclass throws ClassCastException if the named class is not an Activity.
        Activity activity = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class)).setup().get();
        // Twenty rounds of idling plus a 100 ms sleep give background work about two seconds to
        // post results to the main looper, and each idle runs what has been posted.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        System.out.println("== screen: " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
        print(activity.getWindow().getDecorView(), "");
        // getLatestDialog returns only the most recently created dialog, so an older dialog still
        // showing beneath it is not printed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("== dialog on top:");
            print(dialog.getWindow().getDecorView(), "");
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started next: " + next);
        }
        // Reached only if nothing above throws.
        PanelServer.stop();
        RemoteConfigServer.stop();
    }

    private static void print(View view, String indent) {
        // The check covers only this view's own visibility. A hidden or gone view is skipped with
        // its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Button extends TextView, so buttons land here and are labelled separately. A TextView
        // with empty text prints nothing.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            String kind = view instanceof Button ? "button" : "text";
            System.out.println(indent + kind + ": " + ((TextView) view).getText() + (view.isEnabled() ? "" : " (disabled)"));
        } else if (view instanceof android.widget.ProgressBar) {
            android.widget.ProgressBar bar = (android.widget.ProgressBar) view;
            // Prints the progress as value/max, for example 30/100.
            System.out.println(indent + "progress: " + bar.getProgress() + "/" + bar.getMax());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
