package res;

public class CategoryDrawableIds {
    public static final int ACTIVE = com.milanix.bresil.R.drawable.active;
    public static final int INACTIVE = com.milanix.bresil.R.drawable.inactive;
    public static final int bg_category = com.milanix.bresil.R.drawable.bg_category;
    public static final int bg_category_selected = com.milanix.bresil.R.drawable.bg_category_selected;
    public static final int routeConnected = com.milanix.bresil.R.drawable.route_connected;
    public static final int routeDisconnected = com.milanix.bresil.R.drawable.route_disconnected;
}
