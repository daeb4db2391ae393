/*
 * Gives a media browser playable radio items. The constructor opens the local database and seeds
 * radios from the saved radio JSON. loadChildren then fetches a fresh list through a
 * RadioListRequest, replaces radios with it and turns each radio into a MediaItem. The children id
 * "fav_radios" requests the favorites order; any other id requests the popular order.
 */
package app.radio;

import android.content.Context;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaMetadataCompat;

import androidx.media.MediaBrowserServiceCompat;

import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.UneRadio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BrowserServiceBase;
import res.StringIds;

/**
 * Service de navigation
 *
 * Fournit à la navigation média la liste des radios :
 * « fav_radios » charge les favoris, sinon les radios populaires.
 */
public class RadioBrowserService extends BrowserServiceBase {
    /**
     * Starts as an empty list, so getRadios returns a list even when reading the saved data fails.
     */
    List radios = new ArrayList();
    public AppSettingsStore settings;

    public RadioBrowserService(Context context) {
        super(context);
        settings = new AppSettingsStore(new RadioDatabaseHelper(context).getDatabase());
        try {
            // Arrays.asList wraps the array in a fixed-size list, so entries can't be added to it
            // or removed from it.
            radios = Arrays.asList(settings.getRadioData().RADIOS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public List getRadios() {
        return radios; // liste extraite de JsonData.RADIOS
    }

    @Override
    public String getRootTitle() {
        return context.getString(StringIds.browserRootTitle);
    }

    @Override
    public void loadChildren(MediaBrowserServiceCompat.Result result, String id) {
            // The result is detached before returning, and the callback sends it later: the item
            // list on success, null on error.
            result.detach(); // mode async (on ne renvoie pas tout de suite)
        // The list-type string serves both as the client's type and as the request label, and no
        // queue listener is passed.
        RadioListRequest radioListRequest = new RadioListRequest(new RadioApiClient(context, context.getString(StringIds.radioListType), settings.getDeviceId(context)), context.getString(StringIds.radioListType), context.getString(StringIds.radioListCode), null, new RadioListRequest.RadioListCallback() {
            @Override
            public void onRadiosLoaded(JsonData radioData, boolean resetList) {
                // Replacing radios here makes later getRadios calls return the most recently
                // fetched list.
                radios= Arrays.asList(radioData.RADIOS);
                List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
                for (UneRadio s : radioData.RADIOS){
                    MediaMetadataCompat.Builder meta = new MediaMetadataCompat.Builder();
                    // The categories string fills both artist and genre, and the large image URL
                    // serves as both the album art and the icon.
                    meta
                            .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, s.getIdString())
                            .putString(MediaMetadataCompat.METADATA_KEY_ARTIST, s.getCATEGORIES())
                            .putString(MediaMetadataCompat.METADATA_KEY_GENRE, s.getCATEGORIES())
                            .putString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI, s.getUrlImageBig())
                            .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, s.getUrlImageBig())
                            .putString(MediaMetadataCompat.METADATA_KEY_TITLE, s.getNom());

                    MediaMetadataCompat mt = meta.build();
                    MediaBrowserCompat.MediaItem item = new MediaBrowserCompat.MediaItem(mt.getDescription(), MediaBrowserCompat.MediaItem.FLAG_PLAYABLE);
                    items.add(item);
                }
                result.sendResult(items);
            }
            @Override
            public void onError(String errorMessage) {
                result.sendResult(null);
            }
        });

    // Page -1 with order FAVORIS is the only case where RadioApiClient adds liked=1, so this call
    // is what requests favorites. Because search and city are empty, the order filter is sent
    // unchanged and no city is added.
    radioListRequest.startRequest(-1, "",0,id.equals("fav_radios")?"FAVORIS":"POPULAR","","SORT_BY_NAME","asc");
    }
}
