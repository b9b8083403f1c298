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

    static String ymd(Date d) {
        return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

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
    void chineseDatesAreReadAndCorrectedByCaseYear() {
        assertEquals("2015年12月21日", DictNumbers.replaceDateNumberChars("二〇一五年十二月二十一日"));
        assertEquals("2015-10-30", ymd(DateParser.parseDate("二○一五年十月三十日")));
        // a stray thousands digit
        assertEquals("2015-05-06", ymd(DateParser.parseDate("三〇一五年五月六日", true)));
        // a year before the case year moves to the first year from the case year on
        Date d = DateParser.parseDate("二〇一四年五月六日");
        assertEquals("2015-05-06", ymd(DateParser.correctDate(d, 2015, new Date())));
        assertEquals("2014-05-06", ymd(DateParser.correctDate(d, 2014, new Date())));
    }

    @Test
    void categoryTablesForFyb9And15() {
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
        doc.title = TitleParser.parseTitle(null, "司法拘留决定书", 15);
        assertTrue(doc.isJuedingWs() && doc.isJieanWs() && doc.canParseDsr());
        assertFalse(doc.isCaipanWs());
        doc.title = TitleParser.parseTitle(null, "受理案件通知书", 15);
        assertFalse(doc.isTongzhiWs()); // notices only under fyb 15
        assertTrue(doc.canParseDsr());
        assertFalse(doc.isJieanWs());
        doc.ajxx = ajxx(300, 301, 1, 15);
        assertTrue(doc.isTongzhiWs());
        doc.ajxx = ajxx(300, 301, 1, 9);
        doc.title = TitleParser.parseTitle(null, "民事调解书", 9);
        assertTrue(doc.isCaipanWs() && doc.isJieanWs());
        doc.title = TitleParser.parseTitle(null, "公示催告公告", 9);
        assertTrue(doc.isGonggaoWs());
        assertFalse(doc.canParseDsr());
    }

    @Test
    void gettersFallBackToAjxx() {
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
        AjType t = doc.getAjType();
        assertEquals(326, t.case_sub_type);
        assertEquals(15, t.fyb);
    }
}
