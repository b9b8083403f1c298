/*
 * Parses dates written as yyyy年MM月dd日 after DictNumbers rewrites their number characters, and
 * repairs implausible years. The one-argument correctDate fixes years outside 1900–2098 by
 * dropping a stray digit. The two range variants keep the month and day and try each year from a
 * lower bound up to maxDate's year. They return the first date that fits, or null.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.ws.dict.DictNumbers;
import com.lansavia.utils.DateUtil;
import com.lansavia.utils.NumberUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateParser {
    private static SimpleDateFormat DF_LOCAL_YMD = new SimpleDateFormat("yyyy年MM月dd日");

    /**
     * Any parse exception is swallowed and gives null.
     */
    public static Date parseDate(String ymd_str) {
        final String s = DictNumbers.replaceDateNumberChars(ymd_str);
        try {
            return DF_LOCAL_YMD.parse(s);
        } catch (Exception err) {}
        return null;
    }

    /**
     * Corrects only when parsing succeeded and correct is true; the result can still be null after
     * correction.
     */
    public static Date parseDate(String ymd_str, boolean correct) {
        Date date = parseDate(ymd_str);
        if(date != null && correct) {
            date = correctDate(date);
        }
        return date;
    }

    // 修正年份异常的日期，无法修正时返回 null
    public static Date correctDate(Date date) {
        if(date == null) return null;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int year = cal.get(Calendar.YEAR);
        // Years from 1900 to 2098 are kept as they are; earlier years cannot be repaired.
        if(year < 1900) { return null; }
        if(year < 2099) { return date; }
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Handles one extra digit after the millennium, e.g. 20014 gives 2000 + 14 = 2014 and 3015
        // gives 2015; years 2099–2999 such as 2105 match neither branch and give null.
        if(year > 2000 && year % 1000 < 100) {
            year = 2000 + year % 1000;
            cal.set(year, month, day);
            // A lenient Calendar rolls impossible days forward, e.g. 29 February in a non-leap
            // year becomes 1 March, so a changed day rejects the date.
            if(cal.get(Calendar.DAY_OF_MONTH) == day) {
                return cal.getTime();
            }
        }
        else if(year > 10000) {
            // Keeps the first four digits, e.g. 20150 becomes 2015, which must then lie strictly
            // between 1900 and 2099.
            year = NumberUtil.parseInt(String.valueOf(year).substring(0, 4));
            if(year > 1900 && year < 2099) {
                cal.set(year, month, day);
                if(cal.get(Calendar.DAY_OF_MONTH) == day) {
                    return cal.getTime();
                }
            }
        }
        return null;
    }

    // 日期不在范围内时，依次尝试范围内的年份（月、日不变）
    public static Date correctDate(Date date, Date minDate, Date maxDate) {
        // Both bounds are exclusive and all three dates must be non-null; a date already inside is
        // returned unchanged.
        if(date.getTime() > minDate.getTime() && date.getTime() < maxDate.getTime()) {
            return date;
        }

        int minYear = DateUtil.year(minDate);
        int maxYear = DateUtil.year(maxDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        // Years are tried in ascending order, so the earliest fit wins, e.g. 2031-05-06 with
        // bounds 2019-01-01 and 2021-01-01 gives 2019-05-06.
        for(int y = minYear; y <= maxYear; y++) {
            cal.set(y, month, day);
            if(cal.get(Calendar.DAY_OF_MONTH) == day) {
                date = cal.getTime();
                if(date.getTime() > minDate.getTime() && date.getTime() < maxDate.getTime()) {
                    return date;
                }
            }
        }
        return null;
    }

    // 日期不在范围内时，依次尝试范围内的年份（月、日不变）
    public static Date correctDate(Date date, int minYear, Date maxDate) {
        // minYear is inclusive and maxDate exclusive; the loop rechecks only maxDate because every
        // year it tries is at least minYear.
        if(DateUtil.year(date) >= minYear && date.getTime() < maxDate.getTime()) {
            return date;
        }
        final int maxYear = DateUtil.year(maxDate);

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        int day = cal.get(Calendar.DAY_OF_MONTH);

        for(int y = minYear; y <= maxYear; y++) {
            cal.set(y, month, day);
            if(cal.get(Calendar.DAY_OF_MONTH) == day) {
                date = cal.getTime();
                if(date.getTime() < maxDate.getTime()) {
                    return date;
                }
            }
        }
        return null;
    }
}
