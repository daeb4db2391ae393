// Stand-in for the app-management library's self-promotion style (not served here): the ids a campaign view uses.
package app.promo;

import android.content.Context;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

import app.core.FontManager;

/**
 * Supplies a campaign view's layout, view and star ids; the constructor keeps only the campaign,
 * ignoring the context and font manager.
 */
public abstract class PromoStyle {
    protected Campagne campagne;

    public PromoStyle(Campagne campagne, Context context, FontManager fontManager) {
        this.campagne = campagne;
    }

    public abstract int getRootViewId();

    public abstract int getCloseViewId();

    public abstract int getTitleViewId();

    public abstract int getImageViewId();

    public abstract int getHeaderViewId();

    public abstract int getStar1ViewId();

    public abstract int getStar2ViewId();

    public abstract int getStar3ViewId();

    public abstract int getStar4ViewId();

    public abstract int getStar5ViewId();

    public abstract int getStarFullDrawableId();

    public abstract int getStarEmptyDrawableId();

    public abstract int getLayoutId();

    public abstract int getDescriptionViewId();

    public abstract int getRatingViewId();

    public abstract int getDownloadsViewId();

    public abstract int getSubtitleViewId();

    public abstract int getSizeViewId();

    public abstract int getButtonViewId();
}
