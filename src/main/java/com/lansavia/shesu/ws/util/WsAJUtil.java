/*
 * Normalises case-number and court-name strings so that variant spellings of the same value reduce
 * to one form.
 */
package com.lansavia.shesu.ws.util;

import com.lansavia.text.StringEditor;

public class WsAJUtil {

    private static final String REPLACE_CHARS_0 = "o○OО０Ｏ〇";

    /**
     * Null and empty input come back unchanged. Otherwise each listed bracket variant becomes
     * full-width '（' or '）', and each zero look-alike in REPLACE_CHARS_0 becomes '0'.
     */
    public static String normalize_ah(String ah) {

        if(ah == null || ah.length() == 0)
            return ah;

        StringEditor se = new StringEditor(ah);

        se.halfWidthButBrackets().trimAll()
                .replace("(〔{[「『〖【［", '（')
                .replace(")〕}]」』〗】］", '）')
                .replace(REPLACE_CHARS_0, '0');

        return se.toString();
    }

    /**
     * 只保留汉字，并补全法院名称末尾缺少的“人”或“民”字。
     */
    public static String normalize_fy(String fy) {

        int len = fy.length();
        StringBuilder sb = new StringBuilder();

        for(int i = 0; i < len; i ++) {

            char ch = fy.charAt(i);

            if(ch >= '\u4E00' && ch <= '\u9FA5') {
                sb.append(ch);
            }
        }

        len = sb.length();

        // "北京民法院" ends with 民法院, so 人 is inserted before 民, giving "北京人民法院". With fewer than four
        // kept characters nothing is added, and fy itself is returned when no character was
        // dropped.
        if(len >= 4) {

            char ch1 = sb.charAt(len - 4);
            char ch2 = sb.charAt(len - 3);
            char ch3 = sb.charAt(len - 2);
            char ch4 = sb.charAt(len - 1);

            if(ch3 == '法' && ch4 == '院') {

                if(ch1 == '人' && ch2 == '民')

                    return (fy.length() == len) ? fy : sb.toString();

                else if(ch2 == '民') {

                    sb.insert(len - 3, '人');
                    return  sb.toString();
                }

                else if(ch2 == '人') {

                    sb.insert(len - 2, '民');
                    return  sb.toString();
                }
            }
        }
        return (fy.length() == len) ? fy : sb.toString();
    }

}
