/*
 * Shared constants, plus helpers that format sizes and clock times. Times in the "HH:mm:ss" form
 * that getTimeNow produces are turned into seconds by betweenTwoTimes. The difference is then
 * returned as is or rendered by secondToTimer, while minutestoTimer renders a count of minutes as
 * hours and minutes.
 */
package com.albetor.utils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Utils {

    public static final String PACKAGE_NAME = "com.albetor.time.usingapp";
    public static final String SEND_INTENT = "send_data";
    public static final int ID_RECEIVER_NOTIFIACTION = 3;
    public static final long SETALARMNOTIFI = 10 * 60;
    public static final int SETALARMHOURS = 0;
    public static final int SETALARMMINUTE = 1;
    public static final int SETALARMS_APP = 3;
    public static final int COUNT_SHOW_ADS_DETAIL = 3;
    public static final String ID_FANPAGE = "FANPAGE_ID_PLACEHOLDER";

    /**
     * Uses the largest unit whose value is above 1, dividing by 1024 per step: 1536 gives k = 1.5,
     * so "1.50 KB", but exactly 1024 gives k = 1, which is not above 1, so "1024.00 Bytes".
     */
    public static String formatFileSize(long size) {
        double b = size;
        double k = size / 1024.0;
        double m = size / 1024.0 / 1024.0;
        double g = size / 1024.0 / 1024.0 / 1024.0;
        double t = size / 1024.0 / 1024.0 / 1024.0 / 1024.0;
        DecimalFormat dec = new DecimalFormat("0.00");
        String hrSize;

        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" Bytes");
        }
        return hrSize;
    }

    public static String getTimeNow() {
        Calendar calendar = Calendar.getInstance();
        // 24-hour HH keeps results between 00:00:00 and 23:59:59 in the default time zone, the
        // form betweenTwoTimes parses.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm:ss");
        return time.format(calendar.getTime());
    }

    public static String getTimeTwoTimes(String time_1, String time_2) {
        return secondToTimer(betweenTwoTimes(time_1, time_2));
    }

    public static long totalTimeTwoTimes(String time_1, String time_2) {
        return betweenTwoTimes(time_1, time_2);
    }

    /**
     * Returns time_2 minus time_1 in seconds: "10:00:00" and "10:01:30" give 36000 and 36090, so
     * 90, and a span across midnight comes out negative. A string without a colon counts as 0,
     * while one with fewer than three fields or non-numeric parts throws.
     */
    private static long betweenTwoTimes(String time_1, String time_2) {
        long total_1 = 0;
        long total_2 = 0;
        if (time_1.contains(":") && !time_1.equals("")) {
            String[] time1split = time_1.trim().split(":");
            int a1 = parseInt(time1split[0]);
            int b1 = parseInt(time1split[1]);
            int c1 = parseInt(time1split[2]);
            total_1 = a1 * 60 * 60 + b1 * 60 + c1;
        }

        if (time_2.contains(":") && !time_2.equals("")) {
            String[] time2split = time_2.trim().split(":");
            int a2 = parseInt(time2split[0]);
            int b2 = parseInt(time2split[1]);
            int c2 = parseInt(time2split[2]);
            total_2 = a2 * 60 * 60 + b2 * 60 + c2;
        }
        return total_2 - total_1;
    }

    /**
     * Function to convert string to int
     */
    private static int parseInt(String string) {
        return Integer.parseInt(string.trim());
    }

    public static String secondToTimer(long mysecond) {

        String finalTimerString = "";
        String secondsString;

        // Convert total duration into time
        int hours = (int) mysecond / 3600;
        // Expects a non-negative count: 3725 gives 1 hour, 2 minutes, 5 seconds, so "1:2:05"; only
        // the seconds are zero-padded.
        int minutes = (int) (mysecond % 3600) / 60;
        int seconds = (int) (mysecond % 3600) % 60;

        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if (seconds < 10) {
            secondsString = "0" + seconds;
        } else {
            secondsString = "" + seconds;
        }

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }

    public static String minutestoTimer(long myminutes) {

        // 135 minutes is 8100 seconds, which gives "2:15"; 45 gives "45", and 65 gives "1:5"
        // because minutes are not padded.
        long mysecond = myminutes * 60;
        String finalTimerString = "";

        // Convert total duration into time
        int hours = (int) mysecond / 3600;
        int minutes = (int) (mysecond % 3600) / 60;

        // Add hours if there
        if (hours > 0) {
            finalTimerString = hours + ":";
        }

        finalTimerString = finalTimerString + minutes;

        // return timer string
        return finalTimerString;
    }
}
