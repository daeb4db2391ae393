/*
 * Constant aliases for drawable ids: active and inactive marks, plain and selected category
 * backgrounds, and the route connected and disconnected icons.
 */
package res;

import com.milanix.bresil.R;

public interface CategoryDrawableIds {
    int ACTIVE = R.drawable.active;
    int INACTIVE = R.drawable.inactive;
    int bg_category = R.drawable.bg_category;
    int bg_category_selected = R.drawable.bg_category_selected;
    int routeConnected = R.drawable.route_connected;
    int routeDisconnected = R.drawable.route_disconnected;
}
