/*
 * Tests the header elements that WsDocParser.parse reads: court, title and its category, case
 * number with case type and stage, judges, judgment date, related case number, and the getters
 * that fall back to a supplied Ajxx. Category codes depend on fyb, so several tests pass an Ajxx
 * or call TitleParser.parseTitle with fyb 9, 15 or 0 to compare the tables.
 */
package com.lansavia.shesu.wsdoc.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansavia.shesu.ws.dict.DictNumbers;
import com.lansavia.shesu.wsdoc.WsDoc;
import com.lansavia.shesu.wsdoc.bean.AjType;
import com.lansavia.shesu.wsdoc.bean.Ajxx;
import com.lansavia.shesu.wsdoc.elements.AH;
import com.lansavia.shesu.wsdoc.elements.Title;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.junit.jupiter.api.Test;

class WsDocHeaderTest {

    /**
     * BODY supplies two parties, the 一案 line, the 判决如下 heading and a dismissal, so the header
     * tests have a complete document behind them.
     */
    static final String BODY = "原告张三，男，1980年1月1日出生，汉族，住浙江省杭州市西湖区。\n"
        + "被告杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
        + "原告张三与被告杭州某某贸易有限公司买卖合同纠纷一案，本院于2015年3月1日立案受理后，公开开庭进行了审理。\n"
        + "本院认为：……判决如下：\n驳回原告张三的诉讼请求。\n";

    /**
     * Only the case number and the date line vary; the three judge lines and the clerk line are
     * fixed.
     */
    static String civil(String ah, String date) {
        return "浙江省杭州市西湖区人民法院\n民事判决书\n" + ah + "\n" + BODY
            + "审判长　孙八\n审判员　赵六\n人民陪审员　周九\n" + date + "\n书记员　钱七\n";
    }

    static final String CIVIL = civil("（2015）杭西民初字第123号", "二〇一五年五月六日");

