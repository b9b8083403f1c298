/*
 * Maps a case-number prefix to the court or courts it names, read once from ah_fy.txt into a
 * SearchTrie by the static initializer. Rows sharing a prefix are kept as a chain linked through
 * other, in file order, so the trie holds only the first court for each prefix. get returns the
 * longest-match entry and reports each distinct unmatched text once through a DictLogger.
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

public class DictAhFy
{
	//格式：前缀	法院名称	法院代码
	public static class AhFy implements Comparable<AhFy>
	{
		public String name;
		public int fyid;
		/**
		 * Next court for the same prefix, or null at the end of the chain. A caller that wants
		 * every court must follow it.
		 */
		public AhFy other;
		
		@Override
		public int compareTo(AhFy o) {
			return this.fyid - o.fyid;
		}
	}
	
	private static DictLogger logger = new DictLogger("DictAhFy");
	
	private static SearchTrie<AhFy> _trie = null;
	
	public static AhFy get(String ah)
	{
		if (_trie != null)
		{
			ITrie.LongestKeyword<AhFy> lk = _trie.matchFirstLongestKeyword(ah);
			if (lk != null)
			{
				return lk.data;
			}
			else {
				// Logged only when the trie exists. DictLogger never repeats a key, so a text that
				// keeps failing is warned about once.
				logger.warnKey(ah);
			}
		}

		return null;
	}
	
	static {
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictAhFy.class.getClassLoader().getResourceAsStream("ah_fy.txt");
			if (input != null)
			{
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line;
				HashMap<String, AhFy> map = new HashMap<String, AhFy>();
				ArrayList<String> ll = new ArrayList<String>();
				while ((line = reader.readLine()) != null)
				{
					line = line.trim();
					if (line.isEmpty() || line.charAt(0) == '#') continue;
					ll.clear();
					StringUtil.splitToList(ll, line, '\t', false);
					// Needs at least three fields and a non-empty prefix. Fields past the third
					// are ignored.
					if (ll.size() >= 3 && ll.get(0).length() > 0)
					{
					    AhFy fy = map.get(ll.get(0));
					    if (fy == null)
					    {
					        fy = new AhFy();
					        fy.name = ll.get(1);
					        fy.fyid = NumberUtil.parseInt(ll.get(2));
					        map.put(ll.get(0), fy);
					    }
					    else {
					        // Walks to the chain's tail so that a third row for the prefix is
					        // appended after the second rather than over it.
					        while (fy.other != null)
					            fy = fy.other;
					        fy.other = new AhFy();
					        fy.other.name = ll.get(1);
					        fy.other.fyid = NumberUtil.parseInt(ll.get(2));
					    }
					}
				}
				reader.close();
				reader = null;
				if (map.size() > 0) {
					WritableTrie<AhFy> wt = new WritableTrie<AhFy>();
					Iterator<Map.Entry<String, AhFy>> it = map.entrySet().iterator();
					while (it.hasNext())
					{
						Map.Entry<String, AhFy> entry = it.next();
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
