/*
 * Constant aliases for string resource ids. Each constant holds the R.string id of the same name,
 * except where a camel-case alias maps to a differently written resource. The entries are listed
 * with upper-case names first, then alphabetically; as interface fields they are implicitly public
 * static final.
 */
package res;

import com.milanix.bresil.R;

public interface StringIds {
    int PRIVACY_POLICY = R.string.PRIVACY_POLICY;
    int REMINDER_SUFFIX = R.string.REMINDER_SUFFIX;
    int SHARE_TEXT = R.string.SHARE_TEXT;
    int SHARE_TITLE = R.string.SHARE_TITLE;
    int actionStartService = R.string.actionStartService;
    int adapterConfig = R.string.adapterConfig;
    int adsKey = R.string.adsKey;
    int adsLabel = R.string.adsLabel;
    int adunit_insert = R.string.adunit_insert;
    int allCategories = R.string.allCategories;
    int apiKey = R.string.apiKey;
    int apiUrl = R.string.apiUrl;
    int apiUser = R.string.apiUser;
    int browserRootTitle = R.string.browserRootTitle;
    int cat_all_text = R.string.cat_all_text;
    int category_param = R.string.category_param;
    int default_key = R.string.default_key;
    int empty_favorites = R.string.empty_favorites;
    int empty_live = R.string.empty_live;
    int errorLoading = R.string.errorLoading;
    int gestionAppId = R.string.gestionAppId;
    int gridColumns = R.string.gridColumns;
    int notificationChannel = R.string.notificationChannel;
    int notificationText = R.string.notificationText;
    int notificationTitle = R.string.notificationTitle;
    int payLifetime = R.string.payLifetime;
    int payPeriodUnit = R.string.payPeriodUnit;
    int paySubscription = R.string.paySubscription;
    int radioListCode = R.string.radioListCode;
    int radioListType = R.string.radioListType;
    /**
     * A format string taking a video count and a day count, filled by RewardRow with
     * getString(rewardOffer, nbVideo, nbJours).
     */
    int rewardOffer = R.string.rewardOffer;
}
