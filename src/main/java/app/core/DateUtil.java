/*
 * Static helpers for the current time: formatNow renders it with a SimpleDateFormat pattern and
 * returns "" when the pattern is rejected, and currentUnixTime gives whole seconds since the
 * epoch, truncated from milliseconds.
 */
package app.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateUtil {

    public static String formatNow(String format){

        String stringDate = "";

        try {
            DateFormat df = new SimpleDateFormat(format);
            stringDate = df.format(new Date());  
        } catch (Exception e) {
            e.printStackTrace();
        }
    
        return stringDate;
    }



    public static long currentUnixTime(){
        
        long timestamp = 0;

        try {
            timestamp = new Date().getTime() / 1000;  
        } catch (Exception e) {
            e.printStackTrace();
        }

        return timestamp;
    }
}
