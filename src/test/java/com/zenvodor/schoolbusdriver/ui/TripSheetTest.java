/*
 * Exercises the driver's trip sheet in MainActivity under Robolectric, reading the sheet's views
 * by child index and asserting on their texts and enabled states. Each test calls open first,
 * which sets the activity and sheet fields that every helper reads, and waits until the first
 * roster reply is shown. startTrip, confirm and pick then act on that sheet, and confirm presses
 * whatever dialog the preceding click raised. Server replies reach the app through the AppHost
 * rule, which a test can point at another address with setServer.
 */
package com.zenvodor.schoolbusdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.job.JobScheduler;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.schoolbusdriver.AppHost;
import com.zenvodor.schoolbusdriver.data.AttendanceQueue;
import com.zenvodor.schoolbusdriver.data.AttendanceSyncJob;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class TripSheetTest {
    /**
     * Label of the start view once a trip is open; startTrip waits for it, and later checks
     * compare against the same text.
     */
    private static final String STARTED = "الجولة جارية ✓";

    @Rule
    public final AppHost app = new AppHost();
    /**
     * Both fields are set only by open, so every test must call it before any helper.
     */
    private MainActivity activity;
    private LinearLayout sheet;

    /** Gives a picked file's type from its name, as a gallery's provider does. */
    public static class Photos extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * The type is chosen only by the path's ending, so any name not ending in .png is reported
         * as image/gif, which the wrong-type test relies on.
         */
        @Override public String getType(Uri uri) { return uri.getPath().endsWith(".png") ? "image/png" : "image/gif"; }
        @Override public Cursor query(Uri uri, String[] columns, String selection, String[] arguments, String order) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] arguments) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] arguments) { return 0; }
    }

    /** Starts the app in the morning and waits for the server's roster. */
    private void open() throws InterruptedException {
        // Set before the activity starts, so the sheet is first built under a morning hour.
        AppHost.setLocalHour(9);
        activity = app.start(MainActivity.class);
        // The helpers below index this view's children, so its root must be the LinearLayout cast
        // here.
        sheet = (LinearLayout) activity.getSupportFragmentManager().findFragmentByTag("TripSheet").getView();
        // Waiting for the bus licence means the roster reply has been applied; without it, row
        // lookups could find no view holder.
        app.await(() -> text(1).contains("DAM-1042"));
    }

    /** The sheet's views: 1 assignment, 2 directions, 3 start, 4 summary, 5 error, 7 finish. */
    private String text(int index) {
        // Children 2 (a RadioGroup) and 6 (the list) are not TextViews, so passing either throws
        // ClassCastException; 3 and 7 are buttons and pass the cast.
        return ((TextView) sheet.getChildAt(index)).getText().toString();
    }

    /** A roster row: photo, name, action. */
    private LinearLayout row(int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, and the
        // field access then throws; children are 0 photo, 1 name and 2 action.
        return (LinearLayout) ((RecyclerView) sheet.getChildAt(6)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Uses the latest dialog shown, so it must follow the click that raised it; idling afterwards
     * lets the button's work run before the next assertion.
     */
    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.idle();
    }

    /**
     * Clicks start, accepts its dialog and waits for the started label; attendance and finish
     * tests need this open trip first.
     */
    private void startTrip() throws InterruptedException {
        sheet.getChildAt(3).performClick();
        confirm();
        app.await(() -> text(3).equals(STARTED));
    }

    /**
     * The stream is registered before the result is delivered, so the app can read the bytes when
     * it handles the returned URI; the result answers the exact intent the photo click launched.
     */
    private void pick(String uri, byte[] data) {
        shadowOf(activity.getContentResolver()).registerInputStream(Uri.parse(uri), new ByteArrayInputStream(data));
        row(0).getChildAt(0).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.parse(uri)));
    }

    @Test
    public void rosterShowsAssignmentSummaryAndRowsAndSwitchesDirectionFromTheCacheFirst() throws Exception {
        open();
        assertEquals("Samir Haddad • الباص DAM-1042", text(1));
        assertEquals("0 / 3 صعدوا • غياب معلن: 1", text(4));
        assertEquals("Omar Saleh\nغياب مُبلّغ", ((TextView) row(1).getChildAt(1)).getText().toString());

        RadioGroup directions = (RadioGroup) sheet.getChildAt(2);
        // The second radio switches direction, and the summary's wording changes with it.
        directions.getChildAt(1).performClick();
        app.await(() -> text(4).equals("0 / 3 نزلوا • غياب معلن: 1"));
        // With the server out of reach, the morning roster still comes from the cache.
        app.setServer("http://127.0.0.1:1");
        directions.getChildAt(0).performClick();
        // The error appears while the summary keeps its first value, showing the cached roster
        // stayed on screen instead of being cleared.
        app.await(() -> text(5).startsWith("تعذر التأكيد"));
        assertEquals("0 / 3 صعدوا • غياب معلن: 1", text(4));
    }

    @Test
    public void aReplyCutWhileItsBodyIsReadShowsTheMessageAndUnlocksTheSheet() throws Exception {
        open();
        MockWebServer server = new MockWebServer();
        // The socket closes after the headers are sent, so the failure comes while reading the
        // body rather than when connecting.
        server.enqueue(new MockResponse().setBody("{\"children\": []}").setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY));
        server.start();
        app.setServer("http://" + server.getHostName() + ":" + server.getPort());
        RadioGroup directions = (RadioGroup) sheet.getChildAt(2);
        directions.getChildAt(1).performClick();
        app.await(() -> text(5).equals("تعذر قراءة استجابة الخادم"));
        // The first direction being enabled again shows the sheet was unlocked after the failed
        // read.
        assertTrue(directions.getChildAt(0).isEnabled());
        server.shutdown();
    }

    @Test
    public void startAsksThenOpensTheTripAndTellsThatPushIsNotConfigured() throws Exception {
        open();
        startTrip();
        // Start stays disabled while the trip is open.
        assertFalse(sheet.getChildAt(3).isEnabled());
        // Only the toast's opening is compared.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("بدأت الجولة. التنبيه المباشر متاح"));
    }

    @Test
    public void attendanceIsQueuedShownPendingAndConfirmedByTheSyncJob() throws Exception {
        open();
        startTrip();
        row(0).getChildAt(2).performClick();
        confirm();
        // Before the sync job runs, the record is only queued: the row shows pending, and finish
        // is disabled with a count of 1.
        assertEquals("حُفظ على الهاتف؛ ينتظر تأكيد الخادم", text(5));
        assertEquals("معلّق", ((Button) row(0).getChildAt(2)).getText().toString());
        assertFalse(sheet.getChildAt(7).isEnabled());
        assertEquals("بانتظار مزامنة 1 سجل قبل الإنهاء", text(7));

        JobScheduler scheduler = app.context.getSystemService(JobScheduler.class);
        // The queued record scheduled job id 7301 for AttendanceSyncJob.
        assertEquals(AttendanceSyncJob.class.getName(), scheduler.getPendingJob(7301).getService().getClassName());
        AttendanceSyncJob job = Robolectric.buildService(AttendanceSyncJob.class).create().get();
        // The job is run directly with null parameters; finishing without a reschedule request
        // means the server accepted the record.
        job.onStartJob(null);
        app.await(() -> shadowOf(job).getIsJobFinished());
        assertFalse(shadowOf(job).getIsRescheduleNeeded());
        // The next refresh, 15 s on, shows the confirmed record.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        app.await(() -> ((Button) row(0).getChildAt(2)).getText().toString().equals("تم ✓"));
        // Finish becomes enabled once no record waits for sync.
        assertTrue(sheet.getChildAt(7).isEnabled());
    }

    @Test
    public void attendanceIsRefusedWithoutTodaysOpenTrip() throws Exception {
        open();
        // performClick calls the listener even on a disabled view, so the click and confirm still
        // reach the sheet's refusal path.
        assertFalse(row(0).getChildAt(2).isEnabled());
        row(0).getChildAt(2).performClick();
        confirm();
        assertEquals("حمّل الجولة الحالية أولاً", text(5));
        // Nothing was queued for this driver.
        assertEquals(0, AttendanceQueue.items(app.context, app.driver()).length());
    }

    @Test
    public void locationIsSentUntilFinishingTheEmptyBusStopsTracking() throws Exception {
        // The permission is granted before open, so location updates can be requested when the
        // sheet starts.
        shadowOf(app.context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        LocationManager locations = app.context.getSystemService(LocationManager.class);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(33.5);
        fix.setLongitude(36.25);
        shadowOf(locations).simulateLocation(fix);
        // The fix must reach the server as "latitude,longitude" stored under the driver's key.
        app.await(() -> "33.5,36.25".equals(app.bus.locations.get("driver-key-1")));

        startTrip();
        sheet.getChildAt(7).performClick();
        confirm();
        app.await(() -> text(3).equals("الجولة منتهية"));
        // A second confirm presses the latest dialog shown after the ended label appears, before
        // listeners are checked.
        confirm();
        // No location listeners remain, so tracking stopped with the finished trip.
        assertTrue(shadowOf(locations).getRequestLocationUpdateListeners().isEmpty());
    }

    @Test
    public void photoIsUploadedAndLoadedWithTheDriverKey() throws Exception {
        // The "photos" authority makes pick's content URIs resolve their type through Photos.
        Robolectric.setupContentProvider(Photos.class, "photos");
        open();
        pick("content://photos/lina.png", Files.readAllBytes(Path.of("src/main/res/drawable/ic_bus_notification.png")));
        // Passes only once the row shows a decoded bitmap 6 pixels wide, the width expected of the
        // resource image, which shows the upload was fetched back.
        app.await(() -> ((ImageView) row(0).getChildAt(0)).getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) ((ImageView) row(0).getChildAt(0)).getDrawable()).getBitmap().getWidth() == 6);
    }

    @Test
    public void wrongPhotoTypeOrSizeShowsTheMessage() throws Exception {
        Robolectric.setupContentProvider(Photos.class, "photos");
        open();
        // A .gif name makes Photos report image/gif, so the small file is refused for its type.
        pick("content://photos/lina.gif", new byte[100]);
        assertEquals("اختر صورة JPG أو PNG أو WebP بحجم أقل من 4 MB", text(5));
        ((TextView) sheet.getChildAt(5)).setText("");
        // One byte over 4 MB with an accepted type is refused for its size alone.
        pick("content://photos/lina.png", new byte[4 * 1024 * 1024 + 1]);
        assertEquals("اختر صورة JPG أو PNG أو WebP بحجم أقل من 4 MB", text(5));
    }
}
