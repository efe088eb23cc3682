/*
 * Tests the parent order screen and Util.sortParents, using the three parents that AppHost saves.
 * The first test drags a row in the morning and checks that the new order of tel numbers is saved
 * under the morning key and shown when the screen is opened again. The second saves different
 * partial orders for morning and afternoon, then checks each period's sort, where parents missing
 * from the saved order come last in their given order.
 */
package com.zenvodor.schoolbusdriver.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvodor.schoolbusdriver.AppHost;
import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.data.Util;
import com.zenvodor.schoolbusdriver.data.network.models.Parent;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;
import com.zenvodor.schoolbusdriver.ui.activity.main.contacts.ParentsAdapter;
import com.zenvodor.schoolbusdriver.ui.activity.main.settings.ItemMoveCallback;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParentsOrderTest {
    @Rule
    public final AppHost app = new AppHost();

    private RecyclerView open(MainActivity activity) {
        app.select(activity, R.id.nav_parentOrder);
        app.idle();
        return activity.findViewById(R.id.recycler_view);
    }

    private static List<String> shown(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Reads the names from the bound rows, so the check covers what is on screen, not only
            // the adapter's list.
            TextView name = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name);
            names.add(name.getText().toString());
        }
        return names;
    }

    private List<String> sorted() {
        // Gson builds a new Driver on each call, so sorting this list never changes the saved
        // preference.
        List<Parent> parents = app.driver().getParents();
        Util.sortParents(parents, app.context);
        List<String> names = new ArrayList<>();
        for (Parent parent : parents) names.add(parent.getName());
        return names;
    }

    @Test
    public void draggedOrderIsSavedForThePeriodAndShownNextTime() {
        // Hour 9 is before 12, so isAfternoon is false and the morning key is used.
        AppHost.setLocalHour(9);
        MainActivity activity = app.start(MainActivity.class);
        RecyclerView list = open(activity);
        assertEquals(List.of("Huda", "Karim", "Maya"), shown(list));

        // Moving row 0 to row 2 turns [first, second, third] into [second, third, first], and the
        // screen saves that order of tel numbers.
        new ItemMoveCallback((ParentsAdapter) list.getAdapter()).onMove(list,
                list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(2));
        assertArrayEquals(new String[]{"0944000002", "0944000003", "0944000001"}, Util.getSavedObjectFromPreference(
                app.context, "mPreference", "morningOrderedParentsTelNumbers", String[].class));
        // Opening the screen again builds a new list, which is sorted by the saved morning order.
        assertEquals(List.of("Karim", "Maya", "Huda"), shown(open(activity)));
    }

    @Test
    public void sortUsesTheCurrentPeriodsOrderWithUnsavedParentsLast() {
        // With no order saved, sortParents returns early and the list keeps its saved order.
        assertEquals(List.of("Huda", "Karim", "Maya"), sorted());
        Util.saveObjectToSharedPreference(app.context, "mPreference", "morningOrderedParentsTelNumbers",
                new String[]{"0944000003", "0944000001"});
        Util.saveObjectToSharedPreference(app.context, "mPreference", "afternoonOrderedParentsTelNumbers",
                new String[]{"0944000002"});
        AppHost.setLocalHour(11);
        assertFalse(Util.isAfternoon(app.context));
        // The morning order holds the third and then the first parent; the second is missing,
        // ranks Integer.MAX_VALUE and goes last.
        assertEquals(List.of("Maya", "Huda", "Karim"), sorted());
        AppHost.setLocalHour(12);
        assertTrue(Util.isAfternoon(app.context));
        // The afternoon order holds only the second parent; the other two tie at
        // Integer.MAX_VALUE, and the stable sort keeps them as first, then third.
        assertEquals(List.of("Karim", "Huda", "Maya"), sorted());
    }
}
