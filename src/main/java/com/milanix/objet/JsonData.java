package com.milanix.objet;

import com.radios.radiolib.objet.UneRadio;

/**
 * One answer of the radio list API, also kept as the cached list.
 */
public class JsonData {
    /**
     * Starts as an empty array, so an unset list iterates as empty.
     */
    public UneRadio[] RADIOS = new UneRadio[0];
    public int NB_RADIOS_LIKED = 0;
}
