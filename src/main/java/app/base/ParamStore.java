package app.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import net.NotificationTarget;

import app.core.DateUtil;
import app.core.SettingsStore;
import res.StringRes;

/**
 * Settings shared by the library's screens: app server, ads removal, popups, rewards.
 */
public abstract class ParamStore extends SettingsStore {

    public ParamStore(SQLiteDatabase database) {
        super(database);
    }

    public String getApiUrl(Context context) {
        return context.getString(StringRes.api_url);
    }

    public String getPolicyUrl(Context context) {
        return context.getString(StringRes.policy_url);
    }

    public boolean isAdsRemoved() {
        // Flags are stored as the text "1" or "0". A missing row reads as "0", which is false.
        return readParamOrDefault(10021, "0").equals("1");
    }

    public void setAdsRemoved(boolean removed) {
        writeParam(10021, removed ? "1" : "0");
    }

    public void setPodcastDismissed(boolean dismissed) {
        writeParam(10022, dismissed ? "1" : "0");
    }

    public void setRated() {
        writeParam(10023, "1");
    }

    public void setRemoveAdsDismissed(boolean dismissed) {
        writeParam(10024, dismissed ? "1" : "0");
    }

    /**
     * Stores the notification flag, then sends it to the app server.
     */
    public void setEnabled(boolean state, NotificationTarget target) {
        // The local flag is written before send runs, so it stays stored even if send throws.
        setEnabled(state);
        target.send(state);
    }

    public long getInstallTime() {
        // Returns 0 until initInstallTime has run. Stored text that is not a number makes
        // parseLong throw.
        return Long.parseLong(readParamOrDefault(10025, "0"));
    }

    public void initInstallTime() {
        // Each call overwrites the earlier value.
        writeParam(10025, String.valueOf(DateUtil.currentUnixTime()));
    }

    public int getRewardCount() {
        // A missing row reads as 0. Text that is not a number throws NumberFormatException.
        return Integer.parseInt(readParamOrDefault(10026, "0"));
    }

    /**
     * Drops the cached app params so they are read again from the table.
     */
    public void reload() {
        cachedParams = null;
    }

    public abstract void clearLimit();

    @Override
    public void onDestroy() {
    }
}
