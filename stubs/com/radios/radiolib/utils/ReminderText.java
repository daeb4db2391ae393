// Stand-in for the radio library's reminder text of a running offer (not served here).
package com.radios.radiolib.utils;

public class ReminderText {
    private final String text;

    public ReminderText(String text) {
        this.text = text;
    }

    /**
     * The text, followed by the suffix when asked for.
     */
    public CharSequence withSuffix(String suffix, boolean addSuffix) {
        return addSuffix ? text + suffix : text;
    }
}
