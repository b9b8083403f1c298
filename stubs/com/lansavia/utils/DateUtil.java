// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils;

import java.util.Calendar;
import java.util.Date;

public class DateUtil {

    /** The calendar year of date in the default time zone. */
    public static int year(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.YEAR);
    }
}
