/*
 * Converts amount text to a double: extractNum reads a leading Arabic number, extractChNum builds
 * a Chinese-numeral amount by accumulating units, and digit maps one character to its value.
 */
package com.lansavia.shesu.wsdoc.parser.je;

/**
 * 金额文本转数字
 */
public class NumberConvertUtil {

	private static final String CH_DIGITS = "〇零一二三四五六七八九";
	private static final String CH_DIGITS_UPPER = "〇零壹贰叁肆伍陆柒捌玖";

	/**
	 * 阿拉伯数字金额，例如 "1,234.5元"、"3万元"、"5000余元"；无数字时返回0
	 */
	public static double extractNum(String text) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		// Digits and dots are collected from the start, with commas and whitespace skipped; i
		// stops at the first other character, so "人民币5元" yields no digits and returns 0.
		for (; i < text.length(); i++) {
			char ch = text.charAt(i);
			if ((ch >= '0' && ch <= '9') || ch == '.') {
				sb.append(ch);
			} else if (ch != ',' && ch != '，' && !Character.isWhitespace(ch)) {
				break;
			}
		}
		if (sb.length() == 0) {
			return 0;
		}
		double num;
		try {
			num = Double.parseDouble(sb.toString());
		} catch (NumberFormatException e) {
			return 0;
		}
		// 数字后的“万”
		if (text.indexOf('万', i) >= 0) {
			num *= 10000;
		}
		return num;
	}

	/**
	 * 汉字数字金额，可夹杂阿拉伯数字，例如 "一万二千三百元"、"壹佰零伍元"、"3万5千元"、"五"；其他字符忽略
	 */
	public static double extractChNum(String text) {
		double total = 0;	// 亿、万已结算的部分
		double section = 0;	// 万以下已结算的部分
		double number = 0;	// 当前数字
		for (int i = 0; i < text.length(); i++) {
			char ch = text.charAt(i);
			int d = digit(ch);
			if (d >= 0) {
				number = number * 10 + d;
				continue;
			}
			int unit = 0;
			switch (ch) {
			case '十':
			case '拾':
				unit = 10;
				break;
			case '百':
			case '佰':
				unit = 100;
				break;
			case '千':
			case '仟':
				unit = 1000;
				break;
			case '万':
			case '萬':
				// 万 closes the part below ten thousand: in "一万二千三百", 一 becomes 10000 here, then 二千
				// and 三百 build section up to 2300, giving 12300.
				total += (section + number) * 10000;
				section = number = 0;
				continue;
			case '亿':
			case '億':
				// 亿 scales everything read so far, including any total already built from 万.
				total = (total + section + number) * 100000000;
				section = number = 0;
				continue;
			default:
				continue;
			}
			// “十五”中的十前面没有数字
			section += (number == 0 ? 1 : number) * unit;
			number = 0;
		}
		return total + section + number;
	}

	private static int digit(char ch) {
		if (ch >= '0' && ch <= '9') {
			return ch - '0';
		}
		if (ch == '两') {
			return 2;
		}
		int p = CH_DIGITS.indexOf(ch);
		if (p < 0) {
			p = CH_DIGITS_UPPER.indexOf(ch);
		}
		// 〇 与 零 都是 0
		return p < 0 ? -1 : Math.max(p - 1, 0);
	}
}
