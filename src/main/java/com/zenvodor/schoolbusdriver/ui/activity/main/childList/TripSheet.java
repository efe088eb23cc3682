/*
 * A bottom sheet that lets the saved driver load the passenger roster for one direction, start and
 * finish the trip, mark each child on or off the bus, and upload a child's photo. onCreateView
 * builds every view in code, shows the cached roster through restoreRoster, and asks the server
 * for a fresh one. Server actions go through request and send, and each reply comes back through
 * complete on the UI thread, which stores trip and children and calls render. Boarding taps are
 * handed to AttendanceQueue instead of being posted, and finishing stays disabled while queued
 * records for the trip remain. The busy flag lets only one server action run at a time; calls
 * holds every request so onDestroyView can cancel them, and refresh reloads the roster every 15
 * seconds.
 */
package com.zenvodor.schoolbusdriver.ui.activity.main.childList;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.schoolbusdriver.data.AttendanceQueue;
import com.zenvodor.schoolbusdriver.data.Util;
import com.zenvodor.schoolbusdriver.data.network.models.Driver;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver-controlled tracking and manual roster.
 */
public class TripSheet extends BottomSheetDialogFragment {
    private static final int REFRESH_INTERVAL_MILLIS = 15_000;
    /**
     * Upload limit checked while the picked image is read: 4 * 1024 * 1024 = 4,194,304 bytes.
     */
    private static final int MAX_PHOTO_BYTES = 4 * 1024 * 1024;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Every call started by send or loadPhoto is kept here until onDestroyView cancels them all
     * and clears the list.
     */
    private final List<Call> calls = new ArrayList<>();
    private Driver driver;
    /**
     * Trip object from the last roster reply or cache; null means no trip has been started for
     * this direction, which enables only the start button.
     */
    private JSONObject trip;
    /**
     * Roster rows shared with RosterAdapter, which reads its length and items directly, so any
     * replacement must be followed by render to rebind the list.
     */
    private JSONArray children = new JSONArray();
    /**
     * Either "morning" or "return"; it is sent with every action and selects both the cache entry
     * and the row labels.
     */
    private String direction;
    /**
     * True from send until complete runs on the UI thread; while set, request ignores new actions
     * and render disables the controls.
     */
    private boolean busy;
    private RecyclerView list;
    private TextView assignment;
    private TextView summary;
    private TextView error;
    private Button start;
    private Button finish;
    private RadioGroup directions;
    /**
     * Child id remembered when a photo is tapped, because the picker result callback gets only the
     * chosen uri.
     */
    private int photoChild;
    private final Handler refreshHandler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling poll: each run asks for the roster unless a call is already running, then
     * queues itself again, and it stops once the view is gone or onDestroyView removes it.
     */
    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (getView() == null) {
                return;
            }
            if (!busy) {
                request("roster", null);
            }
            refreshHandler.postDelayed(this, REFRESH_INTERVAL_MILLIS);
        }
    };

    private final ActivityResultLauncher<String> photoPicker =
            registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                if (uri == null || driver == null) {
                    return;
                }
                try (InputStream input = requireContext().getContentResolver().openInputStream(uri);
                     ByteArrayOutputStream output = new ByteArrayOutputStream()) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // Copies in 8 KB chunks and aborts as soon as the total passes
                    // MAX_PHOTO_BYTES, so an oversized file is never fully held in memory.
                    while ((read = input.read(buffer)) != -1) {
                        output.write(buffer, 0, read);
                        if (output.size() > MAX_PHOTO_BYTES) {
                            throw new IOException();
                        }
                    }
                    String type = requireContext().getContentResolver().getType(uri);
                    List<String> types = Arrays.asList("image/jpeg", "image/png", "image/webp");
                    // A null or unlisted MIME type also fails here, and every failure in this
                    // block, including a file that cannot be opened, ends in the same error text.
                    if (!types.contains(type)) {
                        throw new IOException();
                    }
                    // Only the three listed types reach this line, so anything that is neither png
                    // nor webp is jpeg and gets "jpg".
                    String extension = type.equals("image/png") ? "png" : type.equals("image/webp") ? "webp" : "jpg";
                    RequestBody upload = new MultipartBody.Builder().setType(MultipartBody.FORM)
                            .addFormDataPart("secretKey", driver.getSecretKey())
                            .addFormDataPart("photo", "student." + extension,
                                    RequestBody.create(MediaType.parse(type), output.toByteArray()))
                            .build();
                    // Posts to photo/<child id> and reloads the roster afterwards, so has_photo
                    // and the row image refresh from the server.
                    send("photo/" + photoChild, upload, true);
                } catch (Exception exception) {
                    error.setText("اختر صورة JPG أو PNG أو WebP بحجم أقل من 4 MB");
                }
            });

    /**
     * Returns 0 when no trip is loaded, since optLong also yields 0 for a missing id.
     */
    private long tripId() {
        return trip == null ? 0 : trip.optLong("id");
    }

    /**
     * True only when a trip is loaded and its service_date equals today's yyyy-MM-dd in the
     * Asia/Damascus zone; for example a trip dated the day before stops accepting boarding taps
     * and finishing.
     */
    private boolean currentDay() {
        if (trip == null) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("Asia/Damascus"));
        return format.format(new Date()).equals(trip.optString("service_date"));
    }

    /**
     * Shows the last saved roster for the current direction straight away, before the server
     * answers; a missing children array becomes empty so the adapter and render can still loop
     * over it.
     */
    private void restoreRoster() {
        if (driver == null) {
            return;
        }
        JSONObject cached = AttendanceQueue.cached(requireContext(), driver, direction);
        trip = cached.optJSONObject("trip");
        children = cached.optJSONArray("children");
        if (children == null) {
            children = new JSONArray();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first poll waits a full interval because onCreateView already requests the roster
        // once.
        refreshHandler.postDelayed(refresh, REFRESH_INTERVAL_MILLIS);
    }

    /**
     * Converts dp to pixels for this screen; at density 2.0, dp(48) gives 96 and dp(6) gives 12.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private TextView text(String value, int size) {
        TextView view = new TextView(requireContext());
        view.setText(value);
        view.setTextSize(size);
        view.setTextColor(Color.rgb(13, 39, 68));
        return view;
    }

    private Button button(String value) {
        Button result = new Button(requireContext());
        result.setText(value);
        result.setAllCaps(false);
        result.setMinHeight(dp(48));
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Reset because a call canceled in onDestroyView never reaches complete, which would
        // otherwise leave busy set for the recreated view.
        busy = false;
        driver = Util.getSavedObjectFromPreference(requireContext(), "mPreference", "Driver", Driver.class);
        // A saved direction wins after recreation; otherwise Util.isAfternoon chooses "return" and
        // anything else means "morning".
        direction = savedInstanceState == null ? (Util.isAfternoon(requireContext()) ? "return" : "morning")
                : savedInstanceState.getString("direction", "morning");
        LinearLayout root = new LinearLayout(requireContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(16), dp(12), dp(16), dp(12));
        root.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(text("قائمة ركّاب الحافلة", 21));
        assignment = text("", 14);
        root.addView(assignment);
        directions = new RadioGroup(requireContext());
        directions.setOrientation(RadioGroup.HORIZONTAL);
        RadioButton boarding = new RadioButton(requireContext());
        boarding.setId(View.generateViewId());
        boarding.setText("ذهاب");
        RadioButton returning = new RadioButton(requireContext());
        returning.setId(View.generateViewId());
        returning.setText("عودة");
        directions.addView(boarding);
        directions.addView(returning);
        // The initial check happens before the change listener is attached, so it does not trigger
        // an extra restore and request.
        directions.check(direction.equals("morning") ? boarding.getId() : returning.getId());
        root.addView(directions);
        start = button("بدء الجولة وإبلاغ الركاب والأهل");
        root.addView(start);
        summary = text("جارٍ تحميل الركاب…", 16);
        root.addView(summary);
        error = text("", 14);
        error.setTextColor(Color.rgb(175, 45, 45));
        root.addView(error);
        list = new RecyclerView(requireContext());
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new RosterAdapter());
        // The list height is capped at 300dp or a third of the screen, whichever is smaller; at
        // density 2 on a 1500-pixel screen that is min(600, 500) = 500 pixels.
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Math.min(dp(300), getResources().getDisplayMetrics().heightPixels / 3)));
        finish = button("إنهاء الجولة");
        root.addView(finish);
        directions.setOnCheckedChangeListener((group, checkedId) -> {
            // Switching shows the cached roster for the new direction first, then asks for a fresh
            // one, which is silently skipped if a call is running.
            direction = checkedId == boarding.getId() ? "morning" : "return";
            restoreRoster();
            request("roster", null);
        });
        start.setOnClickListener(view -> new AlertDialog.Builder(requireContext())
                .setTitle("بدء الجولة")
                .setMessage("سيتم إبلاغ الركاب والأهل ببدء الجولة. تأكد من تشغيل التتبّع وGPS.")
                .setPositiveButton("ابدأ", (dialog, which) -> request("start", null))
                .setNegativeButton("إلغاء", null)
                .show());
        finish.setOnClickListener(view -> new AlertDialog.Builder(requireContext())
                .setTitle("إنهاء الجولة")
                .setMessage("افحص المقاعد والممرات فعليًا وتأكد أن الحافلة خالية من الركاب. "
                        + "سيُحفظ تأكيدك مع وقت الفحص وحسابك.")
                .setPositiveButton("فحصت الحافلة وهي خالية", (dialog, which) -> request("finish", null))
                .setNegativeButton("إلغاء", null)
                .show());
        // Without a saved driver nothing is loaded and every later action is refused by request.
        if (driver == null) {
            error.setText("أعد تسجيل الدخول لتحميل الركاب");
        } else {
            restoreRoster();
            AttendanceQueue.schedule(requireContext());
            request("roster", null);
        }
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("direction", direction);
    }

    /**
     * Single entry for driver actions; attendance stays on the phone, while roster, start and
     * finish are posted through send.
     */
    private void request(String action, Integer child) {
        if (busy || driver == null) {
            return;
        }
        // Boarding can be recorded only for today's loaded trip that has no ended_at yet, matching
        // the row button's enabled rule.
        if (action.equals("attendance") && (!currentDay() || trip == null || !trip.isNull("ended_at"))) {
            error.setText("حمّل الجولة الحالية أولاً");
            return;
        }
        if (action.equals("attendance")) {
            // Queues the record locally; render then recounts queued items, which locks the finish
            // button until they are gone.
            boolean queued = AttendanceQueue.add(requireContext(), driver, tripId(), direction, child);
            render();
            error.setText(queued ? "حُفظ على الهاتف؛ ينتظر تأكيد الخادم"
                    : "تعذر الحفظ على الهاتف؛ أعد المحاولة");
            return;
        }
        FormBody.Builder form = new FormBody.Builder()
                .add("secretKey", driver.getSecretKey())
                .add("direction", direction);
        // Finishing also sends the trip id and the driver's confirmation that the bus was checked
        // empty.
        if (action.equals("finish")) {
            form.add("trip_id", String.valueOf(tripId()))
                    .add("bus_checked_empty", "1");
        }
        if (child != null) {
            form.add("child_id", child.toString());
        }
        // Only start asks send to reload the roster afterwards, because its reply is not used as
        // roster data.
        send(action, form.build(), action.equals("start"));
    }

    private void send(String action, RequestBody body, boolean reloadAfterSuccess) {
        // Set before the call is built so a second tap, or the refresh runnable, cannot start a
        // parallel request.
        busy = true;
        render();
        error.setText("");
        Request http = new Request.Builder()
                .url(Util.server(requireContext()) + "/api/drivers/trip/" + action)
                .post(body)
                .build();
        Call call = client.newCall(http);
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException exception) {
                // A cancel from onDestroyView also lands here and is ignored, since the view it
                // would update is gone.
                if (!call.isCanceled()) {
                    complete(null, "تعذر التأكيد. تحقق من الإنترنت وأعد المحاولة؛ لن يتكرر التسجيل.", false);
                }
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (Response reply = response) {
                    // The body is parsed even on an error status so the server's message can be
                    // shown. A non-JSON body, or one cut off while it is read, falls through to the
                    // handler below.
                    JSONObject json = new JSONObject(reply.body().string());
                    // Error statuses keep the server's message when the body has one, otherwise a
                    // generic text is shown.
                    if (!reply.isSuccessful()) {
                        complete(null, json.optString("message", "تعذر تنفيذ العملية"), false);
                        return;
                    }
                    // After a successful finish the driver is asked separately whether
                    // MainActivity should stop sending the bus location.
                    if (action.equals("finish") && getActivity() != null) {
                        requireActivity().runOnUiThread(() -> {
                            if (getView() == null) {
                                return;
                            }
                            new AlertDialog.Builder(requireContext())
                                    .setTitle("انتهت الجولة")
                                    .setMessage("تم حفظ نهاية الجولة. هل تريد إيقاف إرسال موقع الباص أيضًا؟")
                                    .setPositiveButton("إيقاف التتبّع",
                                            (dialog, which) -> ((MainActivity) requireActivity()).stopLocationUpdates())
                                    .setNegativeButton("استمرار التتبّع", null)
                                    .show();
                        });
                    }
                    // A missing push_configured counts as true, so the notice appears only when
                    // the start reply explicitly sets it false.
                    boolean pushUnavailable = action.equals("start")
                            && !json.optBoolean("push_configured", true);
                    complete(json, pushUnavailable
                            ? "بدأت الجولة. التنبيه المباشر متاح؛ إشعارات الخلفية تحتاج إعداد Firebase على الخادم."
                            : "", reloadAfterSuccess);
                } catch (JSONException | IOException exception) {
                    complete(null, "تعذر قراءة استجابة الخادم", false);
                }
            }
        });
    }

    /**
     * Applies a reply on the UI thread; when the activity or view is already gone the result is
     * dropped.
     */
    private void complete(JSONObject json, String message, boolean reloadAfterSuccess) {
        if (getActivity() == null) {
            return;
        }
        requireActivity().runOnUiThread(() -> {
            if (getView() == null) {
                return;
            }
            // Cleared before the reload below, otherwise request would see busy and refuse to
            // fetch the roster.
            busy = false;
            // Replies from reloading actions such as start and photo are not roster data, so only
            // roster and finish replies are cached and shown here.
            if (json != null && !reloadAfterSuccess) {
                AttendanceQueue.cache(requireContext(), driver, direction, json);
                trip = json.optJSONObject("trip");
                children = json.optJSONArray("children");
                if (children == null) {
                    children = new JSONArray();
                }
                JSONObject assigned = json.optJSONObject("assignment");
                if (assigned != null) {
                    assignment.setText(assigned.optString("driver_name") + " • الباص " + assigned.optString("bus_license"));
                }
            }
            render();
            error.setText(message);
            // The message also goes to a toast because the roster reload that follows clears the
            // error line in send.
            if (reloadAfterSuccess) {
                if (!message.isEmpty()) {
                    Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show();
                }
                request("roster", null);
            }
        });
    }

    private void render() {
        // Guards calls made before onCreateView has built the buttons.
        if (start == null) {
            return;
        }
        boolean ended = trip != null && !trip.isNull("ended_at");
        // Start is usable only while no trip is loaded, so an ended trip keeps it disabled with
        // the ended label.
        start.setEnabled(!busy && trip == null);
        start.setText(trip == null ? "بدء الجولة وإبلاغ الركاب والأهل"
                : ended ? "الجولة منتهية" : "الجولة جارية ✓");
        int pending = 0;
        JSONArray queued = driver == null ? new JSONArray()
                : AttendanceQueue.items(requireContext(), driver);
        // Counts queued records for the loaded trip; with three items for trip 17 and one for trip
        // 9 while trip 17 is shown, pending is 3 and the finish label shows that count.
        for (int index = 0; index < queued.length(); index++) {
            if (queued.optJSONObject(index).optLong("trip_id") == tripId()) {
                pending++;
            }
        }
        finish.setEnabled(!busy && trip != null && !ended && currentDay() && pending == 0);
        finish.setText(pending > 0 ? "بانتظار مزامنة " + pending + " سجل قبل الإنهاء"
                : "إنهاء الجولة وفحص الحافلة");
        for (int index = 0; index < directions.getChildCount(); index++) {
            directions.getChildAt(index).setEnabled(!busy);
        }
        int done = 0;
        int absent = 0;
        // A child counts as done once recorded_at is non-null and as absent when its absent flag
        // is set; 4 recorded out of 12 shows "4 / 12" followed by the direction word.
        for (int index = 0; index < children.length(); index++) {
            JSONObject child = children.optJSONObject(index);
            if (!child.isNull("recorded_at")) {
                done++;
            }
            if (child.optBoolean("absent")) {
                absent++;
            }
        }
        summary.setText(done + " / " + children.length()
                + (direction.equals("morning") ? " صعدوا" : " نزلوا") + " • غياب معلن: " + absent);
        // Rebinds every row so each recomputes its queued state and button from the new data.
        list.getAdapter().notifyDataSetChanged();
    }

    /**
     * Fetches a child's stored photo with the driver key in a header; failures and error statuses
     * leave the placeholder icon in place.
     */
    private void loadPhoto(ImageView image, int childId) {
        Request request = new Request.Builder().url(Util.server(requireContext()) + "/api/drivers/trip/photo/" + childId)
                .header("X-Driver-Key", driver.getSecretKey()).build();
        Call call = client.newCall(request);
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException exception) {
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try (Response reply = response) {
                    if (!reply.isSuccessful()) {
                        return;
                    }
                    byte[] data = reply.body().bytes();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at a quarter of each side to save memory; a 4000x3000 image becomes
                    // 1000x750.
                    options.inSampleSize = 4;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                    if (getActivity() != null) {
                        requireActivity().runOnUiThread(() -> {
                            // Rows are recycled, so the image is set only if the view is still
                            // tagged with this child; a row rebound to child 8 ignores a late
                            // photo for child 5.
                            if (getView() != null && Integer.valueOf(childId).equals(image.getTag())) {
                                image.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        refreshHandler.removeCallbacks(refresh);
        // Cancelled calls are ignored by the failure handler, so no callback touches the destroyed
        // views.
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
        super.onDestroyView();
    }

    /**
     * Binds one row per entry of the shared children array; every bind reads AttendanceQueue again
     * to show queued state.
     */
    private class RosterAdapter extends RecyclerView.Adapter<Row> {
        @NonNull
        @Override
        public Row onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Row(new LinearLayout(requireContext()));
        }

        @Override
        public int getItemCount() {
            return children.length();
        }

        @Override
        public void onBindViewHolder(@NonNull Row row, int position) {
            JSONObject child = children.optJSONObject(position);
            int childId = child.optInt("id");
            boolean done = !child.isNull("recorded_at");
            boolean pending = AttendanceQueue.contains(requireContext(), driver, tripId(), childId);
            String syncError = "";
            JSONArray queued = AttendanceQueue.items(requireContext(), driver);
            // The last queued item for this trip and child supplies the text, using its error
            // field when present or a default saved-on-phone note.
            for (int index = 0; index < queued.length(); index++) {
                JSONObject item = queued.optJSONObject(index);
                if (item.optLong("trip_id") == tripId() && item.optInt("child_id") == childId) {
                    syncError = item.optString("error", "محفوظ على الهاتف — بانتظار المزامنة");
                }
            }
            row.name.setText(child.optString("name") + (child.optBoolean("absent") ? "\nغياب مُبلّغ" : "")
                    + (done ? "\n" + child.optString("recorded_at") : ""));
            if (pending) {
                row.name.append("\n" + syncError);
            }
            row.photo.setTag(childId);
            // Reset to the placeholder first so a recycled row never keeps the previous child's
            // bitmap while the new one loads.
            row.photo.setImageResource(android.R.drawable.ic_menu_myplaces);
            row.photo.setContentDescription("صورة " + child.optString("name") + "، اضغط لتغييرها");
            row.photo.setOnClickListener(view -> {
                if (!busy) {
                    // Stored before launching because the picker result arrives later in a
                    // callback that does not know the row.
                    photoChild = childId;
                    photoPicker.launch("image/*");
                }
            });
            if (child.optBoolean("has_photo")) {
                loadPhoto(row.photo, childId);
            }
            // Label priority is queued, then done, then the direction's action word.
            row.action.setText(pending ? "معلّق" : done ? "تم ✓" : (direction.equals("morning") ? "صعود" : "نزول"));
            // The button is enabled only when request's own attendance checks would pass and the
            // child is neither queued nor already recorded.
            row.action.setEnabled(!busy && !pending && !done && currentDay() && trip != null && trip.isNull("ended_at"));
            row.action.setOnClickListener(view -> new AlertDialog.Builder(requireContext())
                    .setTitle(child.optString("name"))
                    .setMessage(direction.equals("morning")
                            ? "تأكيد صعود الراكب إلى الحافلة؟" : "تأكيد نزول الراكب وتسليمه بأمان؟")
                    .setPositiveButton("تأكيد", (dialog, which) -> request("attendance", childId))
                    .setNegativeButton("إلغاء", null)
                    .show());
        }
    }

    /**
     * Holds one row built in code: a 48dp photo, a name that takes the remaining width, and a
     * fixed 92dp action button.
     */
    private class Row extends RecyclerView.ViewHolder {
        ImageView photo;
        TextView name;
        Button action;

        Row(LinearLayout root) {
            super(root);
            root.setGravity(Gravity.CENTER_VERTICAL);
            root.setPadding(0, dp(6), 0, dp(6));
            photo = new ImageView(requireContext());
            photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            root.addView(photo, new LinearLayout.LayoutParams(dp(48), dp(48)));
            name = text("", 16);
            name.setPadding(dp(10), 0, dp(10), 0);
            root.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            action = button("");
            root.addView(action, new LinearLayout.LayoutParams(dp(92), ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
