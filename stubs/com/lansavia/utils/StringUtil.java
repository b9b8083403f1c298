// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils;

import java.util.List;

public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /**
     * Clears ret, then adds every field of s split at sep, empty fields included; with trim each
     * field is trimmed. Returns the number of fields.
     */
    public static int splitToList(List<String> ret, String s, char sep, boolean trim) {
        ret.clear();
        int from = 0;
        while (true) {
            int p = s.indexOf(sep, from);
            String field = p < 0 ? s.substring(from) : s.substring(from, p);
            ret.add(trim ? field.trim() : field);
            if (p < 0)
                break;
            from = p + 1;
        }
        return ret.size();
    }

    /** The last char, or 0 for an empty string. */
    public static char last(String s) {
        return isEmpty(s) ? 0 : s.charAt(s.length() - 1);
    }

    public static boolean isNumber(char ch) {
        return ch >= '0' && ch <= '9';
    }

    public static boolean isAllNumberChar(String s) {
        if (isEmpty(s))
            return false;
        for (int i = 0; i < s.length(); i++) {
            if (!isNumber(s.charAt(i)))
                return false;
        }
        return true;
    }

    /** s followed by every part; a null s counts as empty. */
    public static String append(String s, String[] parts) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        for (String part : parts)
            sb.append(part);
        return sb.toString();
    }

    /** Removes all white space, the ideographic space included. */
    public static String trimAll(String s) {
        if (s == null)
            return null;
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char ch = s.charAt(i);
            if (!Character.isWhitespace(ch) && !Character.isSpaceChar(ch))
                sb.append(ch);
        }
        return sb.toString();
    }

    /** The leading ASCII digits, or null when s does not start with one. */
    public static String getStartsNumbers(String s) {
        int i = 0;
        while (s != null && i < s.length() && isNumber(s.charAt(i)))
            i++;
        return i > 0 ? s.substring(0, i) : null;
    }
}
