/*
 * Keeps app settings as text values in the SQLite table "parametres", with each row keyed by an
 * integer code, and offers typed getters and setters over it. Every read goes through readParam,
 * which creates an empty row for a missing code. Every write calls readParam first, so the update
 * that follows has a row to change. readParamOrDefault treats an empty stored value as absent, and
 * flags are stored as "1" or "0". The app settings object is kept as JSON and cached after its
 * first parse; subclasses supply launch limits, readiness and teardown.
 */
package app.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

public abstract class SettingsStore {

    private SQLiteDatabase database;
    protected ParamGestionApp cachedParams = null;
    public String lastStartDate = "";

    public SettingsStore(SQLiteDatabase database){
        this.database = database;
        // This read happens before the background save below replaces the value, so it holds the
        // date stored by the previous start, or the current time when none is stored.
        this.lastStartDate = getStoredDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
        new Thread(SettingsStore.this::saveStartDate).start();
    }


    public static String getCreateTableSql(){
        return "create table parametres ( code integer primary key, value text not null);";
    }


    private void saveStartDate(){
        setStoredDate(DateUtil.formatNow("yyyy-MM-dd HH:mm:ss"));
    }

    public void setConsentGiven(boolean consent) {
        if (consent){
            this.writeParam(10016, "1");
        }else {
            this.writeParam(10016, "0");
        }
    }

    public void setNotificationsEnabled(boolean enabled) {
        if (enabled){
            this.writeParam(10019, "1");
        }else {
            this.writeParam(10019, "0");
        }
    }

    public void markInitialized() {
        this.writeParam(10003, "1");
    }

    protected void insertParam(int code, String value){

        ContentValues initialValues = new ContentValues();
        initialValues.put("code", code);
        initialValues.put("value", value);

        this.database.insert("parametres", null, initialValues);
    }


    /**
     * Takes the platform ANDROID_ID on the first call and stores it under code 10006, so later
     * calls return the stored value.
     */
    public String getDeviceId(Context context) {
        String deviceId = this.readParamOrDefault(10006, "");

        if(deviceId.equals("")){
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            this.writeParam(10006, deviceId);
            Log.i("MY_DEBUG", "Creation identifiant = " + deviceId);
        }

        return deviceId;
    }

    public int getLaunchCount() {
        return Integer.parseInt(this.readParamOrDefault(10013, "0"));
    }

    public String getStoredDate(String defaultValue) {
        return this.readParamOrDefault(10020, defaultValue);
    }


    protected String readParam(int code){

        Cursor cursor = this.database.query(  true,"parametres", new String[]{"value"}, "code='"+code+"'", null, null, null, null, null);

        String value = "";

        if(cursor != null && cursor.getCount() > 0){
            cursor.moveToFirst();
            value = cursor.getString(cursor.getColumnIndex("value"));
        }else{
            // A missing code gets a row with an empty value, which gives the update in writeParam
            // a row to change for new codes.
            this.insertParam(code, value);
        }

        if(cursor != null){
            cursor.close();
        }

        return value;
    }



    protected String readParamOrDefault(int code, String defaultValue){

        String value = this.readParam(code);

        if(value.equals("")){
            return defaultValue;
        }

        return value;
    }


    public ParamGestionApp getAppParams(){

        if(cachedParams == null){
            Gson paramJson = new Gson();
            // The default is a serialized new ParamGestionApp, so a missing or empty row parses to
            // a default object rather than null.
            String param = readParamOrDefault(10005, paramJson.toJson(new ParamGestionApp()));
            cachedParams = paramJson.fromJson(param, ParamGestionApp.class);
        }

        return cachedParams;
    }


    public long getExpiryTime() {
        return Long.parseLong(this.readParamOrDefault(10012, "0"));
    }

    /**
     * An expiry of 0 means none is set and returns 0; otherwise the remainder is clamped at 0. For
     * example, expiry 1000 at time 400 gives 600, and at time 1200 gives 0.
     */
    public long getRemainingTime() {

        if(this.getExpiryTime() == 0){
            return 0;
        }

        return Math.max(this.getExpiryTime() - DateUtil.currentUnixTime(), 0);
    }

    /**
     * Any stored value other than "1" reads as false.
     */
    public boolean isEnabled() {
        return this.readParamOrDefault(10008, "0").equals("1");
    }

    public boolean isConsentGiven() {
        return this.readParamOrDefault(10016, "0").equals("1");
    }

    public boolean hasConsent() {
        return this.readParamOrDefault(10016, "0").equals("1");
    }

    public void resetLaunchCount() {
        this.setIntParam(10013, 0);
    }

    public void setEnabled(boolean state) {
        if (state){
            this.writeParam(10008, "1");
        }else {
            this.writeParam(10008, "0");
        }
    }

    public void setStoredDate(String date) {
        this.writeParam(10020, date);
    }


    protected void setIntParam(int code, int value){
        this.writeParam(code, String.valueOf(value));
    }


    protected void writeParam(int code, String value){

        this.readParam(code);

        ContentValues updateValues = new ContentValues();
        updateValues.put("value", value);

        this.database.update("parametres", updateValues, "code='"+code+"'", null);
    }


    public void setAppParams(ParamGestionApp params){

        // null is stored as an empty value and also clears the cache, so the next getAppParams
        // call rebuilds a default object.
        if(params == null){
            this.writeParam(10005, "");
        }
        else {
            Gson gson = new Gson();
            this.writeParam(10005, gson.toJson(params));
        }

        cachedParams = params;
    }

    public abstract int getTotalLaunchCount();

    public abstract int getLimit();

    public abstract boolean isReady();
    public abstract void incrementLimit();
    public abstract void onDestroy();
}
