// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.standards;

import java.util.regex.Pattern;

public class People {

    /** A resident ID number: 18 characters (the last may be X) or the old 15 digits. */
    public static final Pattern PEOPLE_SFZHM_REGEX = Pattern.compile(
        "(?<![0-9])([1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]"
        + "|[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3})(?![0-9Xx])");

    /**
     * Whether s is an ID number; with contains, whether s holds one anywhere.
     */
    public static boolean isSfzhm(String s, boolean contains) {
        if (s == null)
            return false;
        return contains ? PEOPLE_SFZHM_REGEX.matcher(s).find() : PEOPLE_SFZHM_REGEX.matcher(s).matches();
    }
}
