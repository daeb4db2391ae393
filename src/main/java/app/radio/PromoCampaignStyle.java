/*
 * Maps each part of an autopromotion campaign view to a resource id, so the PromoStyle base can
 * find and fill those views. Only the layout depends on the campaign; every view and drawable id
 * is fixed.
 */
package app.radio;

import android.content.Context;

import app.core.FontManager;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

import app.promo.PromoStyle;
import res.DrawableIds;
import res.LayoutIds;
import res.ViewIds;

/**
 * Ressources utilisées pour afficher une campagne d’autopromotion.
 *
 * Le layout dépend de interDesignPopup de la campagne.
 */
public class PromoCampaignStyle  extends PromoStyle {
    /**
     * Package-private, so only code in app.radio, such as AppAdsManager.createPromoStyle, can
     * build it.
     */
    PromoCampaignStyle(Campagne c, Context ctx, FontManager fm){
        super(c,  ctx,  fm);
    }
    @Override
    public int getRootViewId() {
        return ViewIds.promoRoot;
    }


    @Override
    public int getCloseViewId() {
        return ViewIds.promoClose;
    }
    @Override
    public int getTitleViewId() {
        return ViewIds.promoTitle;
    }

    @Override
    public int getImageViewId() {
        return ViewIds.promoImage;
    }

    /**
     * Header and title both return promoTitle, so the two lookups reach the same view.
     */
    @Override
    public int getHeaderViewId() {
        return ViewIds.promoTitle;
    }

    @Override
    public int getStar1ViewId() {
        // The five star ids, together with the full and empty star drawables below, make up the
        // rating row.
        return ViewIds.promoStar1;
    }

    @Override
    public int getStar2ViewId() {
        return ViewIds.promoStar2;
    }


    @Override
    public int getStar3ViewId() {
        return ViewIds.promoStar3;
    }

    @Override
    public int getStar4ViewId() {
        return ViewIds.promoStar4;
    }

    @Override
    public int getStar5ViewId() {
        return ViewIds.promoStar5;
    }

    @Override
    public int getStarFullDrawableId() {
        return DrawableIds.starFull;
    }

    @Override
    public int getStarEmptyDrawableId() {
        return DrawableIds.starEmpty;
    }

    @Override
    public int getLayoutId() {
        // interDesignPopup true selects the popup layout, false the card layout; the view ids
        // above are the same for either layout.
        if(campagne.interDesignPopup)
            return LayoutIds.promoPopup;
        return LayoutIds.promoCard;
    }

    
    @Override
    public int getDescriptionViewId() {
        return ViewIds.promoDescription;
    }

    @Override
    public int getRatingViewId() {
        return ViewIds.promoRating;
    }

    @Override
    public int getDownloadsViewId() {
        return ViewIds.promoDownloads;
    }



    @Override
    public int getSubtitleViewId() {
        return ViewIds.promoSubtitle;
    }


    @Override
    public int getSizeViewId() {
        return ViewIds.promoSize;
    }

    @Override
    public int  getButtonViewId() {
        return ViewIds.promoButton;
    }


}
