// Stand-in for the radio library's alarm object (not served here); stored as JSON by the settings.
package com.radios.radiolib.objet;

public class ObjAlarm {
    public UneRadio radio = new UneRadio();
    public int hour = 7;
    public int minute = 0;
    public boolean active;
}
