/*
 * Tests DriverMessagingService under Robolectric. Each test creates the service, takes the
 * NotificationManager and grants notification permission. Messages are built from flat key and
 * value pairs put into a Bundle. The tests check the channel, title and text of the posted
 * notification, that a repeated event_id replaces a notification rather than adding one, that a
 * new token reaches the bus server and that logout removes it, and that a message is dropped when
 * its body is empty, permission is denied or no driver is saved.
 */
package com.zenvodor.schoolbusdriver.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.zenvodor.schoolbusdriver.AppHost;
import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class DriverMessagingServiceTest {
    @Rule
    public final AppHost app = new AppHost();
    private DriverMessagingService service;
    private NotificationManager manager;

    @Before
    public void setUp() {
        service = Robolectric.buildService(DriverMessagingService.class).create().get();
        manager = app.context.getSystemService(NotificationManager.class);
        shadowOf(app.context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    private static RemoteMessage message(String... keysAndValues) {
        Bundle bundle = new Bundle();
        // Keys and values alternate, so the i += 2 step reads each pair as keysAndValues[i] and
        // keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) bundle.putString(keysAndValues[i], keysAndValues[i + 1]);
        return new RemoteMessage(bundle);
    }

    /**
     * Fails unless exactly one notification is posted, then returns that notification.
     */
    private Notification only() {
        assertEquals(1, shadowOf(manager).size());
        return shadowOf(manager).getAllNotifications().get(0);
    }

    @Test
    public void messageIsShownOnTheBusUpdatesChannel() {
        service.onMessageReceived(message("message_content", "The bus is near", "event_id", "e1"));
        Notification notification = only();
        assertEquals("bus_updates", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("bus_updates"));
        // A message without a notification part gets the fixed app title checked here.
        assertEquals("حافلة المدرسة", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The bus is near", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void notificationPartGivesTheTitleAndTheSameEventIdReplaces() {
        service.onMessageReceived(message("gcm.n.e", "1", "gcm.n.title", "Trip", "gcm.n.body", "Started", "event_id", "e1"));
        assertEquals("Trip", only().extras.getString(Notification.EXTRA_TITLE));
        // The same event_id "e1" replaces the earlier notification, so only() still finds exactly
        // one.
        service.onMessageReceived(message("message_content", "Ended", "event_id", "e1"));
        assertEquals("Ended", only().extras.getString(Notification.EXTRA_TEXT));
        // A different event_id, "e2", adds a second notification next to the first.
        service.onMessageReceived(message("message_content", "Late", "event_id", "e2"));
        assertEquals(2, shadowOf(manager).size());
    }

    @Test
    public void tokenIsSentOnNewTokenAndRemovedAtLogout() throws Exception {
        service.onNewToken("token-1");
        // The token is sent on another thread, so the test polls the bus server's token set for
        // the saved key "driver-key-1".
        app.await(() -> app.bus.tokens.getOrDefault("driver-key-1", Set.of()).contains("token-1"));
        MainActivity activity = app.start(MainActivity.class);
        app.select(activity, R.id.nav_logout);
        // get() can be used here without a default because the first await proved the key already
        // has a set.
        app.await(() -> app.bus.tokens.get("driver-key-1").isEmpty());
        assertNull(app.driver());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void droppedWithoutBodyPermissionOrDriver() {
        // Empty body, denied permission and missing driver are tried in turn, and each condition
        // is restored before the next, so each message has exactly one reason to be dropped.
        service.onMessageReceived(message("message_content", ""));
        shadowOf(app.context).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        service.onMessageReceived(message("message_content", "The bus is near"));
        shadowOf(app.context).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        app.context.getSharedPreferences("mPreference", 0).edit().remove("Driver").apply();
        service.onMessageReceived(message("message_content", "The bus is near"));
        assertEquals(0, shadowOf(manager).size());
    }
}
