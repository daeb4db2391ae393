// Stand-in for the ads library's native-ad row holder (not served here): no ad network, so the row stays hidden.
package recycler;

import android.app.Activity;
import android.view.View;

import app.core.FontManager;

public class BaseAdViewHolder extends BaseItemViewHolder {
    public BaseAdViewHolder(Activity activity, View view, View icon, View headline, View body, View callToAction,
                            View rating, View media, View adView) {
        super(view);
    }

    /**
     * No native ad can be loaded here, so the row shows nothing.
     */
    public void setupNativeAd(int adLayoutId, FontManager fontManager) {
        itemView.setVisibility(View.GONE);
    }
}
