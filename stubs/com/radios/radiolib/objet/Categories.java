// Stand-in for the radio library's category list answer (not served here).
package com.radios.radiolib.objet;

public class Categories {
    public Categorie[] CATEGORIES = new Categorie[0];
}
