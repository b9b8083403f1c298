/*
 * Loads surname characters from person_name.txt into a set at class load and judges whether a
 * string may be a person's name from its length and first character. Without the resource the set
 * stays null and every check returns false.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.NumberUtil;
import com.lansavia.utils.SafeUtil;

import java.io.InputStream;
import java.util.HashSet;

/**
 * <p/>
 * 人名字典。包含所有的姓。<br>
 * 有了这些姓，就有了人名切分的能力。<br>
 * <p/>
 * 字典文件中可用 max_length=N 指定人名长度上限（默认4，不含）。
 */
public class DictPersonName {
	private static int _name_max_length = 4;
	private static HashSet<Character> _nameSet = null;

	static {
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictAy.class.getClassLoader().getResourceAsStream("person_name.txt");
			if (input != null) {
				_nameSet = new HashSet<>();
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line;
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (!line.isEmpty() && line.charAt(0) != '#') {
						if (line.startsWith("max_length=")) {
							// Eleven is the length of the max_length= prefix; values of zero or
							// below keep the current limit.
							int i = NumberUtil.parseInt(line.substring(11));
							if (i > 0) {
								_name_max_length = i;
							}
						} else {
							// Every character of any other line counts as a surname.
							for (int i = 0; i < line.length(); i++) {
								_nameSet.add(line.charAt(i));
							}
						}
					}
				}
				reader.close();
				reader = null;
			}
		} finally {
			SafeUtil.close(reader);
			SafeUtil.close(input);
		}
	}

	/**
	 * @return boolean 是否可能是人名。长度至少2个字且小于长度上限，并且首字是字典中的姓。<br>
	 */
	public static boolean isPersonName(String str) {
		// With the default limit of 4, only strings of two or three characters pass the length
		// test.
		if (_nameSet == null || str.length() < 2 || str.length() >= _name_max_length) {
			return false;
		}
		return _nameSet.contains(str.charAt(0));
	}
}
