package res;

public class StringRes {
    public static final int default_error = com.milanix.bresil.R.string.default_error;
    public static final int api_url = com.milanix.bresil.R.string.api_url;
    public static final int policy_url = com.milanix.bresil.R.string.policy_url;
}
