// Stand-in for the radio library's radio object (not served here); field names are the API's JSON names.
package com.radios.radiolib.objet;

import com.ravencorp.ravenesslibrary.gestionapp.objet.ObjRecyclerViewAbstract;

public class UneRadio extends ObjRecyclerViewAbstract {
    public int ID = -1;
    public String NOM = "";
    public String CATEGORIE = "";
    public String CATEGORIES = "";
    public String URL_IMAGE_MINI = "";
    public String URL_IMAGE_BIG = "";
    public String URL_STREAM = "";
    public int BITRATE;
    public boolean FAV;

    public int getId() {
        return ID;
    }

    public int getIdInterne() {
        return ID;
    }

    public String getIdString() {
        return String.valueOf(ID);
    }

    public String getNom() {
        return NOM;
    }

    public String getCATEGORIE() {
        return CATEGORIE;
    }

    public String getCATEGORIES() {
        return CATEGORIES;
    }

    public String getUrlImageMini() {
        return URL_IMAGE_MINI;
    }

    public String getUrlImageBig() {
        return URL_IMAGE_BIG;
    }

    public String getUrlStream() {
        return URL_STREAM;
    }

    /**
     * The bitrate part of a row's detail line, which the category follows: "128 kbps - " when both
     * are known, "" without a bitrate.
     */
    public String getBitrateForDisplay(String categorie) {
        if (BITRATE <= 0) {
            return "";
        }
        return BITRATE + " kbps" + (categorie.isEmpty() ? "" : " - ");
    }
}
