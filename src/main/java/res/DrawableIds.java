/*
 * Constant aliases for drawable ids: the ad and app icons, the play and stop buttons, favorite on
 * and off, numbered item images and favorite images, the radio item icon, the notification icon,
 * and empty and full stars.
 */
package res;

import com.milanix.bresil.R;

public interface DrawableIds {
    int ad_ic = R.drawable.ad_ic;
    int appIcon = R.drawable.app_icon;
    int btnPlay = R.drawable.btn_play;
    int btnStop = R.drawable.btn_stop;
    int favoriteOff = R.drawable.favorite_off;
    int favoriteOn = R.drawable.favorite_on;
    int item_fav_1 = R.drawable.item_fav_1;
    int item_fav_2 = R.drawable.item_fav_2;
    int item_img_1 = R.drawable.item_img_1;
    int item_img_2 = R.drawable.item_img_2;
    int item_img_3 = R.drawable.item_img_3;
    int item_radio_ic = R.drawable.item_radio_ic;
    int notificationIcon = R.drawable.notification_icon;
    int starEmpty = R.drawable.star_empty;
    int starFull = R.drawable.star_full;
}
