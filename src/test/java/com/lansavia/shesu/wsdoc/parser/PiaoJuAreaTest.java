/*
 * Tests extraction of lost-bill details (PiaoJu) from public-notice judgments and notices,
 * PiaoJuParser.parsePiaoJu on single lines, and DictXzqhdm.getAreaCode, which maps an address and
 * a date to the area code in force on that date.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.ws.dict.DictXzqhdm;
import com.lansavia.shesu.wsdoc.WsDoc;
import com.lansavia.shesu.wsdoc.elements.PiaoJu;
import org.junit.jupiter.api.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PiaoJuAreaTest {

	static final String SQR = "杭州某某贸易有限公司";
	static final String HM = "1020005221558470";

	/**
	 * Bill details sit in the 本院查明 paragraph as 为-joined phrases; the result line repeats the
	 * number.
	 */
	static final String JUDGMENT = "浙江省杭州市西湖区人民法院\n民事判决书\n（2015）杭西民催字第5号\n"
			+ "申请人杭州某某贸易有限公司，住所地浙江省杭州市西湖区文三路1号。\n"
			+ "申请人杭州某某贸易有限公司因遗失银行承兑汇票一张，于2015年3月1日向本院申请公示催告。本院依法发出公告，公示催告期间无人申报权利。\n"
			+ "本院查明：申请人遗失的银行承兑汇票，票据号码为1020005221558470，票面金额为100000元，"
			+ "出票日期为2015年1月5日，汇票到期日为2015年7月5日，出票人为杭州某某机械有限公司，"
			+ "收款人为杭州某某贸易有限公司，付款银行为中国工商银行杭州西湖支行。\n"
			+ "本院认为，申请人的申请符合法律规定，判决如下：\n"
			+ "宣告申请人杭州某某贸易有限公司持有的号码为1020005221558470的银行承兑汇票无效。\n"
			+ "审判员　赵六\n二〇一五年六月八日\n书记员　钱七\n";

	/**
	 * The same bill in a notice, with colon labels instead of 为.
	 */
	static final String NOTICE = "浙江省杭州市西湖区人民法院\n公告\n（2015）杭西民催字第5号\n"
			+ "申请人杭州某某贸易有限公司因遗失银行承兑汇票一张，向本院申请公示催告，本院决定受理。现予公告。\n"
			+ "一、公示催告申请人：杭州某某贸易有限公司。\n"
			+ "二、公示催告的票据：银行承兑汇票，票据号码：1020005221558470，票面金额：100000元，"
			+ "出票日期：2015年1月5日，汇票到期日：2015年7月5日，出票人：杭州某某机械有限公司，"
			+ "收款人：杭州某某贸易有限公司，付款银行：中国工商银行杭州西湖支行。\n"
			+ "三、申报权利的期间：自公告之日起六十日内。\n"
			+ "特此公告。\n二〇一五年三月五日\n";

	/**
	 * Null-safe year-month-day formatting in the default time zone.
	 */
	static String ymd(Date d) {
		return d == null ? null : new SimpleDateFormat("yyyy-MM-dd").format(d);
	}

	/**
	 * The applicant is both payee and sqr, checked against the same constant.
	 */
	static void assertBill(PiaoJu pj) {
		assertNotNull(pj);
		assertEquals("银行承兑汇票", pj.lx);
		assertEquals(HM, pj.hm);
		assertEquals(100000.0, pj.je);
		assertEquals("2015-01-05", ymd(pj.cprq));
		assertEquals("2015-07-05", ymd(pj.dqrq));
		assertEquals("杭州某某机械有限公司", pj.cpr);
		assertEquals(SQR, pj.skr);
		assertEquals("中国工商银行杭州西湖支行", pj.fkyh);
		assertEquals(SQR, pj.sqr);
	}

	@Test
	void judgmentOfPublicNoticeCaseGivesBill() {
		WsDoc doc = WsDocParser.parse(JUDGMENT);
		// The 民催 case number gives subtype 326, and the bill is fetched by its class from the
		// extra elements.
		assertEquals(326, doc.getCaseSubType());
		assertBill(doc.getExtraElement(PiaoJu.class));
	}

	@Test
	void noticeOfPublicNoticeCaseGivesBill() {
		WsDoc doc = WsDocParser.parse(NOTICE);
		assertEquals(326, doc.getCaseSubType());
		assertBill(doc.getExtraElement(PiaoJu.class));
		// 金额后文中"分行"的分不算作金额的分
		PiaoJu pj = WsDocParser.parse("浙江省杭州市西湖区人民法院\n公告\n（2015）杭西民催字第6号\n"
				+ "申请人杭州云帆电子有限公司因遗失商业承兑汇票一张，向本院申请公示催告。本院决定受理。"
				+ "依照《中华人民共和国民事诉讼法》第二百一十九条规定，现予公告。\n"
				+ "票据号码为00100062和00100063，票面金额为人民币5万元，出票日期为2015年2月2日，到期日为2015年8月2日，"
				+ "出票人为杭州海天实业有限公司，收款人为杭州云帆电子有限公司，付款银行为招商银行杭州分行。\n"
				+ "自公告之日起60日内，利害关系人应向本院申报权利。\n二〇一五年三月十日\n").getExtraElement(PiaoJu.class);
		// Two numbers joined by 和 come back comma-joined, and 5万元 is read as 50000.
		assertEquals("商业承兑汇票", pj.lx);
		assertEquals("00100062,00100063", pj.hm);
		assertEquals(50000.0, pj.je);
	}

	@Test
	void numbersJoinedByHeAreCommaJoinedAndReadingStopsAtResult() {
		// Reading stops at the 判决如下 line, so the number in the 宣告 line is not added.
		PiaoJu pj = PiaoJuParser.parsePiaoJu(List.of(
				"申请人遗失银行承兑汇票两张，票据号码为1020005221558470和1020005221558471。",
				"本院认为，申请人的申请符合法律规定，判决如下：",
				"宣告号码为1020005229999999的银行承兑汇票无效。"), SQR);
		assertEquals("1020005221558470,1020005221558471", pj.hm);
		// 汇票以外的号码: 片段以量词结尾
		assertEquals("10203040,10203041", PiaoJuParser.parsePiaoJu(List.of(
				"申请人遗失转账支票两张，号码为10203040张和10203041张。"), SQR).hm);
		// No number anywhere gives null rather than an empty bill.
		assertNull(PiaoJuParser.parsePiaoJu(List.of("申请人遗失银行承兑汇票一张。"), SQR));
	}

	@Test
	void bankNameWithoutLabelAndApplicantAsHolder() {
		// Without a 付款银行 label the bank is taken from the name before 承兑, and the applicant
		// becomes the holder cyr.
		PiaoJu pj = PiaoJuParser.parsePiaoJu(List.of(
				"申请人持有的中国工商银行杭州西湖支行承兑的银行承兑汇票一张，票据号码为1020005221558470。"), SQR);
		assertEquals("中国工商银行杭州西湖支行", pj.fkyh);
		assertEquals(SQR, pj.cyr);
	}

	@Test
	void areaCodeInForceOnDate() {
		// A district named in the address yields its own code; an address outside the table gives
		// 0.
		assertEquals(330106, DictXzqhdm.getAreaCode("浙江省杭州市西湖区文三路1号", "2016-01-01"));
		// The same place yields different codes on either side of a change date.
		assertEquals(330183, DictXzqhdm.getAreaCode("浙江省杭州市富阳银湖街道", "2014-06-01"));
		assertEquals(330111, DictXzqhdm.getAreaCode("浙江省杭州市富阳银湖街道", "2016-06-01"));
		assertEquals(0, DictXzqhdm.getAreaCode("火星某某路1号", "2016-01-01"));
	}

	@Test
	void areaKeysAndCodeChangeDates() {
		// 富阳：县至1994-01-17，市至2015-02-08，区自2015-02-09
		assertEquals(330123, DictXzqhdm.getAreaCode("浙江富阳", "1990-01-01"));
		assertEquals(330183, DictXzqhdm.getAreaCode("浙江富阳", "1994-01-18"));
		// Compact and slash-separated date strings are accepted as well as dashed ones.
		assertEquals(330183, DictXzqhdm.getAreaCode("浙江富阳", "20150208"));
		assertEquals(330111, DictXzqhdm.getAreaCode("浙江富阳", "2015/2/9"));
		// 带后缀的全名只有一个代码，不看日期
		assertEquals(330183, DictXzqhdm.getAreaCode("浙江省杭州市富阳市", "2016-01-01"));
		// 区县不在表里时取市一级；省名加区县名也能找到
		assertEquals(330100, DictXzqhdm.getAreaCode("浙江省杭州市滨江区", "2016-01-01"));
		// The same district name under two provinces resolves by the province or city in front of
		// it.
		assertEquals(110105, DictXzqhdm.getAreaCode("北京市朝阳区建国路1号", "2016-01-01"));
		assertEquals(220104, DictXzqhdm.getAreaCode("吉林省长春市朝阳区", "2016-01-01"));
	}
}
