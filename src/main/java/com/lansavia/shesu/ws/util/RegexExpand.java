/*
 * Expands a regex built only from literal text, groups, '|' and optional "(...)?" groups into
 * every string it can match. expandToList cuts the input at top-level '|' into alternatives, and
 * each alternative into a list of literal, group and optional-group sections. buildLines then
 * takes the cross product of each alternative's sections.
 */
package com.lansavia.shesu.ws.util;

import com.lansavia.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 将只含分组、| 和 ()? 的简单正则串展开为字符串列表
 */
public class RegexExpand {
    /**
     * One section of an alternative; optional marks a group followed by '?', which also expands to
     * the empty string.
     */
    static class StringFlag {
        public String str;
        public boolean optional;

        public StringFlag(String str, boolean optional) {
            this.str = str;
            this.optional = optional;
        }
    }

    /**
     * 将简单正则串展开为字符串列表,
     * 含有 ?、[、]、$、^ 等无法展开的字符时返回 null
     */
    public static ArrayList<String> expand(String str) {
        // Returns null both for failure (-1) and for empty input (0).
        ArrayList<String> ret = new ArrayList<>();
        if (expandToList(ret, str) > 0)
            return ret;
        return null;
    }

    /**
     * 将不包含特殊组和嵌套的正则串展开到 ret 中,返回展开的个数,无法展开时返回 -1
     */
    public static int expandToList(List<String> ret, String str) {
        ret.clear();
        if (StringUtil.isEmpty(str))
            return 0;
        LinkedList<LinkedList<StringFlag>> lines = new LinkedList<>();
        LinkedList<StringFlag> sections = null;
        LinkedList<Integer> brackets = new LinkedList<>();
        char ch;
        int pos;
        int sec_begin = 0;
        // Trace of "(上海|北京)市(人民)?法院": the group at 0..6 gives the section "上海|北京", and the '(' at
        // 8 flushes "市". The ')' at 11, followed by '?', gives the optional "人民" and skips the
        // '?'. The tail "法院" is added after the loop.
        for (int i = 0; i < str.length(); ++i) {
            ch = str.charAt(i);
            switch (ch) {
                case '?':
                case '[':
                case ']':
                case '$':
                case '^':
                    // A '?' directly after ')' never reaches this case because it is consumed
                    // there, so only other uses of these characters abort the expansion.
                    return -1;
                case '|':
                    // A '|' inside a group is left in that group's text, where buildLines splits
                    // it.
                    if (brackets.isEmpty()) {
                        if (sections == null) {
                            sections = new LinkedList<>();
                            lines.add(sections);
                        }
                        sections.add(new StringFlag(str.substring(sec_begin, i), false));
                        sections = null;
                        sec_begin = i + 1;
                    }
                    break;
                case '(':
                    brackets.push(i);
                    // Flushes the literal text before the group as its own section.
                    if (i > sec_begin) {
                        if (sections == null) {
                            sections = new LinkedList<>();
                            lines.add(sections);
                        }
                        sections.add(new StringFlag(str.substring(sec_begin, i), false));
                        sec_begin = 9999;
                    }
                    break;
                case ')':
                    pos = brackets.pop();
                    // An empty group "()?" is not treated as optional.
                    if (i - pos > 1 && i + 1 < str.length() && str.charAt(i + 1) == '?') {
                        if (sections == null) {
                            sections = new LinkedList<>();
                            lines.add(sections);
                        }
                        sections.add(new StringFlag(str.substring(pos + 1, i), true));
                        sec_begin = i + 2;
                        ++i;
                    } else {
                        if (sections == null) {
                            sections = new LinkedList<>();
                            lines.add(sections);
                        }
                        sections.add(new StringFlag(str.substring(pos + 1, i), false));
                        sec_begin = i + 1;
                    }
                    break;
                default:
                    break;
            }
        }
        // Adds the trailing literal after the last group or top-level '|'.
        if (sec_begin >= 0 && sec_begin < str.length()) {
            if (sections == null) {
                sections = new LinkedList<>();
                lines.add(sections);
            }
            sections.add(new StringFlag(str.substring(sec_begin), false));
        }
        for (LinkedList<StringFlag> secs : lines) {
            LinkedList<StringBuilder> ssb = buildLines(secs);
            for (StringBuilder ts : ssb) {
                ret.add(ts.toString());
            }
        }
        return ret.size();
    }

    /**
     * Combines the sections in order: literals are appended to every partial string, and each
     * group multiplies the partials by its choices. For the example above the result is 上海市人民法院,
     * 北京市人民法院, 上海市法院 and 北京市法院.
     */
    private static LinkedList<StringBuilder> buildLines(List<StringFlag> sections) {
        LinkedList<StringBuilder> ssb = new LinkedList<>();
        ArrayList<String> ss = new ArrayList<>();
        LinkedList<StringBuilder> t;
        for (StringFlag sf : sections) {
            if (sf.optional || sf.str.indexOf('|') >= 0) {
                StringUtil.splitToList(ss, sf.str, '|', true);
                // The empty choice lets an optional group be left out.
                if (sf.optional) ss.add("");
                if (ssb.size() == 0) {
                    for (int i = 0; i < ss.size(); ++i) {
                        ssb.add(new StringBuilder(ss.get(i)));
                    }
                } else {
                    t = new LinkedList<>();
                    // The outer loop runs over choices, so results are grouped by choice and the
                    // earlier partials stay in order inside each group.
                    for (int i = 0; i < ss.size(); ++i) {
                        for (StringBuilder ts : ssb) {
                            StringBuilder sb = new StringBuilder(ts.toString());
                            sb.append(ss.get(i));
                            t.add(sb);
                        }
                    }
                    ssb = t;
                }
            } else {
                if (ssb.size() == 0) {
                    ssb.add(new StringBuilder(sf.str));
                } else {
                    for (StringBuilder ts : ssb)
                        ts.append(sf.str);
                }
            }
        }
        return ssb;
    }
}
