// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils;

public class BooleanUtil {

    /** null is false. */
    public static boolean parseBoolean(Boolean b) {
        return b != null && b;
    }
}
