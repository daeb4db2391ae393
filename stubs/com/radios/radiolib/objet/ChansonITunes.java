// Stand-in for the radio library's song entry of the title history (not served here).
package com.radios.radiolib.objet;

public class ChansonITunes {
    public String title = "";
    public String artist = "";
}
