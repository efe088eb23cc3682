package com.zenvodor.schoolbusdriver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.Menu;

import com.google.firebase.provider.FirebaseInitProvider;
import com.google.gson.Gson;
import com.zenvodor.schoolbusdriver.data.Util;
import com.zenvodor.schoolbusdriver.data.network.models.Driver;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;

import java.nio.file.Path;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import busserver.BusServer;

/**
 * The host's part: the stand-in bus server, the "server" setting pointed at it, a saved driver,
 * Firebase started as its init provider starts it on a device, and MainActivity started by Android.
 */
public class AppHost extends ExternalResource {
    public Application context;
    public BusServer bus;
    private final TimeZone zone = TimeZone.getDefault();

    @Override
    protected void before() throws Exception {
        context = RuntimeEnvironment.getApplication();
        bus = new BusServer(0, Path.of("stubs/seed.json"));
        setServer("http://127.0.0.1:" + bus.port());
        saveDriver("driver-key-1");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.zenvodor.schoolbusdriver.firebaseinitprovider");
    }

    @Override
    protected void after() {
        bus.stop();
        TimeZone.setDefault(zone);
    }

    /** Points the app's "server" setting at the address. */
    public void setServer(String address) {
        context.getSharedPreferences("mPreference", Application.MODE_PRIVATE).edit().putString("server", address).apply();
    }

    public void saveDriver(String secretKey) {
        Util.saveObjectToSharedPreference(context, "mPreference", "Driver", new Gson().fromJson("{\"secretKey\": \""
                + secretKey + "\", \"parents\": [{\"name\": \"Huda\", \"tel_number\": \"0944000001\"},"
                + " {\"name\": \"Karim\", \"tel_number\": \"0944000002\"}, {\"name\": \"Maya\", \"tel_number\": \"0944000003\"}]}",
                Driver.class));
    }

    public Driver driver() {
        return Util.getSavedObjectFromPreference(context, "mPreference", "Driver", Driver.class);
    }

    public <T extends MainActivity> T start(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    /** Picks an item of the activity's own options menu. */
    public void select(MainActivity activity, int id) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
    }

    public void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for replies that come from other threads. */
    public void await(BooleanSupplier condition) throws InterruptedException {
        for (long deadline = System.currentTimeMillis() + 10_000; ; Thread.sleep(20)) {
            idle();
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < deadline);
        }
    }

    /** Makes the local time fall in the given hour of the day. */
    public static void setLocalHour(int hour) {
        int offset = Math.floorMod(hour - ZonedDateTime.now(ZoneOffset.UTC).getHour() + 12, 24) - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset)));
    }
}
