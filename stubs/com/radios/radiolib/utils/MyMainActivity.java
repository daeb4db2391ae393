// Stand-in for the radio library's main activity base (not served here).
package com.radios.radiolib.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;

import com.radios.radiolib.objet.EmissionOuRadio;

import app.ads.AdsManagerBase;
import recycler.BaseRadioAdapter;
import tools.InAppBilling;

/**
 * What the player service, the ads manager and the panels need from the app's main screen.
 */
public abstract class MyMainActivity extends Activity {
    public ServiceLauncher playerHelper;
    public InAppBilling inAppBilling;
    public Dialog payDialog;
    public Dialog podcastDialog;
    public Dialog ratingDialog;
    public Dialog interstitialAd;
    public ReminderText reminderText = null;

    /**
     * Shows the consent screen; a click on it gives the consent, hides it and reloads the settings.
     */
    public void showConsent(int viewId) {
        final View consent = findViewById(viewId);
        consent.setVisibility(View.VISIBLE);
        consent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getGestionApp().settings.setConsentGiven(true);
                consent.setVisibility(View.GONE);
                reloadSettings();
            }
        });
    }

    /**
     * The app-management action the server may ask for; the stand-in server asks none.
     */
    public void handleGestionAction() {
    }

    public abstract AdsManagerBase getGestionApp();

    public abstract BaseRadioAdapter getRadioAdapter();

    public abstract int getNotificationIcon();

    public abstract String getNotificationTitle();

    public abstract String getNotificationChannel();

    public abstract String getNotificationText();

    public abstract void playEmission(EmissionOuRadio emissionOuRadio);

    public abstract Typeface getBoldTypeface();

    public abstract Typeface getRegularTypeface();

    public abstract void reloadSettings();

    public abstract void refreshBanner();
}
