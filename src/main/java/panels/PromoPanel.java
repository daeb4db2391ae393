/*
 * Wires the remove-ads layout so that a tap opens the activity's payment popup with false, and
 * forwards campaign updates to the activity's side menu. Visibility goes through the base holder's
 * updateVisibility, and the panel keeps no campaign state of its own.
 */
package panels;

import android.view.View;

import com.milanix.bresil.MainActivity;
import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

import app.core.BaseHolder;

/** The remove-ads entry of the main screen, and the side menu's promo rows. */
public class PromoPanel extends BaseHolder {
    public View promoLayout;
    MainActivity activity;

    public PromoPanel(MainActivity activity, View promoLayout) {
        super(promoLayout);
        this.activity = activity;
        this.promoLayout = promoLayout;
        promoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showPaymentPopup(false);
            }
        });
    }

    public void showCampaign(Campagne campaign) {
        // Needs activity.sideMenu to be set before a campaign is shown.
        activity.sideMenu.setCampaign(campaign);
    }

    public void updateCampaign() {
        activity.sideMenu.showAppsItem();
    }

    public void setShowing(boolean showing) {
        updateVisibility(showing);
    }
}
