/*
 * Builds a trie of court names from the tab-separated ah_fy.txt resource at class load, each name
 * carrying a court id and an area. get returns the entry for the first longest name found in a
 * title, or null, logging titles that match nothing.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.shesu.ws.util.RegexExpand;
import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.NumberUtil;
import com.lansavia.utils.SafeUtil;
import com.lansavia.utils.StringUtil;
import com.lansavia.utils.trie.ITrie;
import com.lansavia.utils.trie.SearchTrie;
import com.lansavia.utils.trie.WritableTrie;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p/>
 * 法院字典。包含法院标题，及法院的ID和地区。
 */
public class DictTitleFy {
	public static class TitleFy implements Comparable<TitleFy> {
		public int fyid;
		public String name;
		public String area;

		@Override
		public int compareTo(TitleFy o) {
			return this.fyid - o.fyid;
		}
	}

	private static DictLogger logger = new DictLogger("DictTitleFy");
	/**
	 * Stays null unless the file loads with at least one name, and while it is null get returns
	 * null.
	 */
	private static SearchTrie<TitleFy> _trie = null;

	static {
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictTitleFy.class.getClassLoader().getResourceAsStream("ah_fy.txt");
			if (input != null) {
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line;
				HashMap<String, TitleFy> map = new HashMap<>();
				ArrayList<String> ll = new ArrayList<>();
				ArrayList<String> names = new ArrayList<>();
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.charAt(0) == '#') {
						continue;
					}
					ll.clear();
					StringUtil.splitToList(ll, line, '\t', false);
					// Rows with fewer than five columns are skipped; column 2 holds the id, column
					// 3 the area, and column 4 a pattern expanded into several names.
					if (ll.size() >= 5) {
						int fyid = NumberUtil.parseInt(ll.get(2));
						RegexExpand.expandToList(names, ll.get(4));
						TitleFy fy = null;
						for (String name : names) {
							fy = map.get(name);
							// The first row for a name wins; a later row with another id only
							// prints a warning, and one with the same id is ignored.
							if (fy == null) {
								fy = new TitleFy();
								fy.name = name;
								fy.fyid = fyid;
								fy.area = ll.get(3);
								map.put(name, fy);
							} else if (fy.fyid != fyid) {
								System.out.println("WARN: DictTitleFy Repeated: " + name+", fyid: "+fy.fyid+" ? "+fyid);
							}
						}
					}
				}
				reader.close();
				reader = null;
				if (map.size() > 0) {
					WritableTrie<TitleFy> wt = new WritableTrie<>();
					Iterator<Map.Entry<String, TitleFy>> it = map.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry<String, TitleFy> entry = it.next();
						wt.addKeyword(entry.getKey(), entry.getValue());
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
	 * @return TitleFy 如果不能确定，则返回null
	 */
	public static TitleFy get(String title) {
		if (_trie != null) {
			ITrie.LongestKeyword<TitleFy> lk = _trie.matchFirstLongestKeyword(title);
			if (lk != null) {
				return lk.data;
			}
			// 日志
			logger.warnKey(title);
		}
		// Without a loaded trie, null is returned and nothing is logged.
		return null;
	}

}
