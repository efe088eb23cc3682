/*
 * Fills in the about screen's WhatsApp and e-mail labels and wires its buttons to outside apps.
 * The subscribe and WhatsApp buttons open a wa.me chat with the subscription message prefilled,
 * and the website button opens the configured URL. The contact button composes an e-mail, or falls
 * back to WhatsApp when no address is set. Every launch goes through one helper that shows a toast
 * when it fails.
 */
package com.zenvodor.schoolbusdriver.ui.activity.main.about;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zenvodor.schoolbusdriver.R;
import com.zenvodor.schoolbusdriver.ui.activity.main.MainActivity;

public class AboutFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_about, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ((MainActivity) getActivity()).showHideProgressBar(false);
        // Trimmed once and captured by the contact listener, so a whitespace-only resource counts
        // as empty for both the label and the click fallback.
        String email = getString(R.string.company_email).trim();
        ((TextView) view.findViewById(R.id.aboutPhone)).setText("WhatsApp: +" + getString(R.string.company_whatsapp));
        ((TextView) view.findViewById(R.id.aboutEmail)).setText(email.isEmpty()
                ? getString(R.string.about_email_unavailable) : "Email: " + email);

        view.findViewById(R.id.aboutSubscribe).setOnClickListener(v -> openWhatsApp());
        view.findViewById(R.id.aboutWhatsApp).setOnClickListener(v -> openWhatsApp());
        view.findViewById(R.id.aboutWebsite).setOnClickListener(v -> open(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getString(R.string.company_website)))));
        view.findViewById(R.id.aboutContact).setOnClickListener(v -> {
            // Without a configured e-mail address, contact goes through WhatsApp instead
            if (email.isEmpty()) {
                openWhatsApp();
                return;
            }
            // ACTION_SENDTO with a mailto URI narrows the chooser to e-mail apps, while the
            // subject and body ride along as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", email, null));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.about_product));
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.about_subscription_message));
            open(intent);
        });
    }

    private void openWhatsApp() {
        // The builder encodes the number path and the message query value, so spaces and
        // punctuation in the message reach WhatsApp intact.
        Uri uri = new Uri.Builder().scheme("https").authority("wa.me")
                .appendPath(getString(R.string.company_whatsapp))
                .appendQueryParameter("text", getString(R.string.about_subscription_message))
                .build();
        open(new Intent(Intent.ACTION_VIEW, uri));
    }

    private void open(Intent intent) {
        // A refused launch (SecurityException) gets the same toast as a missing app, instead of
        // crashing the fragment.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(requireContext(), R.string.about_no_handler, Toast.LENGTH_LONG).show();
        }
    }

}
