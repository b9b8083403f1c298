/*
 * Tests JeParser: reading one amount from text, and summing the amounts of result lines for the
 * civil, enforcement and criminal case types passed to the constructor.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.wsdoc.elements.JE;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class JeParserTest {

	@Test
	void parseJeAndFindJeReadOneAmount() {
		// Arabic and Chinese numerals, 万, 余 and 角/分 parts all convert; a zero amount yields null
		// rather than 0.
		assertEquals(1234.5, JeParser.parseJe("1,234.5元"));
		assertEquals(30000.0, JeParser.parseJe("3万元"));
		assertEquals(5000.0, JeParser.parseJe("5000余元"));
		assertEquals(12300.0, JeParser.parseJe("一万二千三百元"));
		assertEquals(105.0, JeParser.parseJe("壹佰零伍元"));
		assertEquals(35000.0, JeParser.parseJe("3万5千元"));
		assertEquals(12.53, JeParser.parseJe("12元5角3分"), 1e-9);
		assertNull(JeParser.parseJe("0元"));
		// findJe skips the date and takes the amount; a sentence without an amount yields null.
		assertEquals(1234.5, JeParser.findJe("于2015年3月1日前支付货款人民币1,234.5元及利息"));
		assertNull(JeParser.findJe("驳回原告的诉讼请求"));
	}

	@Test
	void civilResultLinesAddUpAndSkipDismissal() {
		JE je = new JeParser(300).getJaje(List.of(
				"一、被告甲于本判决生效之日起十日内支付原告乙货款50000元；",
				"二、被告甲赔偿原告乙损失一万二千三百元；",
				"三、被告甲支付原告乙违约金3万元；",
				"四、被告甲返还原告乙押金12元5角3分；",
				"五、驳回原告乙要求被告甲支付利息10000元的诉讼请求。",
				"案件受理费1050元，由被告甲负担。"));
		// 50000 + 12300 + 30000 + 12.53 = 92312.53: the dismissed 10000 and the court fee are left
		// out.
		assertEquals(92312.53, je.money, 1e-6);
		assertNull(je.money_inc);
		// With only a dismissal the total is null, not 0.
		assertNull(new JeParser(300).getJaje(List.of("驳回原告乙要求被告甲支付货款50000元的诉讼请求。")).money);
		// 垫付 is no 支付: the plaintiff's advance is returned, not paid back by the plaintiff
		assertEquals(5000.0, new JeParser(300).getJaje(List.of("一、被告甲返还原告乙垫付给被告甲的工程款5000元；")).money);
	}

	@Test
	void totalsCountOnceNotWithTheirItems() {
		JeParser p = new JeParser(300);
		// A 合计 total counts once without its listed items, and a line totalling earlier items
		// keeps the sum at 70000 instead of 140000.
		assertEquals(80000.0, p.getJaje(List.of(
				"一、被告甲赔偿原告乙各项损失合计80000元，其中医疗费30000元、误工费50000元；")).money);
		assertEquals(70000.0, p.getJaje(List.of("一、被告甲支付原告乙货款50000元；",
				"二、被告甲赔偿原告乙损失20000元；",
				"三、以上第一、二项合计70000元，于本判决生效之日起十日内付清。")).money);
	}

	@Test
	void documentTextIsReadFromTheResultHeadingToItsEnd() {
		String ws = "浙江省杭州市西湖区人民法院\n民事判决书\n原告张三诉称：被告欠货款60000元。\n"
				+ "本院认为：……判决如下：\n一、被告杭州某某贸易有限公司于本判决生效之日起十日内支付原告张三货款50000元；\n"
				+ "二、驳回原告张三的其他诉讼请求。\n案件受理费1050元，由被告杭州某某贸易有限公司负担。\n审判员　赵六\n";
		// Only text after 判决如下 is read, so the 60000 in the claim is ignored.
		assertEquals(50000.0, new JeParser(300).getJaje(ws).money);
	}

	@Test
	void enforcementCountsTransferredNotFrozenOrPurpose() {
		JE je = new JeParser(1000).getJaje(List.of(
				"一、冻结被执行人甲在中国工商银行的存款80000元，划拨其中的30000元；",
				"二、扣划被执行人甲的存款20000元，用于清偿申请执行人乙借款本金15000元。"));
		// Transferred 30000 plus deducted 20000 give 50000; the frozen 80000 and the 15000 purpose
		// are not counted.
		assertEquals(50000.0, je.money);
	}

	@Test
	void criminalFineInMoneyCivilCompensationInMoneyInc() {
		JE je = new JeParser(200).getJaje(List.of(
				"一、被告人甲犯盗窃罪，判处有期徒刑一年，并处罚金人民币五千元；",
				"二、被告人甲赔偿附带民事诉讼原告人乙经济损失合计人民币12000元，其中医疗费8000元、误工费4000元。"));
		// The fine goes to money and the compensation total to money_inc, without its items.
		assertEquals(5000.0, je.money);
		assertEquals(12000.0, je.money_inc);
	}
}
