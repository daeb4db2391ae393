package res;

public class StringArrays {
    public static final int HOURS = com.milanix.bresil.R.array.HOURS;
    public static final int MINUTES = com.milanix.bresil.R.array.MINUTES;
}
