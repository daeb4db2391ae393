// Stand-in for the ads library's "load more" ad row holder (not served here): no ad network, so the row stays hidden.
package recycler;

import android.app.Activity;
import android.view.View;

import app.core.ApiClient;
import app.core.FontManager;

public abstract class BaseLoadMoreViewHolder extends BaseItemViewHolder {
    public BaseLoadMoreViewHolder(Activity activity, View view, ApiClient apiClient, View icon, View media, View headline,
                                  View body, View callToAction, View rating, View adSpace, View loadingView) {
        super(view);
    }

    /**
     * No ad can be loaded here, so the row shows nothing.
     */
    public void setupLoadMore(int loadStatus, FontManager fontManager) {
        itemView.setVisibility(View.GONE);
    }

    public abstract int getIconResId();

    public abstract String getAdUnitId();
}
