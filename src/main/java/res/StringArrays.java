/*
 * Constant aliases for the HOURS and MINUTES string array resources.
 */
package res;

import com.milanix.bresil.R;

public interface StringArrays {
    int HOURS = R.array.HOURS;
    int MINUTES = R.array.MINUTES;
}
