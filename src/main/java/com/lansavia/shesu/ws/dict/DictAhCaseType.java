/*
 * Maps a case-number prefix to a case type, sub type and stage. The static initializer loads these
 * once from the classpath resource ah_case_type.txt into a SearchTrie. Each usable row has four
 * tab-separated fields: three integers, then the prefix. Rows sharing a prefix collapse into one
 * entry. get looks the text up in that trie and returns null when nothing matches or nothing was
 * loaded.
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
import java.util.Map;

public class DictAhCaseType
{
	public static class AhCaseType implements Comparable<AhCaseType>
	{
		public int case_type;
		public int case_sub_type;
		public int case_stage;
		
		@Override
		public int compareTo(AhCaseType o) {
			return this.case_sub_type - o.case_sub_type;
		}
	}
	
	private static SearchTrie<AhCaseType> _trie = null;
	
	/**
	 * Returns the data of the trie's first longest keyword match in ah. It returns null when the
	 * resource was missing, when it held no four-field rows, or when no prefix matches.
	 */
	public static AhCaseType get(String ah)
	{
		if (_trie != null)
		{
			ITrie.LongestKeyword<AhCaseType> lk = _trie.matchFirstLongestKeyword(ah);
			if (lk != null)
			{
				return lk.data;
			}
		}

		return null;
	}
	
	static {
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictAhCaseType.class.getClassLoader().getResourceAsStream("ah_case_type.txt");
			if (input != null)
			{
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line;
				HashMap<String, AhCaseType> map = new HashMap<String, AhCaseType>();
				ArrayList<String> ll = new ArrayList<String>();
				while ((line = reader.readLine()) != null)
				{
					line = line.trim();
					if (line.isEmpty() || line.charAt(0) == '#') continue;
					ll.clear();
					StringUtil.splitToList(ll, line, '\t', false);
					// Rows with any other field count are skipped. On a repeated prefix the first
					// row's values stay and only the sub type changes: rows 1,11,2,P then 1,12,2,P
					// leave P as type 1, sub type 1, stage 2.
					if (ll.size() == 4)
					{
						AhCaseType ct = map.get(ll.get(3));
						if (ct == null)
						{
							ct = new AhCaseType();
							ct.case_type = NumberUtil.parseInt(ll.get(0));
							ct.case_sub_type = NumberUtil.parseInt(ll.get(1));
							ct.case_stage = NumberUtil.parseInt(ll.get(2));
							map.put(ll.get(3), ct);
						}
						else {
							//重复的案号前缀：子类型改用主类型
							ct.case_sub_type = ct.case_type;
						}
					}
				}
				reader.close();
				reader = null;
				if (map.size() > 0) {
					WritableTrie<AhCaseType> wt = new WritableTrie<AhCaseType>();
					Iterator<Map.Entry<String, AhCaseType>> it = map.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry<String, AhCaseType> entry = it.next();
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
}
