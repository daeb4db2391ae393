// Stand-in for the app-management library's API error answer (not served here); field names are the JSON names.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

public class Error {
    public boolean ERROR;
    public String ERROR_MESSAGE = "";
    public int ERROR_CODE;

    public boolean isERROR() {
        return ERROR;
    }

    public String getERROR_MESSAGE() {
        return ERROR_MESSAGE;
    }

    public int getERROR_CODE() {
        return ERROR_CODE;
    }
}
