/*
 * Builds the About dialog. It assembles an HTML body from app info and config, renders it into an
 * inflated text view with tappable links, and wraps that view in an alert dialog whose single
 * button dismisses it.
 */
package com.galvotor.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.AppInfo;
import com.galvotor.config.Config;

public class AboutDialogFragment extends DialogFragment {
    private final String PRIVACY_POLICY_URL = "http://vendor.example/about/privacy-policy/";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseActivity activity = (BaseActivity) getActivity();
        AppInfo appInfo = new AppInfo(activity.getApplicationContext());
        Config config = activity.getConfig();
        String name = "<p><b>" + appInfo.getApplicationName() + "</b></p>";
        // The version line reads name slash code; for example, version name 2.1 with code 57 shows
        // as 2.1/57.
        String buildNumber = Integer.toString(appInfo.getVersionCode());
        String version = "<p><b>Version</b>: " + appInfo.getVersionName() + "/" + buildNumber + "</p>";
        String apiVersion = "<p><b>API Version</b>: 7</p>";
        String website = "https://";

        // The website host is chosen in order: the app-info override if non-empty, otherwise the
        // conference host when in production, otherwise subdomain and domain from config.
        String overrideHost = appInfo.getAboutDialogHostname();
        String website2 = overrideHost;

        if (TextUtils.isEmpty(overrideHost) && config.isProduction()) {
            website2 = config.getConference().getHost();
        }

        if (! TextUtils.isEmpty(website2)) {
            website += website2;
        } else {
            website += config.getSubdomain() + "." + config.getDomain();
        }

        website = "<p><a href=\"" + website + "\">Website</a></p>";
        String privacyPolicy = "<p><a href=\"" + PRIVACY_POLICY_URL + "\">Privacy policy</a></p>";
        String support = "<p><a href=\"mailto:support@vendor.example\">Support</a></p>";
        String aboutBodyHtml = name + version + apiVersion + website + privacyPolicy + support;
        SpannableStringBuilder aboutBody = new SpannableStringBuilder();
        // Html.fromHtml turns the markup into styled spans, including URL spans for each anchor,
        // which the builder then holds for the text view.
        aboutBody.append(Html.fromHtml(aboutBodyHtml));

        LayoutInflater inflater = getActivity().getLayoutInflater();
        TextView aboutBodyView = (TextView) inflater.inflate(R.layout.about_dialog, null);
        aboutBodyView.setText(aboutBody);
        // Without a LinkMovementMethod the URL spans would render but not respond to taps, so the
        // website, privacy policy and support mail links could not be opened.
        aboutBodyView.setMovementMethod(new LinkMovementMethod());

        return new AlertDialog.Builder(getActivity()).setTitle(config.t(R.string.about)).setView(aboutBodyView).setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        }).create();
    }
}
