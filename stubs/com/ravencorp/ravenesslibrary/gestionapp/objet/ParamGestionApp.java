// Stand-in for the app-management library's remote app settings (not served here); defaults are a fresh install's.
package com.ravencorp.ravenesslibrary.gestionapp.objet;

import com.ravencorp.ravenesslibrary.gestionapp.autopromo.objet.Campagne;

public class ParamGestionApp {
    public boolean RATING_NATIVE = false;
    public boolean BANNER_SOUS_LIST = true;
    public boolean REMOVE_ADS = true;
    public boolean REWARD_ACTIVATE = false;
    public boolean LINK_ALL_APPS_ALLOWED = false;
    public Campagne autopromo_popup_podcast = null;
    public RewardParameters reward_parameters = new RewardParameters();

    public RewardParameters getRewardParameters() {
        return reward_parameters;
    }
}
