/*
 * Maps MenuSection constants to BaseMenu's integer keys by enum ordinal, so reordering the
 * constants changes those keys.
 */
package app.ui.panels;

import app.core.BaseHolder;
import app.core.BaseMenu;

public class MenuSelector extends BaseMenu {

    public enum MenuSection {
        CATEGORIE,
        ALARM,
        TIMER,
        PRIVACY,
        DOWNLOAD
    }

    public void showItem(MenuSection section, BaseHolder panel) {
        show(section.ordinal(), panel);
    }

    public void setSelectedSection(MenuSection section) {
        // A null section is passed on as null instead of an ordinal.
        this.select(section == null ? null : section.ordinal());
    }
}
