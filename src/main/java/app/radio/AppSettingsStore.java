package app.radio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.milanix.objet.JsonData;
import com.radios.radiolib.objet.ChansonITunes;
import com.radios.radiolib.objet.HistoricChansonsITunes;
import com.radios.radiolib.objet.ObjAlarm;
import com.radios.radiolib.objet.UneRadio;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.ParamStore;

/**
 * Paramètres de l’application enregistrés dans la base locale.
 *
 * Responsabilités principales :
 * - Radio : id sélectionné, dernière recherche, type de liste, tri, JSON complet des radios et historique des titres.
 * - Alarme.
 * - Compteurs (lancements, limite).
 */
public class AppSettingsStore extends ParamStore {
    public AppSettingsStore(SQLiteDatabase db) {
        super(db);
    }

    /**
     * Adds one to the counter stored at key 10007; clearLimit() is the call that resets it to 0.
     */
    @Override
    public void incrementLimit() {
        setIntParam(10007, getLimit() + 1);
    }

    @Override
    public void clearLimit() {
        setIntParam(10007, 0);
    }

    @Override
    public boolean isReady() {

        // readParam(8) must return non-null here; only the exact value "1" counts as ready.
        return readParam(8).equals("1");
    }

    @Override
    public int getTotalLaunchCount() {
        // Key 6 is the launch counter that incrementLaunchCount adds one to.
        // Integer.valueOf throws if the stored text is not numeric.
        return Integer.valueOf(readParamOrDefault(6, "0"));
    }

    public void incrementLaunchCount() {
        int nb = getTotalLaunchCount();
        setIntParam(6, nb + 1);
    }
    @Override
    public int getLimit() {
        return Integer.valueOf(readParamOrDefault(10007, "0"));
    }

    @Override
    public String getDeviceId(Context context) {
        // The suffix changes the id sent to the API, so every device appears under a new id when
        // it changes.
        return super.getDeviceId(context) + "_v5";
    }

    public ObjAlarm getAlarm() {
        // Gson returns null for empty input, so a default alarm is built in that case.
        ObjAlarm alarm = new Gson().fromJson(readParam(21), ObjAlarm.class);
        if (alarm == null)
            alarm = new ObjAlarm();
        return alarm;
    }

    public void setAlarm(ObjAlarm alarm) {
        writeParam(21, new Gson().toJson(alarm));
    }

    public List getHistory() {
        // The default is a serialized empty history, so the parse never sees missing data.
        HistoricChansonsITunes stored = new Gson().fromJson(readParamOrDefault(23, new Gson().toJson(new HistoricChansonsITunes())), HistoricChansonsITunes.class);
        // The copy is mutable, unlike the fixed-size view from Arrays.asList.
        return new ArrayList<>(Arrays.asList(stored.HISTORIC));
    }

    public void setHistory(List historic) {
        HistoricChansonsITunes stored = new HistoricChansonsITunes();
        stored.HISTORIC = (ChansonITunes[]) historic.toArray(new ChansonITunes[historic.size()]);
        writeParam(23, new Gson().toJson(stored));
    }

    public int getSelectedRadioId() {
        return Integer.valueOf(readParamOrDefault(0, "0"));

    }

    public String getSearchText() {
        return readParamOrDefault(1,"");
    }

    public String getSortField() {
        return readParamOrDefault(24,"SORT_BY_DATE");
    }
    public String getSortDirection() {
        return readParamOrDefault(25,"desc");
    }


    /**
     * Never returns null and never returns a null RADIOS array; corrupt JSON yields empty data.
     */
    public JsonData getRadioData() {
        // Données chargées dans la liste des radios (favoris, populaires, etc.)
        JsonData radioData = new JsonData();

        try {
            String s = readParam(20);
            if (!s.equals("")) {
                Gson g = new Gson();
                radioData = g.fromJson(s, JsonData.class);
            }
            // If Gson returned null, this line throws inside the try and is caught; the null check
            // below then recovers.
            if (radioData.RADIOS == null)
                radioData.RADIOS = new UneRadio[0];
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (radioData == null)
            radioData = new JsonData();
        return radioData;
    }

    public String getListType() {
        // Type de liste affiché par défaut (populaires, favoris, etc.)
        String types = readParamOrDefault(22, "POPULAR");
        // The old "TRENDING" value is mapped to "POPULAR".
        if (types.equals("TRENDING")) {
            types = "POPULAR";
        }
        return types;
    }



    public void setRadioData(JsonData data) {
        writeParam(20, RadioApiClient.toJson(data));
    }






    public void setListType(String type) {
        writeParam(22, type);
    }

    public void setSelectedRadioId(int id) {
        setIntParam(0, id);
    }
    public void setSearchText(String text) {
        writeParam(1, text);
    }
    public void setSortField(String text) {
        writeParam(24, text);
    }
}
