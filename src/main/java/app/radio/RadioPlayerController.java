package app.radio;

import android.os.Bundle;

import app.core.BackgroundTask;

import com.milanix.bresil.MainActivity;
import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.UneRadio;

import java.util.ArrayList;
import java.util.List;

/**
 * Contrôle radio + état d’écran.
 *
 * Garde la radio sélectionnée, l’état du lecteur et la liste des radios,
 * et envoie les ajouts/retraits de favoris à l’API.
 */
public class RadioPlayerController {
    /**
     * Marker interface with no methods; the controller only stores the view it is given.
     */
    public interface PlayerView {
    }

    private MainActivity activity;
    private PlayerView view;

    public static final int STATE_PLAYING = 0;
    public static final int STATE_SELECTED = 1;
    public static final int STATE_PAUSED = 2;
    /**
     * STATE_IDLE shares value 0 with STATE_PLAYING, so getState() cannot tell the two apart.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_BUFFERING = 3;

    /**
     * The controller starts out paused, not playing, until a caller sets another state.
     */
    private int state = STATE_PAUSED;
    private UneRadio currentRadio;
    private int selectedId;
    private JsonData radioData;
    Bundle arguments;

    public RadioPlayerController(PlayerView view, MainActivity activity, Bundle bundle, JsonData radioData) {
        this.view = view;
        this.activity = activity;
        this.arguments = bundle;
        // Read before sorting so the saved selection survives a reordered list.
        selectedId = activity.appSettings.getSelectedRadioId();

        // Must run before findRadioById, which reads radioData and relies on it being non-null
        // with a non-null RADIOS array.
        sortFavoritesFirst(radioData);
        // Placeholder kept when no id is saved (id 0 or below), so currentRadio is never null
        // after construction.
        currentRadio = new UneRadio();
        if (selectedId > 0) {
            currentRadio = findRadioById(selectedId);
        }
    }

    /** Retrouve la radio avec l’id donné ou renvoie une instance vide. */
    private UneRadio findRadioById(int id) {
        // Linear scan; the first match wins if ids repeat.
        for (int i = 0; i < radioData.RADIOS.length; i++) {
            if (radioData.RADIOS[i].getId() == id) {
                return radioData.RADIOS[i];

            }
        }
        // An unknown id yields an empty radio rather than null.
        return new UneRadio();
    }

    /** Trie les données pour afficher les favoris en tête de liste. */
    private void sortFavoritesFirst(JsonData data) {
        // Null input becomes an empty JsonData so later code can index RADIOS without checks.
        if (data == null)
            data = new JsonData();
        radioData = data; // assurer que radioData n'est jamais null

        if (radioData.RADIOS == null)
            radioData.RADIOS = new UneRadio[0];
        List<UneRadio> favorites = new ArrayList<>();
        List<UneRadio> others = new ArrayList<>();
        // The split is stable: favorites keep their relative order, then the rest keep theirs.
        // Example: [A, B*, C, D*] becomes [B*, D*, A, C].
        for (UneRadio r : radioData.RADIOS) {
            if (r.FAV) {
                favorites.add(r);
            } else {
                others.add(r);
            }
        }
        favorites.addAll(others);
        radioData.RADIOS = favorites.toArray(new UneRadio[0]);
    }


    /** Sélectionne une radio, mémorise son id et passe à l’état STATE_SELECTED. */
    public void selectRadio(UneRadio radio) {
        // A null radio still moves the state to STATE_SELECTED while keeping the previous radio
        // and id.
        if (radio != null) {
            activity.appSettings.setSelectedRadioId(radio.getId());
            selectedId = radio.getId();
            currentRadio = radio;
        }
        setState(STATE_SELECTED);
    }

    public void setCurrentRadioIfUnset(UneRadio newRadio) {
        // An id of -1 is treated as "no radio chosen yet".
        if (currentRadio == null || currentRadio.getId() == -1) {
            currentRadio = newRadio;
        }
    }

    public void setState(int s) {
        this.state = s;
    }

    public void setStatePaused() {
        setState(STATE_PAUSED);
    }

    public void setStatePlaying() {
        setState(STATE_PLAYING);
    }

    public void setStateBuffering() {
        setState(STATE_BUFFERING);
    }

    public void setStateIdle() {
        setState(STATE_IDLE);
    }

    public int getState() {
        return state;
    }

    public UneRadio getCurrentRadio() {
        return currentRadio;
    }

    /**
     * data.RADIOS is read without a null check, so data and its array must be non-null. With
     * duplicate ids the last match wins.
     */
    public void updateCurrentRadio(JsonData data) {
        sortFavoritesFirst(data);
        if (currentRadio == null || currentRadio.getId() == -1)
            return;
        if (data.RADIOS.length > 0) {
            for (UneRadio radio : data.RADIOS) {
                if (radio.getId() == currentRadio.getId()) {
                    currentRadio = radio;
                }

            }

        }
    }

    /**
     * Copies the flag onto the list's entry when the caller passed a different instance with the
     * same id.
     */
    private void syncFavorite(UneRadio updated) {
        for (int i = 0; i < radioData.RADIOS.length; i++) {
            if (radioData.RADIOS[i].getId() == updated.getId()) {
                radioData.RADIOS[i].FAV = updated.FAV;
                break;
            }
        }
    }

    /**
     * The flag is flipped locally before the request is sent, so the UI does not wait for the
     * network. A failed request is only logged and is not rolled back.
     */
    public void toggleFavorite(UneRadio radio) {
        if (radio.FAV) {
            activity.carouselView.likeTracker.onUnlike();
            radio.FAV=false;
            // The task is only constructed here; it is assumed that BackgroundTask starts itself.
            new LikeCommandTask("CMD_REMOVE_LIKE", String.valueOf(radio.getId()));
        } else {
            activity.carouselView.likeTracker.onLike();
            radio.FAV=true;
            new LikeCommandTask("CMD_ADD_LIKE", String.valueOf(radio.getId()));
        }
        syncFavorite(radio);
        // Saves the whole list so the favorite survives a restart.
        activity.appSettings.setRadioData(radioData);
    }

    public void notifyListChanged() {
        if (activity.gestionApp != null)
            activity.gestionApp.refresh();
    }

    /**
     * Tâche qui envoie l’ajout ou le retrait d’un like à l’API.
     */
    private class LikeCommandTask extends BackgroundTask {
        String command;
        String radioId;

        public LikeCommandTask(String cmd, String radioId) {
            command = cmd;
            this.radioId = radioId;
        }

        /**
         * Runs off the UI thread. The command strings must match the ones built in toggleFavorite,
         * or nothing is sent.
         */
        @Override
        protected void runInBackground() {
            try {
                if (command.equals("CMD_ADD_LIKE"))
                    activity.apiClient.addLike(radioId);
                else if (command.equals("CMD_REMOVE_LIKE"))
                    activity.apiClient.removeLike(radioId);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
        }
    }

}