    static String ymd(Date d) {
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    /**
     * Only aj_type is filled; the other Ajxx fields keep their defaults.
     */
    static Ajxx ajxx(int caseType, int subType, int stage, int fyb) {
        Ajxx a = new Ajxx();
        a.aj_type = new AjType();
        a.aj_type.case_type = caseType;
        a.aj_type.case_sub_type = subType;
        a.aj_type.case_stage = stage;
        a.aj_type.fyb = fyb;
        return a;
    }

    @Test
    void courtTitleAndCategory() { // J2
        WsDoc doc = WsDocParser.parse(CIVIL);
        // Without an Ajxx the court id and area are resolved from the document, and the title
        // category is 4.
        assertEquals("浙江省杭州市西湖区人民法院", doc.jbfy.name);
        assertEquals(33010600, doc.jbfy.fyid);
        assertEquals("330106", doc.jbfy.area);
        assertEquals("民事判决书", doc.title.title);
        assertEquals("判决书", doc.title.lbmc);
        assertEquals(4, doc.title.lb);
        assertTrue(doc.isCaipanWs() && doc.isJieanWs() && doc.canParseDsr());
        assertFalse(doc.isGonggaoWs() || doc.isJuedingWs());
        // With an fyb 9 Ajxx the same title becomes category 1, and ajmc is copied from the Ajxx
        // onto the title.
        Ajxx a = ajxx(300, 301, 1, 9);
        a.ajmc = "张三与杭州某某贸易有限公司买卖合同纠纷";
        doc = WsDocParser.parse(CIVIL, a);
        assertEquals(1, doc.title.lb);
        assertEquals(a.ajmc, doc.title.ajmc);
        assertTrue(doc.isCaipanWs());
        // A 公告 with a single body line still parses; its category is 8.
        doc = WsDocParser.parse("浙江省杭州市西湖区人民法院\n公告\n（2015）杭西民催字第8号\n"
            + "申请人杭州某某贸易有限公司因遗失银行承兑汇票一张，向本院申请公示催告。\n");
        assertTrue(doc.isGonggaoWs());
        assertEquals(8, doc.title.lb);
    }

    @Test
    void caseNumberAndType() { // J3
        // A newer case number with a numeric court code resolves year, court, type 300, subtype
        // 301 and stage 1, and the getters return the parsed values.
        WsDoc doc = WsDocParser.parse(civil("（2016）浙0106民初1234号", "二〇一六年五月六日"));
        assertEquals("（2016）浙0106民初1234号", doc.ah.ah);
        assertEquals(2016, doc.ah.larq_year);
        assertEquals("浙江省杭州市西湖区人民法院", doc.ah.jbfy.name);
        assertEquals(300, doc.getCaseType());
        assertEquals(301, doc.getCaseSubType());
        assertEquals(1, doc.getCaseStage());
        assertEquals(doc.ah.ah, doc.getAh());
        assertEquals(33010600, doc.getJbfy());
        assertEquals(4, doc.getWslb());
    }

    @Test
    void caseNumberIsCutAtDashOrZhi() {
        // wsh keeps the trimmed raw text with its -1 suffix, while ah drops the suffix and
        // switches to full-width brackets.
        AH ah = AHParser.parseAH(" (2015)杭西民初字第123-1号");
        assertEquals("(2015)杭西民初字第123-1号", ah.wsh);
        assertEquals("（2015）杭西民初字第123号", ah.ah);
        assertEquals(2015, ah.larq_year);
        // 之一 after 号 and 之二 before it are both cut.
        assertEquals("（2015）浙杭民终字第45号", AHParser.parseAH("（2015）浙杭民终字第45号之一").ah);
        assertEquals("（2015）浙杭民终字第45号", AHParser.parseAH("（2015）浙杭民终字第45之二号").ah);
        // 【】 and a full-width dash are handled like () and -.
        ah = AHParser.parseAH("【2015】朝民初字第5－2号");
        assertEquals("（2015）朝民初字第5号", ah.ah);
        // one prefix, two courts in file order
        assertEquals("北京市朝阳区人民法院", ah.jbfy.name);
        assertEquals("吉林省长春市朝阳区人民法院", ah.jbfy.other.name);
        // 民终 gives subtype 302, 执 gives type 1000, and empty input gives null.
        assertEquals(302, AHParser.parseAH("（2016）浙01民终9号").case_sub_type);
        assertEquals(1000, AHParser.parseAH("（2016）浙0106执88号").case_type);
        assertNull(AHParser.parseAH(""));
    }

    @Test
    void judgesAndDate() { // J6
        WsDoc doc = WsDocParser.parse(CIVIL);
        // 审判长 fills spz; 审判员 and 人民陪审员 are joined into spy in order.
        assertEquals("孙八", doc.fg.spz);
        assertEquals("赵六,周九", doc.fg.spy);
        assertEquals("2015-05-06", ymd(doc.pjrq));
        // a year before the case year is corrected by it
        assertEquals("2015-12-21", ymd(WsDocParser.parse(civil("（2015）杭西民初字第123号", "二〇一四年十二月二十一日")).pjrq));
        // 廿 and 卅 in the date line
        assertEquals("2015-12-31", ymd(WsDocParser.parse(civil("（2015）杭西民初字第123号", "二〇一五年十二月卅一日")).pjrq));
    }

    @Test
    void relatedCaseNumbersAndSameCase() { // J9
        // The first-instance case number cited in the 不服 sentence becomes glah; baws is true when
        // Ajxx.ah, after bracket normalization, names this case, and false for another number.
        String text = "浙江省杭州市中级人民法院\n民事判决书\n（2016）浙01民终88号\n"
            + "上诉人张三，男，1980年1月1日出生，汉族，住浙江省杭州市西湖区。\n"
            + "被上诉人杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
            + "上诉人张三因与被上诉人杭州某某贸易有限公司买卖合同纠纷一案，不服浙江省杭州市西湖区人民法院（2015）杭西民初字第123号民事判决，向本院提起上诉。\n"
            + "本院认为：……判决如下：\n驳回上诉，维持原判。\n审判长　孙八\n二〇一六年三月一日\n";
        Ajxx a = new Ajxx();
        a.ah = "[2016]浙01民终88号";
        WsDoc doc = WsDocParser.parse(text, a);
        assertEquals("（2015）杭西民初字第123号", doc.glah);
        assertEquals(2, doc.getCaseStage());
        assertTrue(doc.baws);
        a.ah = "〔2016〕浙01民终89号";
        assertFalse(WsDocParser.parse(text, a).baws);
    }

    @Test
    void chineseDatesAreReadAndCorrectedByCaseYear() {
        // Chinese digits in the date turn into Arabic ones, and ○ is read like 〇.
        assertEquals("2015年12月21日", DictNumbers.replaceDateNumberChars("二〇一五年十二月二十一日"));
        assertEquals("2015-10-30", ymd(DateParser.parseDate("二○一五年十月三十日")));
        // a stray thousands digit
        assertEquals("2015-05-06", ymd(DateParser.parseDate("三〇一五年五月六日", true)));
        // a year before the case year moves to the first year from the case year on
        Date d = DateParser.parseDate("二〇一四年五月六日");
        assertEquals("2015-05-06", ymd(DateParser.correctDate(d, 2015, new Date())));
        // With case year 2014 the date stays as parsed.
        assertEquals("2014-05-06", ymd(DateParser.correctDate(d, 2014, new Date())));
    }

    @Test
    void categoryTablesForFyb9And15() {
        // Under fyb 15 判决书 is category 4 and under fyb 9 it is 1; 调解书, 决定书 and 通知书 get 6, 7 and 3
        // under 15, and a title such as 起诉状 is not recognized at all.
        Title t = TitleParser.parseTitle(null, "民事判决书", 15);
        assertEquals("判决书", t.lbmc);
        assertEquals(4, t.lb);
        assertEquals(1, TitleParser.parseTitle(null, "民事判决书", 9).lb);
        assertEquals(5, TitleParser.parseTitle(null, "民事裁定书", 0).lb);
        assertEquals(1, TitleParser.parseTitle(null, "民事裁定书", 9).lb);
        assertEquals(6, TitleParser.parseTitle(null, "民事调解书", 15).lb);
        assertEquals(7, TitleParser.parseTitle(null, "司法拘留决定书", 15).lb);
        assertEquals(2, TitleParser.parseTitle(null, "司法拘留决定书", 9).lb);
        assertEquals(3, TitleParser.parseTitle(null, "受理案件通知书", 15).lb);
        assertEquals("公告", TitleParser.parseTitle(null, "公示催告公告", 9).lbmc);
        assertNull(TitleParser.parseTitle(null, "起诉状", 15));
    }

    @Test
    void categoryPredicatesFollowFyb() {
        WsDoc doc = new WsDoc();
        // A 决定书 under fyb 15 counts as closing and allows parties, but is not a 裁判 document.
        doc.title = TitleParser.parseTitle(null, "司法拘留决定书", 15);
        assertTrue(doc.isJuedingWs() && doc.isJieanWs() && doc.canParseDsr());
        assertFalse(doc.isCaipanWs());
        // With no Ajxx a 通知书 is not treated as a notice; it allows parties but does not close the
        // case.
        doc.title = TitleParser.parseTitle(null, "受理案件通知书", 15);
        assertFalse(doc.isTongzhiWs()); // notices only under fyb 15
        assertTrue(doc.canParseDsr());
        assertFalse(doc.isJieanWs());
        doc.ajxx = ajxx(300, 301, 1, 15);
        assertTrue(doc.isTongzhiWs());
        doc.ajxx = ajxx(300, 301, 1, 9);
        // Under fyb 9, 调解书 counts as 裁判 and closing, and a 公告 allows no parties.
        doc.title = TitleParser.parseTitle(null, "民事调解书", 9);
        assertTrue(doc.isCaipanWs() && doc.isJieanWs());
        doc.title = TitleParser.parseTitle(null, "公示催告公告", 9);
        assertTrue(doc.isGonggaoWs());
        assertFalse(doc.canParseDsr());
    }

    @Test
    void gettersFallBackToAjxx() {
        // With no parsed elements every getter reads from the Ajxx, normalizing its case number,
        // and getJafs is null.
        WsDoc doc = new WsDoc();
        doc.ajxx = ajxx(300, 326, 1, 15);
        doc.ajxx.ah = "[2015]杭西民催字第8号";
        doc.ajxx.jbfy = 7;
        doc.ajxx.wslb = 4;
        doc.ajxx.jarq = new Date(0);
        assertEquals(300, doc.getCaseType());
        assertEquals("（2015）杭西民催字第8号", doc.getAh());
        assertEquals(7, doc.getJbfy());
        assertEquals(4, doc.getWslb());
        assertEquals(new Date(0), doc.getPjrq());
        assertNull(doc.getJafs());
        // a sub type equal to the case type is not refined, so ajxx's is used
        doc.ah = new AH();
        doc.ah.ah = "（2015）杭西民初字第1号";
        doc.ah.case_type = 300;
        doc.ah.case_sub_type = 300;
        doc.ah.case_stage = 2;
        doc.title = new Title();
        assertEquals(326, doc.getCaseSubType());
        assertEquals(2, doc.getCaseStage());
        assertEquals("（2015）杭西民初字第1号", doc.getAh());
        assertEquals(4, doc.getWslb()); // title lb 0 counts as absent
        // t is taken while the AH subtype is 300, and it already carries the Ajxx's subtype and
        // fyb.
        AjType t = doc.getAjType();
        assertEquals(326, t.case_sub_type);
        doc.ah.case_sub_type = 0; // as is a sub type of 0
        assertEquals(326, doc.getCaseSubType());
        assertEquals(15, t.fyb);
    }
}
