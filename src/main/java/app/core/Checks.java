/*
 * Static helpers that return nothing: checkNotEmpty returns in every case, printing a stack trace
 * if a null value makes isEmpty throw, and ignore discards its argument.
 */
package app.core;

import android.app.Activity;

public abstract class Checks {

    public static void checkNotEmpty(Activity activity, String firstValue, String secondValue){
        try{
            if(!firstValue.isEmpty() && !secondValue.isEmpty()){
                return;
            }
        }catch (Exception e){
            e.printStackTrace();
            return;
        }
    }





    public static  void ignore(String value){
    }
}
