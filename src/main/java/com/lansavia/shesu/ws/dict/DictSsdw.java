/*
 * Maps a party's title to a litigation-role code, using tables keyed by case type and trial stage.
 * buildSsdwMap reads a resource made of type= header lines, each followed by tab-separated role
 * and name-pattern lines; two such tables are built at class load. getSsdwByStage picks a table by
 * fyb, tries an exact lookup, then the longest key that ends the title, and logs every lookup
 * without an exact hit.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.shesu.ws.util.RegexExpand;
import com.lansavia.shesu.wsdoc.bean.IDName;
import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.NumberUtil;
import com.lansavia.utils.SafeUtil;
import com.lansavia.utils.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p/>
 * 诉讼地位（ssdw）字典。按案件类型和审理阶段，根据称谓确定诉讼地位。
 */
public class DictSsdw {
	private static DictLogger logger = new DictLogger("DictSsdw");

	private static TreeMap<Integer, HashMap<String, Integer>> _maps_casestage_09 = buildSsdwMap("ssdw09.txt", true);
	private static TreeMap<Integer, HashMap<String, Integer>> _maps_casestage_15 = buildSsdwMap("ssdw15.txt", true);

	/** 创建称谓到诉讼地位的映射关系 */
	private static TreeMap<Integer, HashMap<String, Integer>> buildSsdwMap(String file, boolean byCaseStage) {
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictSsdw.class.getClassLoader().getResourceAsStream(file);
			if (input != null) {
				TreeMap<Integer, HashMap<String, Integer>> maps = new TreeMap<>();
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line = null;
				ArrayList<String> ll = new ArrayList<>();
				// key names the table for the current header and is null while no valid header is
				// in force, so data lines before any header or after a malformed one are skipped.
				Integer key = null, ssdw;
				ArrayList<String> names = new ArrayList<>();
				while ((line = reader.readLine()) != null) {
					line = line.trim();
					if (line.isEmpty() || line.charAt(0) == '#') {
						continue;
					}
					ll.clear();
					if (line.startsWith("type=")) {
						key = null;
						StringUtil.splitToList(ll, line.substring(5), ',', false);
						if (ll.size() == 3) {
							// Example: type=2,x,3 gives 2<<8|3, which is 515; stages must stay
							// below 256 or they spill into the type bits.
							if (byCaseStage) {
								// 案件类型占高位，审理阶段占低8位
								key = (NumberUtil.parseInt(ll.get(0)) << 8) | NumberUtil.parseInt(ll.get(2));
							} else {
								key = NumberUtil.parseInt(ll.get(1));
							}
						}
					} else if (key != null) {
						StringUtil.splitToList(ll, line, '\t', false);
						if (ll.size() == 2) {
							ssdw = NumberUtil.parseInt(ll.get(0));
							// Every name the pattern expands to maps to the same role; a later
							// line with the same name overwrites it.
							RegexExpand.expandToList(names, ll.get(1));
							HashMap<String, Integer> case_map = maps.get(key);
							if (case_map == null) {
								case_map = new HashMap<>();
								maps.put(key, case_map);
							}
							for (String s : names) {
								case_map.put(s, ssdw);
							}
						}
					}
				}
				reader.close();
				reader = null;
				return maps;
			}
		} finally {
			SafeUtil.close(reader);
			SafeUtil.close(input);
		}
		return null;
	}

	/**
	 * 根据称谓确定诉讼地位，先精确匹配，再取最长的后缀匹配。
	 * 
	 * @param ssdw
	 * @param fyb
	 * @param caseType
	 * @param caseStage
	 * @return null表示查询失败。
	 */
	public static IDName getSsdwByStage(String ssdw, int fyb, int caseType, int caseStage) {
		if (ssdw == null) {
			return null;
		}
		boolean match = false;
		try {
			HashMap<String, Integer> map = null;
			// Same packing as the loader, so caseType 2 and caseStage 3 look up key 515.
			Integer key = (caseType << 8) | caseStage;
			// When fyb is 9 but its table did not load, control falls through to the 15 table.
			if (fyb == 9 && _maps_casestage_09 != null) {
				map = _maps_casestage_09.get(key);
			} else if (_maps_casestage_15 != null) {
				map = _maps_casestage_15.get(key);
			}
			if (map != null) {
				Integer n = map.get(ssdw);
				if (n != null) { // 精确匹配
					match = true;
					return new IDName(n, ssdw);
				} else { // 后缀匹配，取最长的后缀
					Map.Entry<String, Integer> matched = null;
					int length = 0;
					Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
					Map.Entry<String, Integer> entry;
					while (it.hasNext()) {
						entry = it.next();
						// Only strictly longer keys replace the match, so the longest suffix wins
						// and ties keep the first in HashMap order.
						if (entry.getKey().length() > length && ssdw.endsWith(entry.getKey())) {
							length = entry.getKey().length();
							matched = entry;
						}
					}
					// The returned name is the matched key, not the full title.
					return matched != null ? new IDName(matched.getValue(), matched.getKey()) : null;
				}
			}
			return null;
		} finally {
			// match is set only on an exact hit, so suffix hits and failures are both logged; a
			// null title returns before the try and is not logged.
			if (!match) {
				StringBuilder sb = new StringBuilder();
				sb.append("fyb").append(fyb).append(':').append(caseType).append(',').append(caseStage).append(':').append(ssdw);
				logger.warnKey(sb.toString());
			}
		}
	}
}
