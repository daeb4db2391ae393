/*
 * Shows a location prompt only while the list type is LOCAL, fine location permission is missing
 * and the soft keyboard is hidden; its button requests that permission.
 * onLocationPermissionGranted hides the prompt and turns the last known fix into a locality via
 * Geocoder. It then reloads the radio adapter's LOCAL list filtered to that city.
 */
package views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.milanix.bresil.MainActivity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;

import java.util.List;

import res.ViewIds;

/** Asks for the location for the local list; the device's city then filters that list. */
public class LocationPrompt {
    MainActivity activity;
    RelativeLayout container;

    public LocationPrompt(View view, MainActivity activity, RelativeLayout container, RelativeLayout mainContent) {
        this.activity = activity;
        this.container = container;
        view.findViewById(ViewIds.locationButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 1 identifies this request in the activity's permission-result
                // callback.
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }
        });
        update();
    }

    public void update() {
        // Visibility is computed only when update runs. The constructor runs it once, so later
        // changes to list type, permission or keyboard show up only on the next call.
        boolean show = activity.appSettings.getListType().equals("LOCAL")
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && !KeyboardVisibilityEvent.INSTANCE.isKeyboardVisible(activity);
        container.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void onLocationPermissionGranted() {
        container.setVisibility(View.GONE);
        try {
            LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Tries the GPS fix first and the network fix as a fallback; if both are null, the
            // Geocoder line throws and the catch leaves the list unchanged.
            Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            List<Address> addresses = new Geocoder(activity).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // Only the first of at most one address is used; an empty result throws at get(0) and
            // is caught, so city and list type stay as they were.
            activity.radioAdapter.city = addresses.get(0).getLocality();
            activity.radioAdapter.setListType("LOCAL");
            activity.radioAdapter.reload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
