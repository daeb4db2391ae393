// Stand-in for the app-management library's reward settings (not served here).
package com.ravencorp.ravenesslibrary.gestionapp.objet;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * The reward offers: each row gives nbJours days without ads for nbVideo videos watched.
 */
public class RewardParameters {
    public List<OneParam> params = new ArrayList<>();

    public void debug() {
        for (OneParam p : params) {
            Log.i("RewardParameters", "nbVideo=" + p.nbVideo + " nbJours=" + p.nbJours);
        }
    }

    public static class OneParam {
        public int nbVideo;
        public int nbJours;
    }
}
