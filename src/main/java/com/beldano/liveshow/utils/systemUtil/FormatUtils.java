/*
 * Turns a count of seconds into an "HH:MM:SS" string, padding each part to two digits.
 */
package com.beldano.liveshow.utils.systemUtil;

public class FormatUtils {
    /*
     * @name:longTransform
     * @invoke：传入long类型的秒数将其转化成“00：00：00”的形式
     * @param time
     * @return 返回对时间的格式
     */
    public static String longTransform(long time){
        StringBuilder formatTime = new StringBuilder();
        String strHours = null;
        String strMinutes = null;
        String strSeconds = null;

        // Example: 3725 gives hours 1, minutes 2 and seconds 5, which becomes "01:02:05". Hours
        // have no upper limit, so 360000 gives "100:00:00".
        long hours = time/60L/60L;
        long minutes = (time/60L)%60L;
        long seconds = time%60L;

        //加入判断超过一位的时候在进行转化；
        if(hours < 10){
            // Values below 10 get a leading zero; larger values are printed as they are.
            strHours = "0" + hours;
        } else {
            strHours = Long.toString(hours);
        }
        if(minutes < 10){
            strMinutes = "0" + minutes;
        } else {
            strMinutes = Long.toString(minutes);
        }
        if(seconds < 10){
            strSeconds = "0" + seconds;
        } else {
            strSeconds = Long.toString(seconds);
        }

        formatTime.append(strHours).append(":").append(strMinutes).
                append(":").append(strSeconds);
        return formatTime.toString();
    }
}
