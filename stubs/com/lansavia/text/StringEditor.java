// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.text;

import com.lansavia.utils.StringUtil;

/**
 * Edits a string in place; the editing methods return this for chaining.
 */
public class StringEditor {

    /** Full-width brackets that halfWidthButBrackets keeps. */
    private static final String FULL_WIDTH_BRACKETS = "（）［］｛｝";

    private final StringBuilder sb;

    public StringEditor(String s) {
        sb = new StringBuilder(s);
    }

    public StringEditor replace(char from, char to) {
        for (int i = 0; i < sb.length(); i++) {
            if (sb.charAt(i) == from)
                sb.setCharAt(i, to);
        }
        return this;
    }

    /** Each of chars becomes to. */
    public StringEditor replace(String chars, char to) {
        for (int i = 0; i < sb.length(); i++) {
            if (chars.indexOf(sb.charAt(i)) >= 0)
                sb.setCharAt(i, to);
        }
        return this;
    }

    /** Full-width ASCII forms and the ideographic space become ASCII. */
    public StringEditor halfWidth() {
        return toHalfWidth(false);
    }

    /** As halfWidth, but full-width brackets stay. */
    public StringEditor halfWidthButBrackets() {
        return toHalfWidth(true);
    }

    private StringEditor toHalfWidth(boolean keepBrackets) {
        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            if (ch == '\u3000') {
                sb.setCharAt(i, ' ');
            } else if (ch >= '\uFF01' && ch <= '\uFF5E'
                && !(keepBrackets && FULL_WIDTH_BRACKETS.indexOf(ch) >= 0)) {
                sb.setCharAt(i, (char) (ch - 0xFEE0));
            }
        }
        return this;
    }

    /** Removes all white space. */
    public StringEditor trimAll() {
        String s = StringUtil.trimAll(sb.toString());
        sb.setLength(0);
        sb.append(s);
        return this;
    }

    /** Drops chars in the code range [from, to] from both ends. */
    public StringEditor trim(int from, int to) {
        int end = sb.length();
        while (end > 0 && inRange(sb.charAt(end - 1), from, to))
            end--;
        sb.setLength(end);
        int start = 0;
        while (start < sb.length() && inRange(sb.charAt(start), from, to))
            start++;
        sb.delete(0, start);
        return this;
    }

    /** Drops chars in the code range [from, to] anywhere. */
    public StringEditor deleteAll(int from, int to) {
        for (int i = sb.length() - 1; i >= 0; i--) {
            if (inRange(sb.charAt(i), from, to))
                sb.deleteCharAt(i);
        }
        return this;
    }

    public StringEditor upperCase() {
        for (int i = 0; i < sb.length(); i++)
            sb.setCharAt(i, Character.toUpperCase(sb.charAt(i)));
        return this;
    }

    /** Index of the first of chars, or -1. */
    public int indexOfSplitChar(String chars) {
        return indexOfSplitChar(chars, 0);
    }

    public int indexOfSplitChar(String chars, int from) {
        for (int i = Math.max(from, 0); i < sb.length(); i++) {
            if (chars.indexOf(sb.charAt(i)) >= 0)
                return i;
        }
        return -1;
    }

    public int length() {
        return sb.length();
    }

    @Override
    public String toString() {
        return sb.toString();
    }

    private static boolean inRange(char ch, int from, int to) {
        return ch >= from && ch <= to;
    }
}
