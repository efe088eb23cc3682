/*
 * Hosts the driver's screens and reports the bus position. onCreate shows the trip sheet, asks for
 * fine location permission (plus notification permission from Android 13) and starts GPS updates.
 * Because that first start returns early while permission is missing, the permission result starts
 * them again. Each location fix is posted with the saved driver's secretKey to the address in the
 * "server" setting. The options menu either swaps a fragment into the container or logs out, which
 * unregisters push, removes the saved driver and finishes, in that order.
 */
package com.zenvodor.schoolbusdriver.ui.activity.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.data.PushRegistration;
import com.zenvodor.schoolbusdriver.data.Util;
import com.zenvodor.schoolbusdriver.data.network.models.Driver;
import com.zenvodor.schoolbusdriver.ui.activity.main.about.AboutFragment;
import com.zenvodor.schoolbusdriver.ui.activity.main.childList.TripSheet;
import com.zenvodor.schoolbusdriver.ui.activity.main.settings.ParentsOrderFragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends AppCompatActivity {
    /**
     * Static, so one client, with its connection pool and threads, is shared by every instance of
     * the activity, including instances recreated after a configuration change.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Kept in a field so that removeUpdates in stopLocationUpdates receives the same object that
     * requestLocationUpdates registered.
     */
    private final LocationListener locationListener = this::sendLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The trip sheet is the first screen.
        if (savedInstanceState == null) {
            showTripSheet();
        }
        // Request code 1 is never checked; whatever the result, onRequestPermissionsResult just
        // calls startLocationUpdates again.
        ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS}
                : new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        // On a first launch without permission this returns at once, and the permission callback
        // makes the real start.
        startLocationUpdates();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        startLocationUpdates();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one that follows onCreate, not only when the
        // activity is created.
        PushRegistration.sync(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_main_drawer, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.nav_childList) {
            showTripSheet();
        } else if (id == R.id.nav_parentOrder) {
            showFragment(new ParentsOrderFragment());
        } else if (id == R.id.nav_about) {
            showFragment(new AboutFragment());
        } else if (id == R.id.nav_logout) {
            // The token is removed on the server while the driver is still saved.
            PushRegistration.unregister(this);
            // Once the "Driver" entry is gone, sendLocation returns early on each later fix, so no
            // more locations are posted.
            getSharedPreferences("mPreference", MODE_PRIVATE).edit().remove("Driver").apply();
            finish();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void showTripSheet() {
        // Shown as a dialog under the tag "TripSheet" and not placed in R.id.container, so the
        // fragment swaps in showFragment leave it where it is.
        new TripSheet().show(getSupportFragmentManager(), "TripSheet");
    }

    /**
     * The fragment hides the progress bar once its view is created.
     */
    private void showFragment(Fragment fragment) {
        showHideProgressBar(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void showHideProgressBar(boolean show) {
        findViewById(R.id.progressBar).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Registering the same listener again replaces its earlier request.
     */
    @SuppressLint("MissingPermission")
    private void startLocationUpdates() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) return;
        // Asks for GPS fixes with a minimum interval of 10 000 ms and a minimum distance of 0 m,
        // so updates keep coming even when the bus has not moved.
        getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER,
                10_000, 0, locationListener);
    }

    /**
     * Removes the listener that startLocationUpdates registered; updates resume only when
     * startLocationUpdates runs again, from onCreate or from a permission result.
     */
    public void stopLocationUpdates() {
        getSystemService(LocationManager.class).removeUpdates(locationListener);
    }

    /**
     * Fire-and-forget, as PushRegistration sends the token: a failure is only logged.
     */
    private void sendLocation(Location location) {
        // Read afresh on each fix, so a logout or a newly saved driver takes effect from the next
        // location onward.
        Driver driver = Util.getSavedObjectFromPreference(this, "mPreference", "Driver", Driver.class);
        if (driver == null) return;
        FormBody body = new FormBody.Builder()
                .add("secretKey", driver.getSecretKey())
                .add("latitude", String.valueOf(location.getLatitude()))
                .add("longitude", String.valueOf(location.getLongitude()))
                .build();
        // The URL is rebuilt from the "server" setting on each call, so a changed setting applies
        // to the very next fix.
        CLIENT.newCall(new Request.Builder().url(Util.server(this) + "/api/drivers/location").post(body).build())
                .enqueue(new Callback() {
                    @Override public void onFailure(@NonNull Call call, @NonNull IOException exception) {
                        Log.w("MainActivity", "Location not sent");
                    }
                    // Every reply, whatever its status, only closes the response to free the
                    // connection.
                    @Override public void onResponse(@NonNull Call call, @NonNull Response response) { response.close(); }
                });
    }
}
