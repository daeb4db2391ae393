package res;

public class StringIds {
    public static final int PRIVACY_POLICY = com.milanix.bresil.R.string.PRIVACY_POLICY;
    public static final int REMINDER_SUFFIX = com.milanix.bresil.R.string.REMINDER_SUFFIX;
    public static final int SHARE_TEXT = com.milanix.bresil.R.string.SHARE_TEXT;
    public static final int SHARE_TITLE = com.milanix.bresil.R.string.SHARE_TITLE;
    public static final int actionStartService = com.milanix.bresil.R.string.actionStartService;
    public static final int adapterConfig = com.milanix.bresil.R.string.adapterConfig;
    public static final int adsKey = com.milanix.bresil.R.string.adsKey;
    public static final int adsLabel = com.milanix.bresil.R.string.adsLabel;
    public static final int adunit_insert = com.milanix.bresil.R.string.adunit_insert;
    public static final int allCategories = com.milanix.bresil.R.string.allCategories;
    public static final int apiKey = com.milanix.bresil.R.string.apiKey;
    public static final int apiUrl = com.milanix.bresil.R.string.apiUrl;
    public static final int apiUser = com.milanix.bresil.R.string.apiUser;
    public static final int browserRootTitle = com.milanix.bresil.R.string.browserRootTitle;
    public static final int cat_all_text = com.milanix.bresil.R.string.cat_all_text;
    public static final int category_param = com.milanix.bresil.R.string.category_param;
    public static final int default_key = com.milanix.bresil.R.string.default_key;
    public static final int empty_favorites = com.milanix.bresil.R.string.empty_favorites;
    public static final int empty_live = com.milanix.bresil.R.string.empty_live;
    public static final int errorLoading = com.milanix.bresil.R.string.errorLoading;
    public static final int gestionAppId = com.milanix.bresil.R.string.gestionAppId;
    public static final int gridColumns = com.milanix.bresil.R.string.gridColumns;
    public static final int notificationChannel = com.milanix.bresil.R.string.notificationChannel;
    public static final int notificationText = com.milanix.bresil.R.string.notificationText;
    public static final int notificationTitle = com.milanix.bresil.R.string.notificationTitle;
    public static final int payLifetime = com.milanix.bresil.R.string.payLifetime;
    public static final int payPeriodUnit = com.milanix.bresil.R.string.payPeriodUnit;
    public static final int paySubscription = com.milanix.bresil.R.string.paySubscription;
    public static final int radioListCode = com.milanix.bresil.R.string.radioListCode;
    public static final int radioListType = com.milanix.bresil.R.string.radioListType;
    public static final int rewardOffer = com.milanix.bresil.R.string.rewardOffer;
}
