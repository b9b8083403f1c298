/*
 * Tests WsDocParser.parse and PjjgParser on small synthetic documents: parties with their first-,
 * second- and retrial-instance roles, representatives and lawyers, the cause of action for civil,
 * criminal and administrative cases, the closing method jafs, its category jafslb and the victory
 * code. Most documents come from doc(), which stitches court, title, case number, party lines and
 * result into the layout the parser expects. Role, cause and closing-method tables switch with
 * fyb, which fyb9UsesThe09Tables sets through an Ajxx passed to parse.
 */
package com.lansavia.shesu.wsdoc.parser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lansavia.shesu.ws.dict.DictJafs;
import com.lansavia.shesu.wsdoc.WsDoc;
import com.lansavia.shesu.wsdoc.bean.AjType;
import com.lansavia.shesu.wsdoc.bean.Ajxx;
import com.lansavia.shesu.wsdoc.elements.Dsr;
import com.lansavia.shesu.wsdoc.elements.Pjjg;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class DsrAyJafsTest {

    static final String XIHU = "浙江省杭州市西湖区人民法院", HZ = "浙江省杭州市中级人民法院";

    static final String SAMPLE = "浙江省杭州市西湖区人民法院\n民事判决书\n（2015）杭西民初字第123号\n"
        + "原告张三，男，1980年1月1日出生，汉族，住浙江省杭州市西湖区。\n"
        + "委托代理人李四，浙江某某律师事务所律师。\n"
        + "被告杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
        + "法定代表人王五，该公司总经理。\n"
        + "原告张三与被告杭州某某贸易有限公司买卖合同纠纷一案，本院于2015年3月1日立案受理后，依法适用简易程序，公开开庭进行了审理。\n"
        + "本院认为：……判决如下：\n"
        + "一、被告杭州某某贸易有限公司于本判决生效之日起十日内支付原告张三货款50000元；\n"
        + "二、驳回原告张三的其他诉讼请求。\n"
        + "案件受理费1050元，由被告杭州某某贸易有限公司负担。\n"
        + "审判员　赵六\n二〇一五年五月六日\n书记员　钱七\n";

    /** A document of the given court, title and case number, with party lines, a 一案 line and result lines. */
    static String doc(String court, String title, String ah, String parties, String sljg, String result) {
        // parties must end with a newline, because sljg is appended to it directly and becomes the
        // line closed by 一案。; the result heading and the judge and date lines are fixed.
        return court + "\n" + title + "\n" + ah + "\n" + parties + sljg + "一案。\n本院认为：……判决如下：\n"
            + result + "\n审判员　赵六\n二〇一五年五月六日\n";
    }

    /**
     * Finds a party by exact name; a missing party fails the test with an AssertionError carrying
     * that name.
     */
    static Dsr dsr(WsDoc doc, String mc) {
        for (Dsr d : doc.listDsr)
            if (d.mc.equals(mc))
                return d;
        throw new AssertionError(mc);
    }

    /**
     * Expected role name and code come first, then the actual name and code fields of one role
     * level.
     */
    static void assertRole(String name, Integer code, String cName, Integer id) {
        assertEquals(name, cName);
        assertEquals(code, id);
    }

    @Test
    void partiesOfTheSampleJudgment() {
        WsDoc doc = WsDocParser.parse(SAMPLE);
        // Two parties: the lawyer and the legal representative are attached to their parties, not
        // listed as parties of their own.
        assertEquals(2, doc.listDsr.size());
        Dsr p = dsr(doc, "张三");
        assertTrue(p.as_people);
        assertRole("原告", 1, p.c_ssdw1, p.ssdw1);
        assertEquals(1, p.listDsrLs.size());
        assertEquals("李四", p.listDsrLs.get(0).mc);
        assertEquals("浙江某某律师事务所", p.listDsrLs.get(0).dwmc);
        Dsr org = dsr(doc, "杭州某某贸易有限公司");
        assertFalse(org.as_people);
        assertRole("被告", 2, org.c_ssdw1, org.ssdw1);
        assertEquals("王五", org.fd_dbr);
    }

    @Test
    void causeOfActionForCivilCriminalAndAdministrative() {
        WsDoc doc = WsDocParser.parse(SAMPLE);
        assertEquals("买卖合同纠纷", doc.ay.name);
        // The cause name taken from the 一案 line carries both codes ay and sjay.
        assertEquals(84, doc.ay.ay);
        assertEquals(8010, doc.ay.sjay);
        doc = WsDocParser.parse(doc(XIHU, "刑事判决书", "（2015）杭西刑初字第88号",
            "公诉机关浙江省杭州市西湖区人民检察院。\n被告人张三，男，1980年1月1日出生。\n",
            "浙江省杭州市西湖区人民检察院指控被告人张三犯盗窃罪", "被告人张三犯盗窃罪，判处有期徒刑一年。"));
        assertEquals("盗窃罪", doc.ay.name);
        assertEquals(26400, doc.ay.ay);
        // The prosecution line does not become the first entry of listDsr; the defendant's role in
        // the criminal table is 被告人 with code 2.
        assertRole("被告人", 2, doc.listDsr.get(0).c_ssdw1, doc.listDsr.get(0).ssdw1);
        assertEquals("判决", doc.pjjg.jafs_name); // the 201 fall-back
        doc = WsDocParser.parse(doc(XIHU, "行政判决书", "（2015）杭西行初字第7号",
            "原告张三，男。\n", "原告张三不服被告杭州市公安局西湖区分局行政处罚", "驳回原告张三的诉讼请求。"));
        assertEquals("行政处罚", doc.ay.name);
        // Dismissal of every claim gives victory 3.
        assertEquals(3, doc.pjjg.victory);
    }

    @Test
    void closingMethodAndVictoryOfTheSample() {
        Pjjg pjjg = WsDocParser.parse(SAMPLE).pjjg;
        assertEquals(1, pjjg.jafs);
        assertEquals("判决", pjjg.jafs_name);
        assertEquals(1, pjjg.jafslb);
        assertEquals("判决", pjjg.jafslb_name);
        // Victory 2 comes from one granted item plus the dismissal of the remaining claims.
        assertEquals(2, pjjg.victory);
    }

    @Test
    void optionsLeaveOutPartiesOrResult() {
        // Excluding parties leaves listDsr null yet still parses the result; excluding the result
        // keeps a Pjjg object with jafs 0 and no name, and je stays null.
        WsDoc doc = WsDocParser.parse(SAMPLE, WsDocParserConfig.OPTS_EXCLUDE_DSR);
        assertNull(doc.listDsr);
        assertEquals(1, doc.pjjg.jafs);
        doc = WsDocParser.parse(SAMPLE, WsDocParserConfig.OPTS_EXCLUDE_PJJG);
        assertNull(doc.je);
        assertEquals(0, doc.pjjg.jafs);
        assertNull(doc.pjjg.jafs_name);
        assertEquals(2, doc.listDsr.size());
    }

    @Test
    void secondInstanceRolesRepresentativesAndTwoLawyers() {
        // In a second-instance document the leading role fills ssdw2 and the bracketed
        // first-instance role fills ssdw1; a credit code is stored in id like an identity number.
        WsDoc doc = WsDocParser.parse(doc(HZ, "民事判决书", "（2015）浙杭民终字第456号",
            "上诉人（原审被告）杭州某某贸易有限公司，统一社会信用代码91330106MA27Y1234X。\n"
                + "法定代表人王五，该公司总经理。\n法定代表人赵明，该公司董事长。\n"
                + "委托代理人李四、王明，浙江某某律师事务所律师。\n"
                + "被上诉人（原审原告）张三，男，公民身份号码330106198001011235。\n"
                + "原审第三人刘芳，女，公民身份号码330106198502020021。\n被上诉人（原一审申请执行人）孙丽，女，汉族。\n",
            "上诉人杭州某某贸易有限公司因与被上诉人张三买卖合同纠纷", "驳回上诉，维持原判。"));
        Dsr org = dsr(doc, "杭州某某贸易有限公司");
        assertRole("上诉人", 1, org.c_ssdw2, org.ssdw2);
        assertRole("被告", 2, org.c_ssdw1, org.ssdw1);
        assertEquals("91330106MA27Y1234X", org.id); // credit code
        // Two 法定代表人 lines join with a comma, and one lawyer line naming two people yields two
        // lawyers sharing the firm.
        assertEquals("王五,赵明", org.fd_dbr);
        assertEquals(2, org.listDsrLs.size());
        assertEquals("王明", org.listDsrLs.get(1).mc);
        assertEquals("浙江某某律师事务所", org.listDsrLs.get(1).dwmc);
        Dsr p = dsr(doc, "张三");
        assertRole("被上诉人", 2, p.c_ssdw2, p.ssdw2);
        assertRole("原告", 1, p.c_ssdw1, p.ssdw1);
        assertEquals("330106198001011235", p.id);
        Dsr third = dsr(doc, "刘芳");
        assertNull(third.id); // bad check digit
        assertTrue(third.as_people);
        assertRole("第三人", 3, third.c_ssdw1, third.ssdw1);
        assertEquals(3, third.ssdw2); // the first-instance role carries over
        assertEquals("申请执行人", dsr(doc, "孙丽").c_ssdw1); // 原一审 is dropped whole
        // 驳回上诉，维持原判 closes with jafs 7.
        assertEquals(7, doc.pjjg.jafs);
        assertEquals("维持原判", doc.pjjg.jafs_name);
    }

    @Test
    void retrialRolesAndLitigationRepresentatives() {
        // A retrial document adds ssdw3 for the retrial role, and the two bracketed roles go to
        // ssdw1 and ssdw2 in the order written.
        WsDoc doc = WsDocParser.parse(doc(HZ, "民事裁定书", "（2016）浙01民申12号",
            "再审申请人（一审被告、二审上诉人）杭州某某贸易有限公司，住所地浙江省杭州市。\n"
                + "诉讼代表人王五，该公司清算组负责人。\n诉讼代表人赵明，该公司清算组成员。\n"
                + "被申请人（一审原告、二审被上诉人）张三，男，1980年1月1日出生。\n原审第三人刘芳，女，汉族。\n"
                + "被申请人（原一审申请执行人、原二审被上诉人）孙丽，女，汉族。\n",
            "再审申请人杭州某某贸易有限公司因与被申请人张三买卖合同纠纷",
            "准许杭州某某贸易有限公司撤回再审申请。"));
        Dsr org = dsr(doc, "杭州某某贸易有限公司");
        assertRole("再审申请人", 1, org.c_ssdw3, org.ssdw3);
        assertRole("上诉人", 1, org.c_ssdw2, org.ssdw2);
        assertRole("被告", 2, org.c_ssdw1, org.ssdw1);
        // 诉讼代表人 lines fill ss_dbr instead of fd_dbr.
        assertEquals("王五,赵明", org.ss_dbr);
        Dsr p = dsr(doc, "张三");
        assertRole("被申请人", 2, p.c_ssdw3, p.ssdw3);
        assertRole("被上诉人", 2, p.c_ssdw2, p.ssdw2);
        assertEquals(3, dsr(doc, "刘芳").ssdw3);
        assertEquals("申请执行人", dsr(doc, "孙丽").c_ssdw1);
        // Permission to withdraw a retrial application counts as 准予撤诉, whose category is 3.
        assertEquals("准予撤诉", doc.pjjg.jafs_name);
        assertEquals(3, doc.pjjg.jafslb);
    }

    @Test
    void genderOnlyPersonAndResponsiblePersonWithLawyer() {
        // Colon-separated party lines are accepted, and 负责人 is treated like a legal
        // representative.
        WsDoc doc = WsDocParser.parse(doc(XIHU, "民事判决书", "（2015）杭西民初字第124号",
            "原告：刘明，男。\n被告杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
                + "负责人：周强，经理。\n委托诉讼代理人：吴敏，北京正言律师事务所律师。\n",
            "原告刘明与被告杭州某某贸易有限公司买卖合同纠纷", "驳回原告刘明的诉讼请求。"));
        assertEquals(2, doc.listDsr.size());
        Dsr p = dsr(doc, "刘明");
        assertTrue(p.as_people);
        // listLines index 3 is the first party line, after the court, title and case-number lines;
        // its tags are role, name and gender.
        assertEquals(Arrays.asList("原告", "刘明", "男"), doc.listLines.get(3).tags);
        Dsr org = dsr(doc, "杭州某某贸易有限公司");
        assertEquals("周强", org.fd_dbr);
        assertEquals(1, org.listDsrLs.size());
        assertEquals("吴敏", org.listDsrLs.get(0).mc);
        assertEquals("北京正言律师事务所", org.listDsrLs.get(0).dwmc);
    }

    /**
     * Runs PjjgParser directly on result lines with a given case type and subtype, bypassing
     * document parsing; the second argument is passed as null.
     */
    static Pjjg pjjg(int caseType, int subType, String... lines) {
        AjType t = new AjType();
        t.case_type = caseType;
        t.case_sub_type = subType;
        Pjjg p = new Pjjg();
        p.listPjjg = Arrays.asList(lines);
        PjjgParser.parse(p, null, t);
        return p;
    }

    @Test
    void victoryCases() {
        // Victory 1 when the claim is granted outright, 2 when other claims are also dismissed, 3
        // when every claim is dismissed.
        assertEquals(1, pjjg(300, 301, "被告李明于本判决生效之日起十日内支付原告张三借款20000元。").victory);
        assertEquals(2, pjjg(300, 301, "一、被告李明支付原告张三借款20000元;", "二、驳回原告张三的其他诉讼请求。").victory);
        assertEquals(3, pjjg(300, 301, "驳回原告张三的诉讼请求。").victory);
        Pjjg p = pjjg(400, 401, "驳回原告张三的起诉。");
        // Dismissal of the suit itself gives jafs 5 in category 4, also scored as victory 3.
        assertEquals(5, p.jafs);
        assertEquals(4, p.jafslb);
        assertEquals(3, p.victory);
    }

    @Test
    void closingMethodsOfTheOtherDocuments() {
        WsDoc doc = WsDocParser.parse(doc(XIHU, "民事调解书", "（2015）杭西民初字第124号",
            "原告张三，男。\n被告李明，男。\n", "原告张三与被告李明民间借贷纠纷",
            "一、被告李明于2015年6月1日前归还原告张三借款20000元；"));
        // A 调解书 document closes with jafs 2, in category 调解.
        assertEquals(2, doc.pjjg.jafs);
        assertEquals("调解", doc.pjjg.jafslb_name);
        // the first result line decides; fee lines are passed over
        assertEquals(4, pjjg(300, 301, "案件受理费50元，由原告负担。", "本案按原告张三撤回起诉处理。").jafs);
        assertEquals(6, pjjg(300, 301, "本案移送浙江省杭州市中级人民法院处理。").jafs);
        // In subtype 302, revoking a lower judgment or upholding only one item of it both give 改判,
        // jafs 8.
        assertEquals(8, pjjg(300, 302, "一、撤销本市西湖区人民法院(2015)杭西民初字第123号民事判决;").jafs);
        assertEquals(8, pjjg(300, 302, "一、维持本市西湖区人民法院(2015)杭西民初字第123号民事判决第一项;").jafs);
        // Revoking and sending back for retrial gives 9, declaring a bill void in subtype 326
        // gives 10, and ending the public-notice procedure gives 11.
        assertEquals(9, pjjg(200, 202, "撤销本市西湖区人民法院(2015)杭西刑初字第88号刑事判决,发回本市西湖区人民法院重新审判。").jafs);
        assertEquals(10, pjjg(300, 326, "一、宣告申请人杭州某某贸易有限公司持有的银行承兑汇票无效;").jafs);
        assertEquals(11, pjjg(300, 326, "终结本案公示催告程序。").jafs);
        // Under case type 1000, ending an enforcement gives 12 and ending only this round gives
        // 13, both in category 终结.
        assertEquals(12, pjjg(1000, 1001, "终结本院(2015)杭西执字第1号案件的执行。").jafs);
        Pjjg p = pjjg(1000, 1001, "终结本次执行程序。");
        assertEquals(13, p.jafs);
        assertEquals("终结", p.jafslb_name);
    }

    @Test
    void fyb9UsesThe09Tables() {
        // The 申诉人 roles, the cause code 354 and the closing method all come from the 09 tables
        // once the Ajxx sets fyb 9.
        String text = doc(HZ, "民事判决书", "（2010）浙杭民再字第3号",
            "申诉人（一审被告、二审上诉人）杭州某某贸易有限公司。\n被申诉人（一审原告、二审被上诉人）张三，男，汉族。\n",
            "申诉人杭州某某贸易有限公司与被申诉人张三道路交通事故人身损害赔偿纠纷",
            "维持本院(2009)浙杭民终字第1号民事判决。");
        Ajxx ajxx = new Ajxx();
        ajxx.aj_type = new AjType();
        ajxx.aj_type.fyb = 9;
        WsDoc doc = WsDocParser.parse(text, ajxx);
        assertRole("申诉人", 1, dsr(doc, "杭州某某贸易有限公司").c_ssdw3, dsr(doc, "杭州某某贸易有限公司").ssdw3);
        assertRole("被申诉人", 2, dsr(doc, "张三").c_ssdw3, dsr(doc, "张三").ssdw3);
        assertEquals(354, doc.ay.ay); // a cause only in ay_minshi09.txt
        assertEquals(7, doc.pjjg.jafs);
        // the 15 table has no 申诉人
        assertNull(dsr(WsDocParser.parse(text), "杭州某某贸易有限公司").ssdw3);
    }
}
