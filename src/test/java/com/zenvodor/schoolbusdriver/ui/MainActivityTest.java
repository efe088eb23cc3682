/*
 * Walks through MainActivity's menu. Starting shows the trip sheet dialog, and the parent order
 * and about items each replace the container fragment. The progress bar is visible right after a
 * selection and hidden once the fragment's view exists. The child list item shows the trip sheet
 * again after the first one is dismissed.
 */
package com.zenvodor.schoolbusdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenvodor.schoolbusdriver.AppHost;
import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;
import com.zenvodor.schoolbusdriver.ui.activity.main.about.AboutFragment;
import com.zenvodor.schoolbusdriver.ui.activity.main.childList.TripSheet;
import com.zenvodor.schoolbusdriver.ui.activity.main.settings.ParentsOrderFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public final AppHost app = new AppHost();

    @Test
    public void startShowsTripSheetAndMenuOpensEachScreen() {
        MainActivity activity = app.start(MainActivity.class);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TripSheet") instanceof TripSheet);

        View progress = activity.findViewById(R.id.progressBar);
        app.select(activity, R.id.nav_parentOrder);
        // Checked before idle(), while the replace transaction is still pending, so only
        // showHideProgressBar(true) has taken effect.
        assertEquals(View.VISIBLE, progress.getVisibility());
        app.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ParentsOrderFragment);
        assertEquals(View.GONE, progress.getVisibility());

        app.select(activity, R.id.nav_about);
        app.idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AboutFragment);
        assertEquals(View.GONE, progress.getVisibility());

        ((TripSheet) activity.getSupportFragmentManager().findFragmentByTag("TripSheet")).dismiss();
        // Runs the dismissal on the looper so the old sheet is gone before the menu adds a new one
        // under the same tag.
        app.idle();
        app.select(activity, R.id.nav_childList);
        app.idle();
        // A new sheet is found under the "TripSheet" tag, so the menu item shows the trip sheet
        // again.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TripSheet") instanceof TripSheet);
    }
}
