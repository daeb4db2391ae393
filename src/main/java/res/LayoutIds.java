package res;

/** Layout ids. */
public class LayoutIds {
    public static final int activityMain = com.milanix.bresil.R.layout.activity_main;
    public static final int lay_ad_load_more = com.milanix.bresil.R.layout.lay_ad_load_more;
    public static final int lay_ad_main = com.milanix.bresil.R.layout.lay_ad_main;
    public static final int lay_category_item = com.milanix.bresil.R.layout.lay_category_item;
    public static final int lay_radio_item = com.milanix.bresil.R.layout.lay_radio_item;
    public static final int lay_recycle_item = com.milanix.bresil.R.layout.lay_recycle_item;
    public static final int payDialog = com.milanix.bresil.R.layout.pay_dialog;
    public static final int popupDialog = com.milanix.bresil.R.layout.popup_dialog;
    public static final int promoCard = com.milanix.bresil.R.layout.promo_card;
    public static final int promoPopup = com.milanix.bresil.R.layout.promo_popup;
    public static final int rewardRow = com.milanix.bresil.R.layout.reward_row;
}
