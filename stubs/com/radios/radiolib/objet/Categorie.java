// Stand-in for the radio library's category object (not served here); field names are the API's JSON names.
package com.radios.radiolib.objet;

public class Categorie {
    public int ID;
    public String LIBELLE = "";

    /**
     * The "all categories" entry: ID 0, which the list requests send as no filter.
     */
    public static Categorie createDefautAll(String libelle) {
        Categorie all = new Categorie();
        all.ID = 0;
        all.LIBELLE = libelle;
        return all;
    }
}
