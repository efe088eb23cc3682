/*
 * Handles push messages and token refreshes. Each new token goes to PushRegistration.update. A
 * message is shown only while a driver is saved, its body is non-empty and, on Android 13 and
 * later, notification permission is granted. Title and body come from the notification payload, or
 * else from the data payload with a fixed fallback title. The notification ID is the hash of
 * event_id when one is sent, so a repeated event replaces its earlier notification instead of
 * stacking.
 */
package com.zenvodor.schoolbusdriver.data;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.data.network.models.Driver;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class DriverMessagingService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String token) {
        PushRegistration.update(this, token, false);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // Without a saved driver, which is the logged-out case, messages are silently dropped.
        if (Util.getSavedObjectFromPreference(this, "mPreference",
                "Driver", Driver.class) == null) return;

        String type = message.getData().get("notification_type");
        String title = message.getNotification() != null ? message.getNotification().getTitle()
                : "حافلة المدرسة";
        // The data field is used only when there is no notification payload; a notification whose
        // body is null is dropped by the check below.
        String body = message.getNotification() != null ? message.getNotification().getBody()
                : message.getData().get("message_content");
        if (body == null || body.isEmpty()) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) return;

        NotificationManager manager = getSystemService(NotificationManager.class);
        // Creating a channel whose ID already exists does not reset the importance the user chose,
        // so it is harmless to repeat this for every message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("bus_updates", "تنبيهات الحافلة",
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
        }

        Intent intent = new Intent(this, MainActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // With request code 0 and FLAG_UPDATE_CURRENT, all these notifications share one
        // PendingIntent that reopens the existing MainActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(this, "bus_updates")
                .setSmallIcon(R.drawable.ic_bus_notification)
                .setContentTitle(title != null ? title : "حافلة المدرسة").setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .setAutoCancel(true).setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setContentIntent(pendingIntent);
        String eventId = message.getData().get("event_id");
        // Without an event_id, the truncated current time gives each message its own ID.
        int notificationId = eventId == null ? (int) System.currentTimeMillis() : eventId.hashCode();
        manager.notify(notificationId, builder.build());
    }
}
