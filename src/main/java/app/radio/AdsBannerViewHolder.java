package app.radio;

import android.graphics.Typeface;
import android.view.View;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ParamGestionApp;

import app.ads.BannerView;
import res.ViewIds;

/**
 * Vues de la bannière :
 * getAnchorView() renvoie la vue d’id ViewIds.navigationBar.
 * bindViews() lie le TextView d’id ViewIds.bannerText et le LinearLayout d’id ViewIds.bannerContainer.
 */
public class AdsBannerViewHolder extends BannerView {
    /**
     * The base class sets root from frame; the lookups below search inside it.
     */
    public AdsBannerViewHolder(View frame, Typeface regularTypeface, Typeface boldTypeface, ParamGestionApp params, boolean initAutomatique, Listener listener) {
        super(frame, regularTypeface, boldTypeface, params, initAutomatique, listener);


    }

    @Override
    public View getAnchorView() {
        return root.findViewById(ViewIds.navigationBar);
    }

    /**
     * The lookups throw ClassCastException if the layout uses other widget types for these ids.
     */
    @Override
    public void bindViews() {
        textView = root.findViewById(ViewIds.bannerText);
        container = root.findViewById(ViewIds.bannerContainer);

    }
}
