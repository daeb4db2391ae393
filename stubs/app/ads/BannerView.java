// Stand-in for the ads SDK's banner view holder (not served here): no banner ad is loaded.
package app.ads;

import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

/**
 * root is the banner's frame; the subclass binds textView and container inside it.
 */
public abstract class BannerView {
    public View root;
    public TextView textView;
    public LinearLayout container;

    public BannerView(View frame, Typeface regularTypeface, Typeface boldTypeface, ParamGestionApp params,
                      boolean initAutomatique, Listener listener) {
        this.root = frame;
        bindViews();
    }

    /**
     * No banner ad to load again here.
     */
    public void reload() {
    }

    public abstract View getAnchorView();

    public abstract void bindViews();

    public interface Listener {
    }
}
