package res;

public class ColorIds {
    public static final int ACTIVE = com.milanix.bresil.R.color.ACTIVE;
    public static final int INACTIVE = com.milanix.bresil.R.color.INACTIVE;
    public static final int colorBlack = com.milanix.bresil.R.color.colorBlack;
    public static final int colorBlack80 = com.milanix.bresil.R.color.colorBlack80;
    public static final int colorDarkOrange = com.milanix.bresil.R.color.colorDarkOrange;
    public static final int colorWhite = com.milanix.bresil.R.color.colorWhite;
    public static final int refreshPrimary = com.milanix.bresil.R.color.refreshPrimary;
    public static final int refreshQuaternary = com.milanix.bresil.R.color.refreshQuaternary;
    public static final int refreshSecondary = com.milanix.bresil.R.color.refreshSecondary;
    public static final int refreshTertiary = com.milanix.bresil.R.color.refreshTertiary;
}
