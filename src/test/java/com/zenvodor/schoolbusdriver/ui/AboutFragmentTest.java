/*
 * Tests the about screen opened from MainActivity's menu: the contact texts it shows and the
 * intents that its WhatsApp, website and contact views start. NoEmailActivity returns a blank
 * company_email, which checks that the contact view then falls back to WhatsApp and that the email
 * line shows the unavailable text. Once Robolectric's activity checking is on, an intent that no
 * activity resolves makes the screen show a toast instead of opening anything.
 */
package com.zenvodor.schoolbusdriver.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.zenvodor.schoolbusdriver.AppHost;
import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutFragmentTest {
    @Rule
    public final AppHost app = new AppHost();

    /** MainActivity in a build whose company_email string is blank. */
    public static class NoEmailActivity extends MainActivity {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once and reused, so every getResources call returns the same wrapped instance.
            if (resources == null) {
                Resources base = super.getResources();
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public CharSequence getText(int id) {
                        // Only getText is overridden; a single space checks that a whitespace-only
                        // address counts as no email.
                        return id == R.string.company_email ? " " : super.getText(id);
                    }
                };
            }
            return resources;
        }
    }

    private View about(MainActivity activity) {
        app.select(activity, R.id.nav_about);
        app.idle();
        // The fragment's view exists only after idle() has run the pending replace transaction.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsContactsAndOpensWhatsAppWebsiteAndMail() {
        MainActivity activity = app.start(MainActivity.class);
        View view = about(activity);
        assertEquals("WhatsApp: +963900000000", text(view, R.id.aboutPhone));
        assertEquals("Email: info@bus.example", text(view, R.id.aboutEmail));

        view.findViewById(R.id.aboutSubscribe).performClick();
        Intent whatsApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, whatsApp.getAction());
        // The query is cleared so that only scheme, host and path are compared; the prefilled text
        // is checked separately on the next line.
        assertEquals("https://wa.me/963900000000", whatsApp.getData().buildUpon().clearQuery().toString());
        assertEquals(activity.getString(R.string.about_subscription_message), whatsApp.getData().getQueryParameter("text"));
        view.findViewById(R.id.aboutWebsite).performClick();
        assertEquals("https://bus.example", shadowOf(activity).getNextStartedActivity().getDataString());
        view.findViewById(R.id.aboutContact).performClick();
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        // For a mailto URI the scheme-specific part is the address itself, so the equality also
        // shows that no query was added.
        assertEquals("info@bus.example", mail.getData().getSchemeSpecificPart());
        assertEquals(activity.getString(R.string.about_product), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void blankEmailFallsBackToWhatsAppAndNoHandlerShowsToast() {
        MainActivity activity = app.start(NoEmailActivity.class);
        View view = about(activity);
        assertEquals(activity.getString(R.string.about_email_unavailable), text(view, R.id.aboutEmail));
        view.findViewById(R.id.aboutContact).performClick();
        // With no email, the contact view opens a WhatsApp link, which uses the wa.me host.
        assertEquals("wa.me", shadowOf(activity).getNextStartedActivity().getData().getHost());

        // From here on, Robolectric makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent; the toast checked below shows the click handled that case.
        shadowOf(activity.getApplication()).checkActivities(true);
        view.findViewById(R.id.aboutWebsite).performClick();
        assertEquals(activity.getString(R.string.about_no_handler), ShadowToast.getTextOfLatestToast());
    }
}
