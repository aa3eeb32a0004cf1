/*
 * Turns one push payload into either a full-screen dialog or a system notification. Dialog
 * payloads are forwarded whole as a JSON string. For other payloads, only the title and message
 * are read, and a missing field becomes empty text through optString.
 */
package co.bravatra.commonlib.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import co.bravatra.commonlib.AppContextProvider;
import co.bravatra.commonlib.firebase.push.PushDialogActivity;

import org.json.JSONObject;

/**
 * Shows one push message: a "dialog" message opens PushDialogActivity with the payload as "json";
 * any other message becomes a notification with its title and message.
 */
public final class FirebaseMessageHandler {
    static final String CHANNEL = "push";

    public void handleMessage(Context context, JSONObject data) {
        if ("dialog".equals(data.optString("type"))) {
            Intent intent = new Intent(context, PushDialogActivity.class);
            intent.putExtra("json", data.toString());
            // The context need not be an activity, and starting an activity from a non-activity
            // context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            // Creating a channel whose id already exists does not duplicate it, so this can run on
            // every message.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
        builder.setSmallIcon(AppContextProvider.params.notificationIcon)
                .setContentTitle(data.optString("title"))
                .setContentText(data.optString("message"))
                .setAutoCancel(true);
        if (open != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, open, PendingIntent.FLAG_IMMUTABLE));
        }
        // The current time cut to an int serves as the id, so each message normally gets its own
        // notification instead of replacing the last one.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
