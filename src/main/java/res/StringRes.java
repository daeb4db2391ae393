/*
 * Aliases for three string ids: the default error message, the API URL and the policy URL.
 */
package res;

import com.milanix.bresil.R;

public interface StringRes {
    int default_error = R.string.default_error;
    int api_url = R.string.api_url;
    int policy_url = R.string.policy_url;
}
