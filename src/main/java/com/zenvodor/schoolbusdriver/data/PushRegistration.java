/*
 * Registers this device's messaging token with the server for the saved driver. sync fetches the
 * current token and passes it to update. update stores the token locally and then posts the secret
 * key, the token and a remove flag without waiting for the result. unregister posts a removal for
 * the stored token and then deletes it locally. It must run while the driver is still saved,
 * because update returns early without one.
 */
package com.zenvodor.schoolbusdriver.data;

import android.content.Context;
import android.util.Log;

import com.zenvodor.schoolbusdriver.data.network.models.Driver;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class PushRegistration {
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static void sync(Context context) {
        // The callback fires later, so only the application context is captured, not an activity.
        Context appContext = context.getApplicationContext();
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(token -> update(appContext, token, false));
    }

    public static void update(Context context, String token, boolean remove) {
        Driver driver = Util.getSavedObjectFromPreference(context, "mPreference",
                "Driver", Driver.class);
        // A missing driver, key or token means nothing is stored or sent.
        if (driver == null || driver.getSecretKey() == null || token == null || token.isEmpty()) return;

        // The token is saved before sending, so unregister can still name it even if this request
        // fails.
        context.getSharedPreferences("push", Context.MODE_PRIVATE).edit()
                .putString("token", token).apply();
        FormBody body = new FormBody.Builder()
                .add("secretKey", driver.getSecretKey())
                .add("token", token)
                .add("remove", remove ? "1" : "0")
                .build();
        Request request = new Request.Builder()
                .url(Util.server(context) + "/api/drivers/push-token").post(body).build();

        // Failures are only logged; a later sync call re-sends the token.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override public void onFailure(Call call, IOException exception) {
                Log.w("PushRegistration", "Registration will retry when the app resumes");
            }
            // Closing the response releases the connection even though its contents are ignored.
            @Override public void onResponse(Call call, Response response) { response.close(); }
        });
    }

    public static void unregister(Context context) {
        String token = context.getSharedPreferences("push", Context.MODE_PRIVATE).getString("token", "");
        update(context, token, true);
        FirebaseMessaging.getInstance().deleteToken();
    }
}
