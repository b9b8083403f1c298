/*
 * Tests BigWsCheck.isFileOk: small byte or string input passes without inspection, while large
 * input must decode and contain 法院. The same GBK bytes fail once UTF-8 is named as the charset.
 */
package com.lansavia.shesu.ws.util;

import org.junit.jupiter.api.Test;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.*;

class BigWsCheckTest {

	private static final String PARA = "浙江省杭州市西湖区人民法院民事判决书原告张三与被告杭州某某贸易有限公司买卖合同纠纷一案，"
			+ "本院依法适用简易程序，公开开庭进行了审理。判决如下：被告于本判决生效之日起十日内支付原告货款五万元。\n";

	private static String text(int chars) {
		// Repeats PARA chars / PARA.length() + 1 times, so the result is always longer than chars.
		return PARA.repeat(chars / PARA.length() + 1);
	}

	@Test
	void smallInputPassesUnchecked() {
		assertTrue(BigWsCheck.isFileOk(new byte[] { (byte) 0xff, (byte) 0xfe, 1, 2 }));
		assertTrue(BigWsCheck.isFileOk("abc"));
	}

	@Test
	void largeBytesMustDecodeAndHoldCourt() {
		Charset gbk = Charset.forName("GBK");
		String big = text(300 * 1024);
		byte[] data = big.getBytes(gbk);
		// Guards that the data is large enough to reach the checked path.
		assertTrue(data.length > 500 * 1024);
		assertTrue(BigWsCheck.isFileOk(data));
		assertFalse(BigWsCheck.isFileOk(big.replace("法院", "法庭").getBytes(gbk)));
		assertFalse(BigWsCheck.isFileOk(data, StandardCharsets.UTF_8));
	}

	@Test
	void largeStringMustHoldCourt() {
		String big = text(300 * 1000 + 1);
		assertTrue(BigWsCheck.isFileOk(big));
		assertFalse(BigWsCheck.isFileOk(big.replace("法院", "法庭")));
	}
}
