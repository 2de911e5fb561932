package com.tormeVel.easymeasure.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The one date and time form records are stored and shown with, e.g. "2024-03-05 14:07:09"; an
 * unset date (a record never uploaded has no commit time) gives "".
 */
public class DateHelper {
    public static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    public static String formatWithDateTime(Date date) {
        if (date == null)
            return "";
        return new SimpleDateFormat(DATE_TIME, Locale.US).format(date);
    }
}
