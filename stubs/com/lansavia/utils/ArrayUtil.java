// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils;

import java.util.Collection;

public class ArrayUtil {

    /** The items in iteration order, separated by sep. */
    public static String join(Collection<?> items, String sep) {
        StringBuilder sb = new StringBuilder();
        boolean first = true;
        for (Object item : items) {
            if (!first)
                sb.append(sep);
            sb.append(item);
            first = false;
        }
        return sb.toString();
    }

    public static boolean contains(int[] array, int value) {
        for (int n : array) {
            if (n == value)
                return true;
        }
        return false;
    }
}
