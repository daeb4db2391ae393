/*
 * Constant aliases for color ids in R.color: active and inactive, black and black80, dark orange,
 * white, and four refresh colors.
 */
package res;

import com.milanix.bresil.R;

public interface ColorIds {
    int ACTIVE = R.color.ACTIVE;
    int INACTIVE = R.color.INACTIVE;
    int colorBlack = R.color.colorBlack;
    int colorBlack80 = R.color.colorBlack80;
    int colorDarkOrange = R.color.colorDarkOrange;
    int colorWhite = R.color.colorWhite;
    int refreshPrimary = R.color.refreshPrimary;
    int refreshQuaternary = R.color.refreshQuaternary;
    int refreshSecondary = R.color.refreshSecondary;
    int refreshTertiary = R.color.refreshTertiary;
}
