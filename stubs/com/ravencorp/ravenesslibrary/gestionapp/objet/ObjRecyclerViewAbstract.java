// Stand-in for the app-management library's list row base (not served here).
package com.ravencorp.ravenesslibrary.gestionapp.objet;

/**
 * A row of the radio list: a radio, or an ad row (which says true). No serialized fields.
 */
public abstract class ObjRecyclerViewAbstract {
    public boolean isAd() {
        return false;
    }
}
