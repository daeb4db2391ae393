/*
 * Checks how MainActivity reacts to the device. A display height halved against the root view,
 * read on global layout, hides the player bar and the top banner. Restoring the height shows them
 * again. Rotation to landscape sets two list columns and shows the banner again. A second test
 * replaces the geocoder so every position resolves to one fixed city, grants location from the
 * LOCAL prompt, and expects that city's single radio.
 */
package com.milanix.bresil;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.radios.radiolib.objet.UneRadio;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDisplay;

import java.util.List;
import java.util.Locale;

import app.radio.AppSettingsStore;
import app.radio.RadioDatabaseHelper;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /** The geocoder's answer anywhere: Campo Grande. */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address city = new Address(Locale.ROOT);
            city.setLocality("Campo Grande");
            return List.of(city);
        }
    }

    @Test
    public void keyboardHidesThePlayerBarAndRotationRereadsColumnsAndBanners() throws Exception {
        MainActivity a = AppHost.start();
        View banner = a.findViewById(ViewIds.bannerTop), root = a.getWindow().getDecorView();
        a.playRadio((UneRadio) a.radioAdapter.items.get(0));
        assertTrue(a.playerBar.isVisible());
        ShadowDisplay display = shadowOf(ShadowDisplay.getDefaultDisplay());
        // Dispatching global layout makes the activity re-read the display height against the root
        // view.
        display.setHeight(root.getHeight() / 2);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertFalse(a.playerBar.isVisible());
        assertEquals(GONE, banner.getVisibility());
        display.setHeight(root.getHeight());
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertTrue(a.playerBar.isVisible());
        assertEquals(VISIBLE, banner.getVisibility());
        // With BANNER_SOUS_LIST false, the banner hides once the player bar closes. The landscape
        // change below shows it again.
        ParamGestionApp p = new ParamGestionApp();
        p.BANNER_SOUS_LIST = false;
        a.appSettings.setAppParams(p);
        a.findViewById(ViewIds.playerBar).findViewById(ViewIds.closeButton).performClick();
        assertEquals(GONE, banner.getVisibility());
        RecyclerView list = a.findViewById(ViewIds.radioList);
        assertEquals(1, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // +land adds the landscape qualifier to the current configuration. onConfigurationChanged
        // is called directly on the same activity, so the same list and banner views are checked.
        RuntimeEnvironment.setQualifiers("+land");
        a.onConfigurationChanged(a.getResources().getConfiguration());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(VISIBLE, banner.getVisibility());
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void grantedLocationListsTheRadiosOfTheDevicesCity() throws Exception {
        // prepare rather than start, so the list type can be written as LOCAL before the activity
        // opens and reads it.
        AppHost.prepare();
        new AppSettingsStore(new RadioDatabaseHelper(RuntimeEnvironment.getApplication()).open()).setListType("LOCAL");
        MainActivity a = AppHost.open();
        View prompt = a.findViewById(ViewIds.locationContainer);
        assertEquals(VISIBLE, prompt.getVisibility());
        a.findViewById(ViewIds.locationButton).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // The activity asks for location with request code 1, and the same code is passed back to
        // onRequestPermissionsResult.
        assertEquals(1, asked.requestCode);
        shadowOf(a.getApplication()).grantPermissions(asked.requestedPermissions);
        // Gives the location manager a last known GPS fix. Its zero coordinates do not matter
        // because the shadow geocoder ignores them.
        shadowOf((LocationManager) a.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        a.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{0});
        // Exactly one stub radio belongs to the geocoded city; the prompt hides once the list is
        // loaded.
        AppHost.waitFor(() -> a.radioAdapter.getRadioCount() == 1 && !a.swipeRefresh.isRefreshing());
        assertEquals(GONE, prompt.getVisibility());
        assertEquals("Estrada de Terra", ((UneRadio) a.radioAdapter.items.get(0)).getNom());
    }
}
