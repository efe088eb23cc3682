/*
 * Keeps a per-driver outbox of attendance marks and a per-direction roster cache in
 * SharedPreferences, and uploads the outbox in the background. add appends a record keyed by trip
 * and child unless one already exists, commits it, then schedules the sync job; sync, run from
 * that job, posts each record without an error, caches the returned roster, and then removes the
 * record on success or tags it with an error on a definitive rejection. Every read-modify-write
 * holds the class lock, while the network calls in sync run outside it.
 */
package com.zenvodor.schoolbusdriver.data;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.zenvodor.schoolbusdriver.data.network.models.Driver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AttendanceQueue {
    /**
     * One shared client for every sync; the 25-second call timeout bounds the whole request, so a
     * stalled server cannot hold the job thread indefinitely.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .callTimeout(25, TimeUnit.SECONDS)
            .build();

    /**
     * The file name comes from a SHA-256 of the secret key, so each account gets its own outbox
     * without the raw key appearing in the name; URL-safe Base64 without wrapping avoids '/' and
     * newlines, giving 44 characters for the 32-byte hash.
     */
    private static SharedPreferences prefs(Context context, Driver driver) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(driver.getSecretKey().getBytes(StandardCharsets.UTF_8));
            return context.getSharedPreferences("attendance_" + Base64.encodeToString(hash, Base64.NO_WRAP | Base64.URL_SAFE), Context.MODE_PRIVATE);
        } catch (NoSuchAlgorithmException exception) {
            // SHA-256 is a required algorithm on Java platforms, so this branch is treated as a
            // programming error rather than handled.
            throw new IllegalStateException(exception);
        }
    }

    /**
     * A missing key yields an empty array, but corrupt contents throw instead of being replaced,
     * so queued marks are not silently discarded.
     */
    private static JSONArray read(Context context, Driver driver) {
        try {
            return new JSONArray(prefs(context, driver).getString("outbox", "[]"));
        } catch (JSONException exception) {
            throw new IllegalStateException("Unreadable attendance outbox", exception);
        }
    }


    /**
     * Returns a freshly parsed array, so changes to it are not persisted.
     */
    public static synchronized JSONArray items(Context context, Driver driver) {
        return read(context, driver);
    }

    /**
     * The synchronized block locks the same Class object as the synchronized static methods.
     * Records match on trip_id and child_id only, and records tagged with an error still count as
     * present.
     */
    public static boolean contains(Context context, Driver driver, long tripId, int childId) {
        synchronized (AttendanceQueue.class) {
            JSONArray outbox = read(context, driver);
            for (int i = 0; i < outbox.length(); i++) {
                JSONObject item = outbox.optJSONObject(i);
                if (item.optLong("trip_id") == tripId && item.optInt("child_id") == childId) return true;
            }
            return false;
        }
    }

    /**
     * A duplicate returns true without writing, so callers see it as already queued; the lock is
     * reentrant, so the nested contains call does not block. commit is synchronous, so the result
     * reflects whether the write was stored before the job is scheduled.
     */
    public static boolean add(Context context, Driver driver, long tripId, String direction, int childId) {
        synchronized (AttendanceQueue.class) {
            if (contains(context, driver, tripId, childId)) return true;
            try {
                JSONArray outbox = read(context, driver);
                outbox.put(new JSONObject().put("trip_id", tripId).put("direction", direction).put("child_id", childId));
                boolean saved = prefs(context, driver).edit().putString("outbox", outbox.toString()).commit();
                if (saved) schedule(context);
                return saved;
            } catch (JSONException exception) {
                // A failed put leaves the stored outbox untouched and reports false.
                return false;
            }
        }
    }

    /**
     * Rebuilds the outbox: with a null error, matching records are dropped; otherwise they are
     * kept with an "error" field, so sync skips them from then on.
     */
    private static synchronized void result(Context context, Driver driver, JSONObject sentItem, String error) {
        JSONArray outbox = read(context, driver);
        JSONArray updated = new JSONArray();
        for (int i = 0; i < outbox.length(); i++) {
            JSONObject item = outbox.optJSONObject(i);
            boolean sameRecord = item.optLong("trip_id") == sentItem.optLong("trip_id")
                    && item.optInt("child_id") == sentItem.optInt("child_id");
            if (sameRecord) {
                if (error == null) continue;
                try { item.put("error", error); } catch (JSONException ignored) {}
            }
            updated.put(item);
        }
        prefs(context, driver).edit().putString("outbox", updated.toString()).commit();
    }

    /**
     * One roster per direction; each successful upload overwrites the previous one.
     */
    public static synchronized void cache(Context context, Driver driver, String direction, JSONObject roster) {
        prefs(context, driver).edit().putString("roster_" + direction, roster.toString()).commit();
    }

    /**
     * A missing or unparsable roster yields an empty object instead of an exception.
     */
    public static synchronized JSONObject cached(Context context, Driver driver, String direction) {
        try {
            return new JSONObject(prefs(context, driver).getString("roster_" + direction, "{}"));
        } catch (JSONException exception) {
            return new JSONObject();
        }
    }

    /**
     * With a fixed job ID, a second call replaces any pending job rather than queueing another;
     * the job persists across reboots and backs off exponentially when it asks to be retried.
     */
    public static void schedule(Context context) {
        JobScheduler scheduler = context.getSystemService(JobScheduler.class);
        scheduler.schedule(new JobInfo.Builder(7301,
                new ComponentName(context, AttendanceSyncJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setPersisted(true)
                .setBackoffCriteria(JobInfo.DEFAULT_INITIAL_BACKOFF_MILLIS, JobInfo.BACKOFF_POLICY_EXPONENTIAL)
                .build());
    }

    /**
     * Returns true when the job should be retried. The outbox is read once up front, and records
     * added during the run are caught by the final scan.
     */
    public static boolean sync(Context context) {
        Driver driver = Util.getSavedObjectFromPreference(context, "mPreference",
                "Driver", Driver.class);
        if (driver == null) return false;
        JSONArray outbox = items(context, driver);
        boolean retryNeeded = false;
        for (int i = 0; i < outbox.length(); i++) {
            JSONObject item = outbox.optJSONObject(i);
            if (item.has("error")) continue;
            // The saved driver is re-read before each record, so a logout or account switch part
            // way through stops the upload at the next record.
            Driver currentDriver = Util.getSavedObjectFromPreference(context, "mPreference",
                    "Driver", Driver.class);
            // The previous account's outbox is not sent once the saved driver has changed.
            if (currentDriver == null || !driver.getSecretKey().equals(currentDriver.getSecretKey())) return false;
            FormBody body = new FormBody.Builder()
                    .add("secretKey", driver.getSecretKey())
                    .add("trip_id", item.optString("trip_id"))
                    .add("direction", item.optString("direction"))
                    .add("child_id", item.optString("child_id"))
                    .build();
            try (Response response = CLIENT.newCall(new Request.Builder()
                    .url(Util.server(context) + "/api/drivers/trip/attendance")
                    .post(body)
                    .build()).execute()) {
                // The body is parsed as the roster; a parse failure lands in the catch and leaves
                // the record queued for retry.
                if (response.isSuccessful()) {
                    JSONObject roster = new JSONObject(response.body().string());
                    cache(context, driver, item.optString("direction"), roster);
                    result(context, driver, item, null);
                } else if (response.code() == 409 || response.code() == 404 || response.code() == 422
                        || response.code() == 401 || response.code() == 403) {
                    result(context, driver, item, "لم يؤكد الخادم السجل؛ راجع الإدارة (" + response.code() + ")");
                } else {
                    retryNeeded = true;
                }
            } catch (Exception exception) {
                retryNeeded = true;
            }
        }
        // Any record still without an error forces a retry. For example, with one 200 and one 500
        // response, the first record is removed and the second remains, so the method returns
        // true.
        JSONArray pending = items(context, driver);
        for (int i = 0; i < pending.length(); i++) if (!pending.optJSONObject(i).has("error")) retryNeeded = true;
        return retryNeeded;
    }
}
