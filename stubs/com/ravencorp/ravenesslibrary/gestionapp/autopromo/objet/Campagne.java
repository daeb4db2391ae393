// Stand-in for the app-management library's self-promotion campaign (not served here).
package com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet;

public class Campagne {
    public PromoInter promo_inter = new PromoInter();
    public String link = "";
    public boolean interDesignPopup;

    /**
     * The texts of the campaign's popup (HTML allowed).
     */
    public static class PromoInter {
        public String titre = "";
        public String message = "";
        public String cta_text = "";
        public String sous_titre = "";
    }
}
