// Stand-in for the radio library's playable item (a show or a radio; only radios here).
package com.radios.radiolib.objet;

public class EmissionOuRadio {
    private final UneRadio radio;

    public EmissionOuRadio(UneRadio radio) {
        this.radio = radio;
    }

    public UneRadio getRadio() {
        return radio;
    }
}
