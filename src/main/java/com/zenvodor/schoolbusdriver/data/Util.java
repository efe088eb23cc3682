package com.zenvodor.schoolbusdriver.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenvodor.schoolbusdriver.data.network.models.Parent;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public final class Util {

    /**
     * Reads an object saved as Gson JSON under the key, or null when nothing is saved there.
     */
    public static <T> T getSavedObjectFromPreference(Context context, String preferenceFileName,
                                                     String preferenceKey, Class<T> classType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
        if (!sharedPreferences.contains(preferenceKey)) return null;
        return new Gson().fromJson(sharedPreferences.getString(preferenceKey, null), classType);
    }

    public static void saveObjectToSharedPreference(Context context, String preferenceFileName,
                                                    String serializedObjectKey, Object object) {
        context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE).edit()
                .putString(serializedObjectKey, new Gson().toJson(object)).apply();
    }

    /**
     * The afternoon (return) period starts at 12:00 local time.
     */
    public static boolean isAfternoon(Context context) {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12;
    }

    /**
     * Orders the list in place by the tel numbers saved for the current period. Parents that are
     * not in the saved order follow the others; the sort is stable, so they keep their given order.
     */
    public static void sortParents(List<Parent> parents, Context context) {
        String[] saved = getSavedObjectFromPreference(context, "mPreference", isAfternoon(context)
                ? "afternoonOrderedParentsTelNumbers" : "morningOrderedParentsTelNumbers", String[].class);
        if (saved == null) return;
        List<String> order = Arrays.asList(saved);
        Collections.sort(parents, (first, second) -> Integer.compare(rank(order, first), rank(order, second)));
    }

    private static int rank(List<String> order, Parent parent) {
        int index = order.indexOf(parent.getTel_number());
        return index < 0 ? Integer.MAX_VALUE : index;
    }

    /**
     * The bus server's address, the "server" setting; every request is built from it.
     */
    public static String server(Context context) {
        return context.getSharedPreferences("mPreference", Context.MODE_PRIVATE)
                .getString("server", "https://bus.example");
    }
}
