package com.nf.util;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;

/**
 * Time helpers based on the device clock; day arithmetic uses fixed 24-hour days, so
 * daylight-saving shifts are ignored.
 */
public class NFTimes {
    public static final long Hour_Millis = 3600000L;
    public static final long Day_Millis = 86400000L;

    /**
     * 기준 시각부터 현재까지의 날짜 차이를 구하는 함수
     *
     * @param target_date 기준 시각(밀리초)
     * @return 날짜 차이
     */
    public static long DiffDays(long target_date) {
        // Integer division truncates toward zero: 47 hours ago gives 1, and a future target under
        // one day away gives 0.
        return (System.currentTimeMillis() - target_date) / Day_Millis;
    }

    /**
     * 기준 시각부터 현재까지 걸친 날짜 수를 구하는 함수 (기준일 포함)
     *
     * @param target_date 기준 시각(밀리초)
     * @return 날짜 수
     */
    public static long DiffDays2(long target_date) {
        long currentTime = System.currentTimeMillis();
        // Whole 24-hour periods elapsed; adding them back to the target lands within one day of
        // now.
        long diffTime = (currentTime - target_date) / Day_Millis;
        long addDay = diffTime * Day_Millis;
        Date newDate = new Date(target_date + addDay);
        Date currentDay = new Date(currentTime);

        Calendar cal = Calendar.getInstance();
        cal.setTime(newDate);
        int newDateDay = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(currentDay);
        int currentDateDay = cal.get(Calendar.DAY_OF_MONTH);

        // If that shifted time falls on a different day of month than now, the remainder crossed
        // midnight, so one more calendar day is touched. Example: target 23:00, now next day 01:00
        // gives 0 whole days and returns 2.
        if (newDateDay != currentDateDay) {
            return diffTime + 2;
        } else {
            return diffTime + 1;
        }
    }

    public static void PostDelayed(Runnable r, long delayMillis) {
        // Binds to the calling thread's Looper, so calling from a thread without one throws.
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(r, delayMillis);
    }

    public static void PostMainDelayed(Runnable r, long delayMillis) {
        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        handler.postDelayed(r, delayMillis);
    }

    /** 현재 밀리초을 가져오는 함수 */
    public static long CurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /** 지정 시각으로부터 경과한 밀리초를 반환하는 함수 */
    public static long DiffTimeMillis(long targetTime) {
        return System.currentTimeMillis() - targetTime;
    }

    /**
     * 현재 날짜가 지정한 날짜보다 지났는지 여부를 반환하는 함수
     */
    public static boolean IsAfter(int year, int month, int day) {
        // LocalDate compares dates only. The Calendar branch keeps the current time of day, so it
        // returns true on the target day itself once the clock passes now's time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            LocalDate targetDate = LocalDate.of(year, month, day);
            LocalDate currentDate = LocalDate.now();
            return currentDate.isAfter(targetDate);
        } else {
            Calendar now = Calendar.getInstance();
            Calendar target = Calendar.getInstance();
            // Calendar months are zero-based, so a 1-12 month is shifted down by one.
            target.set(year, month - 1, day);
            return now.after(target);
        }
    }
}
