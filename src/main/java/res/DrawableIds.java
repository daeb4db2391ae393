package res;

public class DrawableIds {
    public static final int ad_ic = com.milanix.bresil.R.drawable.ad_ic;
    public static final int appIcon = com.milanix.bresil.R.drawable.app_icon;
    public static final int btnPlay = com.milanix.bresil.R.drawable.btn_play;
    public static final int btnStop = com.milanix.bresil.R.drawable.btn_stop;
    public static final int favoriteOff = com.milanix.bresil.R.drawable.favorite_off;
    public static final int favoriteOn = com.milanix.bresil.R.drawable.favorite_on;
    public static final int item_fav_1 = com.milanix.bresil.R.drawable.item_fav_1;
    public static final int item_fav_2 = com.milanix.bresil.R.drawable.item_fav_2;
    public static final int item_img_1 = com.milanix.bresil.R.drawable.item_img_1;
    public static final int item_img_2 = com.milanix.bresil.R.drawable.item_img_2;
    public static final int item_img_3 = com.milanix.bresil.R.drawable.item_img_3;
    public static final int item_radio_ic = com.milanix.bresil.R.drawable.item_radio_ic;
    public static final int notificationIcon = com.milanix.bresil.R.drawable.notification_icon;
    public static final int starEmpty = com.milanix.bresil.R.drawable.star_empty;
    public static final int starFull = com.milanix.bresil.R.drawable.star_full;
}
