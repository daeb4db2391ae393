/*
 * Shows the privacy policy as HTML in a closable panel: each time it is made visible it builds a
 * new PolicyFetcher on the shared PolicyLoader, points its callback at showHtml and loads the
 * fixed policy URL, so the body text is replaced whenever a fetch delivers.
 */
package app.ui.panels;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.milanix.bresil.MainActivity;

import res.ViewIds;

import data.PolicyLoader;

import net.PolicyFetcher;

import app.core.BaseHolder;

public class PrivacyPanel extends BaseHolder {

    TextView titleView;
    TextView bodyView;
    ImageView closeButton;
    PolicyLoader policyLoader;
    MainActivity activity;

    public PrivacyPanel(View panelView, MainActivity activity, PolicyLoader policyLoader) {

        super(panelView);

        this.policyLoader = policyLoader;
        this.activity = activity;
        titleView = itemView.findViewById(ViewIds.privacyTitle);
        bodyView = itemView.findViewById(ViewIds.privacyBody);
        closeButton = itemView.findViewById(ViewIds.closeButton);
        // Needed for links inside the rendered HTML to respond to taps.
        bodyView.setMovementMethod(LinkMovementMethod.getInstance());
        titleView.setTypeface(activity.fontProvider.getBoldTypeface());
        bodyView.setTypeface(activity.fontProvider.getRegularTypeface());
        closeButton.setOnClickListener(v -> onCloseClicked(v));
    }

    private void onCloseClicked(View v) {
        updateVisibility(false);
    }

    private void showHtml(String html) {
        bodyView.setText(Html.fromHtml(html));
    }

    @Override
    public void updateVisibility(boolean visible) {
        if (visible) {
            // The panel becomes visible before the fetch starts; the body keeps its previous text
            // until the callback runs.
            itemView.setVisibility(View.VISIBLE);
            PolicyFetcher policyFetcher = new PolicyFetcher(policyLoader);
            policyFetcher.setCallback(s -> showHtml(s));
            policyFetcher.load("https://app.example/privacy_policy.html");
        }
        super.updateVisibility(visible);
    }
}
