// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils;

public class NumberUtil {

    /** 0 for null or text that is no integer. */
    public static int parseInt(String s) {
        if (s == null)
            return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int parseInt(Integer n) {
        return n == null ? 0 : n;
    }
}
