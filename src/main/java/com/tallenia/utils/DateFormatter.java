/*
 * Formats dates in the default locale. Times from today use 12-hour "hh:mm a", e.g. "03:05 PM";
 * other days use "MM/dd/yy".
 */
package com.tallenia.utils;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatter {
    /**
     * Throwing blocks instantiation, including through reflection.
     */
    private DateFormatter() {
        throw new IllegalStateException(QCConstants.UTILITY_CLASS);
    }

    public static String formatTime(Date date) {
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(date);
    }

    public static String format(Date date) {
        if (DateUtils.isToday(date.getTime())) {
            return formatTime(date);
        }
        return new SimpleDateFormat("MM/dd/yy", Locale.getDefault()).format(date);
    }
}
