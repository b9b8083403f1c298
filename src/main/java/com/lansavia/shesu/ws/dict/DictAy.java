/*
 * Finds the cause of action named in document text, using one SearchTrie each for civil, criminal
 * and administrative cases, all built once in the static initializer. buildTrie merges two
 * resource files per kind into one name-keyed map, reading the file with the four-field layout
 * first, then builds the trie from that map. A name seen twice keeps the larger ay. A name ending
 * in the kind's suffix is also keyed without the suffix, so shorter mentions match too. get picks
 * a trie by case type code and returns the first match found while scanning the lines in order.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.file.StreamBufferedReader;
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
import java.util.List;
import java.util.Map;

public class DictAy
{
	public static class AyInfo implements Comparable<AyInfo>
	{
		public int ay;
		public int sjay;
		public String name;

		@Override
		public int compareTo(AyInfo o) {
			return this.ay - o.ay;
		}
		
		@Override
		public AyInfo clone() {
			AyInfo ay = new AyInfo();
			ay.ay = this.ay;
			ay.sjay = this.sjay;
			ay.name = this.name;
			return ay;
		}
	}
	
	private static SearchTrie<AyInfo> buildTrie(String file15, String file09, String optional)
	{
		HashMap<String, AyInfo> map = new HashMap<String, AyInfo>();
		buildMap(map, file15, optional, true);
		buildMap(map, file09, optional, false);
		if (map.size() > 0) {
			WritableTrie<AyInfo> wt = new WritableTrie<AyInfo>();
			Iterator<Map.Entry<String, AyInfo>> it = map.entrySet().iterator();
			while (it.hasNext())
			{
				Map.Entry<String, AyInfo> entry = it.next();
				wt.addKeyword(entry.getKey(), entry.getValue());
			}
			return SearchTrie.fromWritableTrie(wt);
		}
		
		return null;
	}
	
	private static void buildMap(Map<String, AyInfo> map, String file, String optional, boolean fyb15)
	{
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictAy.class.getClassLoader().getResourceAsStream(file);
			if (input != null)
			{
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line;
				ArrayList<String> ll = new ArrayList<String>();
				while ((line = reader.readLine()) != null)
				{
					line = line.trim();
					if (line.isEmpty() || line.charAt(0) == '#') continue;
					ll.clear();
					AyInfo tt = null;
					StringUtil.splitToList(ll, line, '\t', false);
					// The first file passed has the name in the fourth field and the second file
					// has it in the third. In both, ay and sjay are the first two fields.
					if (fyb15)
					{
						if (ll.size() >= 4)
						{
							tt = new AyInfo();
							tt.ay = NumberUtil.parseInt(ll.get(0));
							tt.sjay = NumberUtil.parseInt(ll.get(1));
							tt.name = ll.get(3);
						}
					}
					else {
						if (ll.size() >= 3)
						{
							tt = new AyInfo();
							tt.ay = NumberUtil.parseInt(ll.get(0));
							tt.sjay = NumberUtil.parseInt(ll.get(1));
							tt.name = ll.get(2);
						}
					}
					if (tt != null)
					{
					    // Entries are updated in place, so a duplicate with a larger ay changes an
					    // object already in the map, possibly also stored under a suffix-free key.
					    // Otherwise tt becomes the stored entry so the suffix step below works on
					    // it.
					    AyInfo ay = map.get(tt.name);
				        if (ay == null) {
				            map.put(tt.name, tt);
				        }
				        else if (tt.ay > ay.ay) {
				            ay.ay = tt.ay;
				            ay.sjay = tt.sjay;
				        }
				        else {
				            tt = ay;
				        }
			            // Example with suffix 纠纷: 买卖纠纷 (length 4) is also stored under 买卖 as the
			            // same object. If that shorter key already exists with a smaller ay, its
			            // ay, sjay and name are overwritten with the longer entry's.
			            if (optional != null && tt.name.length() > 3 && tt.name.endsWith(optional))
			            {
			                String name = tt.name.substring(0, tt.name.length() - optional.length());
	                        ay = map.get(name);
	                        if (ay == null) {
	                            map.put(name, tt);
	                        }
	                        else if (tt.ay > ay.ay) {
	                            ay.ay = tt.ay;
	                            ay.sjay = tt.sjay;
	                            ay.name = tt.name;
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

	private static SearchTrie<AyInfo> _trie_minshi = null;
	private static SearchTrie<AyInfo> _trie_xingshi = null;
	private static SearchTrie<AyInfo> _trie_xingzheng = null;
	
	/**
	 * 根据原文取法院案由
	 * @param lines
	 * @param caseType 400=行政 200=刑事 300=民事
	 * @return
	 */
	public static AyInfo get(List<String> lines, int caseType)
	{
		SearchTrie<AyInfo> _trie = null;
		// Codes other than 200, 300 and 400 return null without scanning.
		switch (caseType) {
		case 200:
			_trie = _trie_xingshi;
			break;
		case 300:
			_trie = _trie_minshi;
			break;
		case 400:
			_trie = _trie_xingzheng;
			break;
		default:
			return null;
		}
		for (String line : lines)
		{
			ITrie.LongestKeyword<AyInfo> k = _trie.matchFirstLongestKeyword(line);
			if (k != null)
			{
				return k.data;
			}
		}
		return null;
	}
	
	static {
		_trie_minshi = buildTrie("ay_minshi15.txt", "ay_minshi09.txt", "纠纷");
		_trie_xingshi = buildTrie("ay_xingshi15.txt", "ay_xingshi09.txt", "罪");
		_trie_xingzheng = buildTrie("ay_xingzheng15.txt", "ay_xingzheng09.txt", null);
	}
}
