package com.tormeVel.easymeasure.utils;

import android.content.Context;

import com.tormeVel.easymeasure.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Shortens a record time for the Lately list: today's records show only the time, yesterday's
 * "Yesterday" and the time, older ones of this year the month and day, earlier ones the date.
 */
public class TimeCheckUtils {

    /**
     * time is in DateHelper's form; text that does not parse is returned as it is.
     */
    public String getJudgetoDay(Context context, String time) {
        Date date;
        try {
            date = new SimpleDateFormat(DateHelper.DATE_TIME, Locale.US).parse(time);
        } catch (ParseException e) {
            return time;
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String hourMinute = new SimpleDateFormat("HH:mm", Locale.US).format(date);
        if (sameDay(then, now))
            return hourMinute;
        if (sameDay(then, yesterday))
            return context.getString(R.string.yesterday) + " " + hourMinute;
        if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR))
            return new SimpleDateFormat("MM-dd", Locale.US).format(date);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    private boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
