/*
 * Splits a length in seconds into 30-day months, days, hours, minutes and seconds.
 */
package app.core;

public class Duration {

    long duration;

    int months;
    int days;
    int hours;
    int minutes;
    int seconds;


    public Duration(long duration){

        this.duration = duration;

        this.months = (int) Math.floor(duration / 2592000); // 30 * 24 * 3600
        // days is the total in whole days, not what remains after months; 90061 gives days 1,
        // hours 1, minutes 1, seconds 1.
        this.days = (int) Math.floor(duration / 86400); // (24 * 3600)

        this.hours = (int) Math.floor((duration % 86400) / 3600);
        this.minutes = (int) Math.floor((duration % 3600) / 60);

        this.seconds = (int) (duration % 60);
    }



    /**
     * Rounds a partial day up: 90061 seconds gives "2".
     */
    public String getTotalDays(){
        return String.valueOf(
                (int) Math.ceil(this.duration / 86400.00));
    }



}
