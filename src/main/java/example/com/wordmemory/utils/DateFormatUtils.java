/*
 * Splits a duration in milliseconds into hours, minutes and seconds, either as one labelled string
 * or as separate two-digit fields. Every method divides the same way, so getHour, getMin and getSs
 * agree for one input.
 */
package example.com.wordmemory.utils;

public class DateFormatUtils {

    public static String getHours(long time){
        String hour = "";
        String min = "";
        String ss = "";

        long date = time;

        // Example: 3725000 ms gives second=3725, h=1, m=(3725-3600)/60=2, s=3725-3600-120=5,
        // returned as 1, 2 and 5 with their unit labels.
        long second = date / 1000;
        long d = second / 60 / 24;
        // Hours are not wrapped at 24, so 90000000 ms gives h=25.
        long h = second / 60 / 60;
        long m = (second - h * 60 * 60) / 60;
        long s = second - h * 60 * 60 - m * 60;

        if (h < 10) {
            hour = "0"+h;
        } else {
            hour = h + "";
        }
        if (m < 10) {
            min = "0"+m;
        } else {
            min = m + "";
        }
        if (s < 10) {
            ss = "0"+s;
        } else {
            ss = s + "";
        }

        return h+"小时"+m+"分钟"+s+"秒";
    }


    public static String getHour(long time){
        String hour = "";
        long mi1 = 1000 * 60 * 60;
        long date = time;
        // 3725000 ms gives h=1, returned as "01"; 100 hours or more gives three digits.
        long h = date / mi1;
        if (h < 10) {
            hour = "0"+h;
        } else {
            hour = h + "";
        }
        return hour;
    }

    public static String getMin(long time){
        String min = "";
        long mi1 = 1000 * 60 * 60;
        long date = time;
        long h = date / mi1;
        // For 3725000 ms, m=(3725000-3600000)/60000=2, returned as "02".
        long m = (date - h * mi1) / (1000 * 60);
        if (m < 10) {
            min = "0"+m;
        } else {
            min = m + "";
        }
        return min;
    }

    public static String getSs(long time){
        String ss = "";
        long mi1 = 1000 * 60 * 60;
        long date = time;
        long h = date / mi1;
        long m = (date - h * mi1) / (1000 * 60);
        // For 3725000 ms, s=(3725000-3600000-120000)/1000=5, returned as "05".
        long s = (date - h * mi1 - m * 1000 * 60) / 1000;
        if (s < 10) {
            ss = "0"+s;
        } else {
            ss = s + "";
        }
        return ss;
    }


}
