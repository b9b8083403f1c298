/*
 * Checks that the document parser gives each line of sample court documents an integer type, and
 * gives each party or staff line a person_type, a name and a tag list. Each sample wraps a body in
 * the shared HEAD and TAIL and goes through WsDocParser.getLines and then parseLines. The whole
 * type sequence is compared at once, so one wrong tag shows where the segmentation shifted. The
 * last test calls the RegexUtil matchers directly on single lines.
 */
package com.lansavia.shesu.wsdoc.parser.segment;

import com.lansavia.shesu.ws.util.RegexUtil;
import com.lansavia.shesu.wsdoc.parser.PersonTaggedLine;
import com.lansavia.shesu.wsdoc.parser.TaggedLine;
import com.lansavia.shesu.wsdoc.parser.WsDocParser;
import org.junit.jupiter.api.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class WsSegmentTest {

    static final String HEAD = "浙江省杭州市西湖区人民法院\n";
    /**
     * Every sample that ends with TAIL expects these three lines as 11, 12, 11: the judge, the
     * date and the clerk.
     */
    static final String TAIL = "审判员　赵六\n二〇一五年五月六日\n书记员　钱七\n";

    /**
     * Splits into 19 lines, one per expected type in the first test; the final newline of TAIL
     * adds no empty line to the count.
     */
    static final String CIVIL = HEAD + "民事判决书\n（2015）杭西民初字第123号\n"
        + "原告张三，男，1980年1月1日出生，汉族，住浙江省杭州市西湖区。\n"
        + "委托代理人李四，浙江某某律师事务所律师。\n"
        + "被告杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
        + "法定代表人王五，该公司总经理。\n"
        + "原告张三与被告杭州某某贸易有限公司买卖合同纠纷一案，本院于2015年3月1日立案受理后，依法适用简易程序，公开开庭进行了审理。\n"
        + "原告张三诉称：……\n被告杭州某某贸易有限公司辩称：……\n本院查明：……\n本院认为：……判决如下：\n"
        + "一、被告杭州某某贸易有限公司于本判决生效之日起十日内支付原告张三货款50000元；\n"
        + "二、驳回原告张三的其他诉讼请求。\n案件受理费1050元，由被告杭州某某贸易有限公司负担。\n"
        + "如不服本判决，可在判决书送达之日起十五日内，向本院递交上诉状，上诉于浙江省杭州市中级人民法院。\n" + TAIL;

    /**
     * Splits a raw document into lines and tags them in one step; the tests use this path, and
     * WsSegment is checked against it once.
     */
    static List<TaggedLine> tag(String doc) {
        return WsDocParser.parseLines(WsDocParser.getLines(doc));
    }

    /**
     * Reduces tagged lines to their type codes so that one assertArrayEquals covers a whole
     * document.
     */
    static int[] types(List<TaggedLine> lines) {
        return lines.stream().mapToInt(l -> l.type).toArray();
    }

    @Test
    void civilJudgmentLinesAreTagged() {
        List<TaggedLine> lines = tag(CIVIL);
        // The court name is 2, the document kind 3 and the case number 4. The four party lines are
        // 5 and the case-acceptance sentence is 6. The four pleading and reasoning paragraphs are
        // 0. The two numbered orders, the fee line and the appeal notice are 10, followed by the
        // TAIL lines.
        assertArrayEquals(new int[] {2, 3, 4, 5, 5, 5, 5, 6, 0, 0, 0, 0, 10, 10, 10, 10, 11, 12, 11}, types(lines));
        // 全角字符与空白已由 trimSentence 清理
        assertEquals("(2015)杭西民初字第123号", lines.get(2).line_str);
        // Indices 3 to 6 are the party lines, so each must be a PersonTaggedLine: plaintiff 1,
        // lawyer agent 5, defendant 2, legal representative 4.
        int[] personTypes = lines.subList(3, 7).stream().mapToInt(l -> ((PersonTaggedLine) l).person_type).toArray();
        assertArrayEquals(new int[] {1, 5, 2, 4}, personTypes);
        // The lawyer agent line splits into role, name, firm and title, with the commas and the
        // final stop left out of the tags.
        assertEquals(Arrays.asList("委托代理人", "李四", "浙江某某律师事务所", "律师"), lines.get(4).tags);
        assertEquals("原告", lines.get(3).tags.get(0));
        assertEquals("张三", ((PersonTaggedLine) lines.get(3)).name);
        // Staff lines at indices 16 and 18 also yield a name.
        assertEquals("赵六", ((PersonTaggedLine) lines.get(16)).name);
        assertEquals("钱七", ((PersonTaggedLine) lines.get(18)).name);
        // WsSegment.parseDoc on the raw text must give the same type sequence as the getLines and
        // parseLines path.
        assertArrayEquals(types(lines), types(WsSegment.parseDoc(CIVIL)));
    }

    @Test
    void criminalAndSecondInstanceParties() {
        List<TaggedLine> lines = tag(HEAD + "刑事判决书\n（2015）杭西刑初字第88号\n公诉机关浙江省杭州市西湖区人民检察院。\n"
            + "被告人王某，男，1985年2月3日出生，汉族。因涉嫌犯盗窃罪于2015年1月10日被刑事拘留。\n"
            + "辩护人孙某，浙江某某律师事务所律师。\n"
            + "浙江省杭州市西湖区人民检察院以杭西检刑诉〔2015〕100号起诉书指控被告人王某犯盗窃罪，于2015年3月1日向本院提起公诉。\n"
            + "公诉机关指控：……\n本院认为：……判决如下：\n被告人王某犯盗窃罪，判处有期徒刑一年，并处罚金人民币五千元。\n"
            + "审判长　周某\n人民陪审员　吴某\n二〇一五年六月十日\n书记员　冯某\n");
        assertArrayEquals(new int[] {2, 3, 4, 5, 5, 5, 6, 0, 0, 10, 11, 11, 12, 11}, types(lines));
        assertArrayEquals(new int[] {1, 2, 5}, lines.subList(3, 6).stream().mapToInt(l -> ((PersonTaggedLine) l).person_type).toArray());
        // The presiding judge and the people's assessor share type 11 but differ in person_type, 6
        // and 7.
        assertEquals(6, ((PersonTaggedLine) lines.get(10)).person_type);
        assertEquals(7, ((PersonTaggedLine) lines.get(11)).person_type);

        // The changed HEAD still gives a line tagged 2, and this appeal sample has no pleadings,
        // so only the court-opinion line is 0.
        lines = tag(HEAD.replace("西湖区", "中级") + "民事判决书\n（2015）浙杭民终字第456号\n"
            + "上诉人（原审被告）杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
            + "被上诉人（原审原告）张三，男，1980年1月1日出生，汉族，住浙江省杭州市西湖区。\n"
            + "上诉人杭州某某贸易有限公司因与被上诉人张三买卖合同纠纷一案，不服浙江省杭州市西湖区人民法院（2015）杭西民初字第123号民事判决，向本院提起上诉。\n"
            + "本院认为：……判决如下：\n驳回上诉，维持原判。\n本判决为终审判决。\n" + TAIL);
        assertArrayEquals(new int[] {2, 3, 4, 5, 5, 6, 0, 10, 10, 11, 12, 11}, types(lines));
        // A role followed by the original-trial role in full-width brackets splits into four tags,
        // and the bracketed role becomes a tag of its own.
        assertEquals(Arrays.asList("上诉人", "原审被告", "杭州某某贸易有限公司", "住所地浙江省杭州市西湖区文三路1号"), lines.get(3).tags);
        assertEquals(2, ((PersonTaggedLine) lines.get(4)).person_type);
    }

    @Test
    void mediationWithoutCourtOpinionKeepsItsProceedings() {
        // 无“本院认为”“本院查明”时，判决结果从审理经过之后开始找
        List<TaggedLine> lines = tag(HEAD + "民事调解书\n（2015）杭西民初字第125号\n"
            + "原告张三，男，1980年1月1日出生，汉族，住浙江省杭州市西湖区。\n"
            + "被告李明，男，1982年3月4日出生，汉族，住浙江省杭州市西湖区。\n"
            + "原告张三与被告李明民间借贷纠纷一案，本院于2015年3月1日立案受理。\n"
            + "本案审理过程中，经本院主持调解，双方当事人自愿达成如下协议：\n"
            + "一、被告李明于2015年5月30日前归还原告张三借款20000元；\n二、案件受理费150元，由被告李明负担。\n" + TAIL);
        // The sentence that introduces the agreement stays 0, and both numbered items become 10
        // although no court-opinion line precedes them.
        assertArrayEquals(new int[] {2, 3, 4, 5, 5, 6, 0, 10, 10, 11, 12, 11}, types(lines));
    }

    @Test
    void publicNoticeAndEnforcementProceedings() {
        List<TaggedLine> lines = tag(HEAD + "民事判决书\n（2015）杭西民催字第5号\n"
            + "申请人杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
            + "申请人杭州某某贸易有限公司因遗失银行承兑汇票一张，于2015年3月1日向本院申请公示催告。\n"
            + "本院认为：……判决如下：\n宣告票据号码为1020005221558470的银行承兑汇票无效。\n" + TAIL);
        // With a single party, the type 6 line follows it directly, and the one ruling line is 10.
        assertArrayEquals(new int[] {2, 3, 4, 5, 6, 0, 10, 11, 12, 11}, types(lines));
        lines = tag(HEAD + "执行裁定书\n（2015）杭西执字第789号\n申请执行人张三，住浙江省杭州市西湖区。\n"
            + "被执行人杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
            + "申请执行人张三与被执行人杭州某某贸易有限公司买卖合同纠纷一案，本院作出的民事判决书已经发生法律效力。\n"
            + "本院认为：……裁定如下：\n终结本次执行程序。\n" + TAIL);
        // In the enforcement sample, the applicant gets person_type 1 and the party subject to
        // enforcement gets 2.
        assertArrayEquals(new int[] {2, 3, 4, 5, 5, 6, 0, 10, 11, 12, 11}, types(lines));
        assertArrayEquals(new int[] {1, 2}, lines.subList(3, 5).stream().mapToInt(l -> ((PersonTaggedLine) l).person_type).toArray());
    }

    @Test
    void matchDsrAndMatchSpry() {
        // 非律师代理人为 4，两个律师代理人、律所与“律师”分开
        assertEquals(4, RegexUtil.matchDsr("委托代理人李明,系原告之子。").person_type);
        // Two agents joined by the enumeration comma each get their own tag, followed by the firm
        // and the title.
        PersonTaggedLine ls = RegexUtil.matchDsr("委托代理人李四、王二,浙江某某律师事务所律师。");
        assertEquals(5, ls.person_type);
        assertEquals(Arrays.asList("委托代理人", "李四", "王二", "浙江某某律师事务所", "律师"), ls.tags);
        assertEquals(3, RegexUtil.matchDsr("第三人杭州某某物业有限公司,住所地杭州市。").person_type);
        // Text that is neither a party line nor a staff line gives null.
        assertNull(RegexUtil.matchDsr("本院认为:……"));
        assertNull(RegexUtil.matchSpry("如不服本判决"));
        assertEquals(8, RegexUtil.matchSpry("书记员钱七").person_type);
    }
}
