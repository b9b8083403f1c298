/*
 * Loads a character-to-digit table from the numbers.txt resource once, at class load, and offers
 * two replacements built on it. replaceNumberChars swaps each mapped character one for one.
 * replaceDateNumberChars also expands the tens characters and drops spaces, so that spelled dates
 * become digit strings. Both methods read the shared static map and return the input instance
 * itself when nothing was replaced.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.configuration.PropertiesHelper;
import com.lansavia.utils.CharsetUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

/**
 * <p/>
 * 字符映射。<br>
 * 将汉字数字等字符映射为0~9，例如：零->0, 贰元->2元
 */
public class DictNumbers {
	/**
	 * Maps each source character to its digit; only the static block fills it.
	 */
	private static HashMap<Character, Character> _map = null;

	static {
		try {
			Properties props = PropertiesHelper.getProperties(DictTitleFy.class.getClassLoader().getResourceAsStream("numbers.txt"), CharsetUtil.UTF8);
			_map = new HashMap<>();
			Iterator<Map.Entry<Object, Object>> it = props.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry<Object, Object> entry = it.next();
				// The key's first character is the target and every character of the value maps to
				// it, so a value listing several variants gives several entries.
				Character ch = entry.getKey().toString().charAt(0);
				String s = entry.getValue().toString();
				for (int i = 0; i < s.length(); i++) {
					_map.put(s.charAt(i), ch);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 汉字数字转换为0~9，逐字替换，保留原本的顺序
	 */
	public static String replaceNumberChars(String str) {
		char[] c = str.toCharArray();
		boolean changed = false;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			Character replacement;
			if ((replacement = _map.get(ch)) != null) {
				c[i] = replacement;
				changed = true;
			} else {
				c[i] = ch;
			}
		}
		if (changed) {
			return new String(c);
		} else {
			return str;
		}
	}

	/**
	 * 日期中的汉字数字转换为0~9
	 */
	public static String replaceDateNumberChars(String str) {
		StringBuilder sb = new StringBuilder(str.length() + 6);
		boolean changed = false;
		for (int i = 0; i < str.length(); i++) {
			char ch = str.charAt(i);
			boolean end = (i == str.length() - 1);
			switch (ch) {
			case ' ':
				// 空格去掉
				changed = true;
				break;
			case '廿':
				// Twenty becomes 2 when a mapped digit follows and 20 otherwise; at the end of the
				// string, char 0 is looked up instead of a next character.
				ch = end ? 0 : str.charAt(i + 1);
				if (_map.get(ch) != null) {
					sb.append('2');
				} else {
					sb.append("20");
				}
				changed = true;
				break;
			case '卅':
				ch = end ? 0 : str.charAt(i + 1);
				if (_map.get(ch) != null) {
					sb.append('3');
				} else {
					sb.append("30");
				}
				changed = true;
				break;
			case '十':
				ch = end ? 0 : str.charAt(i + 1);
				Character rch = _map.get(ch);
				// Worked cases, if the digit characters are mapped: ten alone gives 10, ten then
				// two gives 12, two then ten gives 20 through the appended 0, and two ten three
				// gives 23 because nothing is appended between two mapped digits.
				if (i > 0) {
					ch = str.charAt(i - 1);
					if (_map.get(ch) != null) {
						if (rch == null) {
							sb.append('0');
						}
					} else {
						sb.append(rch != null ? "1" : "10");
					}
				} else {
					sb.append(rch != null ? "1" : "10");
				}
				changed = true;
				break;
			default: {
				Character c = _map.get(ch);
				if (c != null) {
					sb.append(c);
					changed = true;
				} else {
					sb.append(ch);
				}
				break;
			}
			}
		}
		// Spaces are dropped without appending, so removing one also counts as a change.
		if (changed) {
			return sb.toString();
		} else {
			return str;
		}
	}
}
