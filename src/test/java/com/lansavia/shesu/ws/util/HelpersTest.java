/*
 * Tests standalone helpers: regex alternation expansion, Chinese digit replacement, regex file
 * loading, case-number and court-name normalization, organization names kept whole during
 * splitting, and person-name detection.
 */
package com.lansavia.shesu.ws.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansavia.shesu.ws.dict.DictNumbers;
import com.lansavia.shesu.ws.dict.DictOrgEscape;
import com.lansavia.shesu.ws.dict.DictPersonName;
import java.util.Arrays;
import java.util.HashMap;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

class HelpersTest {

    @Test
    void regexExpand() {
        // Expansion lists each variant, the last optional group varying slowest and present before
        // absent; character classes, wildcards and the empty pattern give null.
        assertEquals(Arrays.asList("原审被告人", "被告人", "原审被告", "被告"), RegexExpand.expand("(原审)?被告(人)?"));
        assertEquals(Arrays.asList("再审申请人", "申请再审人"), RegexExpand.expand("再审申请人|申请再审人"));
        assertEquals(Arrays.asList("申请执行人", "申请人"), RegexExpand.expand("申请(执行)?人"));
        assertNull(RegexExpand.expand("被告[人]"));
        assertNull(RegexExpand.expand("驳回.?起诉"));
        assertNull(RegexExpand.expand(""));
    }

    @Test
    void replaceNumberChars() {
        assertEquals("2015年", DictNumbers.replaceNumberChars("二〇一五年"));
        assertEquals("贷款5万元,2元", DictNumbers.replaceNumberChars("贷款伍万元,贰元"));
        String s = "本院认为";
        // An input with nothing to replace comes back as the same String instance, checked with
        // ==.
        assertTrue(s == DictNumbers.replaceNumberChars(s));
    }

    @Test
    void loadRegex() {
        // Keys map to raw pattern text, and no loaded key starts with #.
        HashMap<String, String> map = RegexFileUtil.loadRegex("regex.txt");
        assertEquals("(实习)?律师$", map.get("regex_lawyer"));
        assertTrue(map.containsKey("regex_split"));
        assertFalse(map.keySet().stream().anyMatch(k -> k.startsWith("#")));
    }

    @Test
    void normalizeCaseNumberAndCourt() {
        // Half-width, 〔〕 and 【】 brackets become （）, full-width digits and a letter O in the year
        // become ASCII digits, and spaces go; normalize_fy repairs a blank or missing character in
        // 人民法院 and drops trailing punctuation.
        assertEquals("（2015）杭西民初字第123号", WsAJUtil.normalize_ah("(2015) 杭西民初字第123号"));
        assertEquals("（2015）浙杭民终字第456号", WsAJUtil.normalize_ah("〔２０15〕浙杭民终字第456号"));
        assertEquals("（2015）杭西民初字第1号", WsAJUtil.normalize_ah("【2O15】杭西民初字第1号"));
        assertEquals("浙江省杭州市西湖区人民法院", WsAJUtil.normalize_fy("浙江省杭州市西湖区人民法院"));
        assertEquals("浙江省杭州市西湖区人民法院", WsAJUtil.normalize_fy("浙江省杭州市西湖区 民法院"));
        assertEquals("北京市朝阳区人民法院", WsAJUtil.normalize_fy("北京市朝阳区人法院。"));
    }

    @Test
    void orgEscapeKeepsListedNamesWhole() {
        // A name listed in DictOrgEscape survives the split whole with full-width parentheses,
        // while an unlisted one breaks at its parentheses.
        Pattern p = RegexUtil.regex_split;
        assertArrayEquals(new String[] {"上海复星医药（集团）股份有限公司", "住所地上海市"},
            DictOrgEscape.split("上海复星医药(集团)股份有限公司,住所地上海市", p));
        assertArrayEquals(new String[] {"杭州某某", "集团", "有限公司", "住所地杭州市"},
            DictOrgEscape.split("杭州某某(集团)有限公司,住所地杭州市", p));
    }

    @Test
    void personName() {
        // Two- and three-character names, including a compound surname, pass; organizations,
        // places, one character and four characters fail.
        assertTrue(DictPersonName.isPersonName("李明"));
        assertTrue(DictPersonName.isPersonName("欧阳明"));
        assertFalse(DictPersonName.isPersonName("浙江某某律师事务所"));
        assertFalse(DictPersonName.isPersonName("浙江省"));
        assertFalse(DictPersonName.isPersonName("李"));
        assertFalse(DictPersonName.isPersonName("李明明明"));
    }
}
