/*
 * Maps each layout resource to a Java constant: the main activity, list and ad rows, dialogs,
 * promo views, and the reward row that RewardRow inflates.
 */
package res;

import com.milanix.bresil.R;

/** Layout ids. */
public interface LayoutIds {
    int activityMain = R.layout.activity_main;
    int lay_ad_load_more = R.layout.lay_ad_load_more;
    int lay_ad_main = R.layout.lay_ad_main;
    int lay_category_item = R.layout.lay_category_item;
    int lay_radio_item = R.layout.lay_radio_item;
    int lay_recycle_item = R.layout.lay_recycle_item;
    int payDialog = R.layout.pay_dialog;
    int popupDialog = R.layout.popup_dialog;
    int promoCard = R.layout.promo_card;
    int promoPopup = R.layout.promo_popup;
    int rewardRow = R.layout.reward_row;
}
