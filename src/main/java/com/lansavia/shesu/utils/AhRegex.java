/*
 * Normalizes the case-number forms in a text with WsAJUtil.normalize_ah, then returns the first
 * match of RegexUtil.regex_caseid_complex in the normalized text, or null.
 */
package com.lansavia.shesu.utils;

import com.lansavia.shesu.ws.util.RegexUtil;
import com.lansavia.shesu.ws.util.WsAJUtil;

import java.util.regex.Matcher;

/**
 * 案号的统一写法
 */
public class AhRegex {

	/**
	 * 取文本中的第一个案号，括号、全角字符、空白按 normalize_ah 统一；不含案号时返回null
	 */
	public static String regexAH(String text) {
		String ah = WsAJUtil.normalize_ah(text);
		if (ah == null) {
			return null;
		}
		Matcher m = RegexUtil.regex_caseid_complex.matcher(ah);
		return m.find() ? m.group() : null;
	}
}
