/*
 * Keeps a trie of organization names from org_escape.txt so that a string can be split on a
 * delimiter pattern without cutting inside those names. split calls escape, which swaps each found
 * name for a token such as $0$ and collects token-to-Org pairs in a map. split then splits the
 * escaped text, drops empty pieces with compact, and calls reserve on pieces holding a dollar sign
 * to put the names back. Restored names take the parenthesis-converted form stored in str_u, not
 * the text as found.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.text.StringEditor;
import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.SafeUtil;
import com.lansavia.utils.StringUtil;
import com.lansavia.utils.trie.ITrie;
import com.lansavia.utils.trie.SearchTrie;
import com.lansavia.utils.trie.WritableTrie;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * <p/>
 * 机关名的字典，处理起来有些特殊。
 */
public class DictOrgEscape {
	public static class Org implements Comparable<Org> {
		/** 原串 */
		public String str_l;
		/** 原串，英文括号换为中文括号 */
		public String str_u;
		/** 转义串，例如$0$ */
		public String str_esc;

		@Override
		public int compareTo(Org o) {
			return str_l.compareTo(o.str_l);
		}
	}

	private static SearchTrie<Org> _trie = null;

	static {
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictOrgEscape.class.getClassLoader().getResourceAsStream("org_escape.txt");
			if (input != null) {
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line;
				HashMap<String, Org> map = new HashMap<>();
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.charAt(0) == '#') {
						continue;
					}
					if (!map.containsKey(line)) {
						Org org = new Org();
						org.str_l = line;
						StringEditor se = new StringEditor(line);
						// 英文括号，转为中文括号
						se.replace('(', '（').replace(')', '）');
						org.str_u = se.toString();
						// The token number is the count of distinct names read so far, so the
						// first name gets $0$ and the second $1$; a repeated line keeps its first
						// token.
						org.str_esc = "$" + map.size() + "$";
						map.put(org.str_l, org);
					}
				}
				reader.close();
				reader = null;
				if (map.size() > 0) {
					WritableTrie<Org> wt = new WritableTrie<>();
					Iterator<Org> it = map.values().iterator();
					while (it.hasNext()) {
						Org org = it.next();
						// Keys are the lines as read, so a name is found only with the parentheses
						// it has in the file.
						wt.addKeyword(org.str_l, org);
					}
					_trie = SearchTrie.fromWritableTrie(wt);
				}
			}
		} finally {
			SafeUtil.close(reader);
			SafeUtil.close(input);
		}
	}

	/**
	 * 转义。将串中的机关名替换为转义串（例如$0$），避免机关名内部的分隔符把串分裂。
	 * 
	 * @param str
	 * @param map
	 *            输出，转义串到机关名的映射，供 reserve 还原时使用。
	 * @return 转义后的串
	 */
	public static String escape(String str, Map<String, Org> map) {
		if (_trie != null) {
			// 匹配并找到最长串
			LinkedList<ITrie.LongestKeyword<Org>> lk = _trie.matchAllLongestKeywords(str);
			if (lk != null && lk.size() > 0) {
				StringBuilder sb = new StringBuilder(str.length() + 100);
				int last = 0;
				for (ITrie.LongestKeyword<Org> k : lk) {
					// Copies the text between matches; substring needs the matches in ascending,
					// non-overlapping order.
					sb.append(str.substring(last, k.start));
					// 写入转义串
					sb.append(k.data.str_esc);
					last = k.end;
					// The caller's map may already hold this token, in which case the first entry
					// is kept.
					if (!map.containsKey(k.data.str_esc)) {
						map.put(k.data.str_esc, k.data);
					}
				}
				sb.append(str.substring(last));
				return sb.toString();
			}
		}
		return str;
	}

	public static String[] split(String str, Pattern p) {
		TreeMap<String, Org> map = new TreeMap<>();
		String s2 = escape(str, map);
		if (map.isEmpty()) {
			// Nothing was escaped, so the original string is split directly.
			return compact(p.split(str));
		} else {
			String[] ss = compact(p.split(s2));
			for (int i = 0; i < ss.length; i++) {
				// 究竟有没有转义串
				if (ss[i].indexOf('$') >= 0) {
					ss[i] = reserve(ss[i], map);
				}
			}
			return ss;
		}
	}

	public static String reserve(String str, Map<String, Org> map) {
		Iterator<Org> it = map.values().iterator();
		while (it.hasNext()) {
			Org org = it.next();
			// Plain text replacement per token; the closing dollar sign keeps $1$ from matching
			// inside $10$.
			str = str.replace(org.str_esc, org.str_u);
		}
		return str;
	}

	/**
	 * 去掉数组中的空串。没有空串时返回原数组。
	 * 
	 * @param ss
	 * @return
	 */
	public static String[] compact(String[] ss) {
		// Example: pieces empty, a and b count c as 2, so a new two-element array is built; with
		// no empty piece the same array comes back.
		int c = 0;
		for (String s : ss) {
			if (!StringUtil.isEmpty(s)) {
				c++;
			}
		}
		if (ss.length == c) {
			return ss;
		}
		String[] result = new String[c];
		c = 0;
		for (String s : ss) {
			if (!StringUtil.isEmpty(s)) {
				result[c] = s;
				c++;
			}
		}
		return result;
	}
}
