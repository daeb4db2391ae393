// Stand-in for the radio library's song history holder (not served here); stored as JSON by the settings.
package com.radios.radiolib.objet;

public class HistoricChansonsITunes {
    public ChansonITunes[] HISTORIC = new ChansonITunes[0];
}
