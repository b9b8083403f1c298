/*
 * Resolves how a case was closed from judgment text, using per-sub-type dictionaries that the
 * static initializer reads from jafs09.txt and jafs15.txt. Each file lists sections headed by a
 * type= line, followed by rows of code, name and an optional regex. Plain names and regexes
 * handled by RegexExpand go into a trie per key, while other regexes are compiled into an ordered
 * pattern list per key. The lookups choose the 09 tables when fyb is 9 and the 15 tables
 * otherwise, key both by case_sub_type, and try the pattern list before the trie.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.shesu.ws.util.RegexExpand;
import com.lansavia.shesu.wsdoc.bean.AjType;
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
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Pattern;

/**
 * 结案方式
 *
 */
public class DictJafs
{
	public static class JafsName implements Comparable<JafsName>
	{
		public int jafs;
		public String name;
		public Pattern pattern;
		
		@Override
		public int compareTo(JafsName o) {
			return this.jafs - o.jafs;
		}
	}
	
	/**
	 * Keyed like the file sections. The pattern maps hold regex entries in file order, and the
	 * trie maps hold one trie per key built from plain and expanded names.
	 */
	private static TreeMap<Integer, List<JafsName> > _maps_pattern_09 = new TreeMap<Integer, List<JafsName> >();
	private static TreeMap<Integer, List<JafsName> > _maps_pattern_15 = new TreeMap<Integer, List<JafsName> >();
	private static TreeMap<Integer, SearchTrie<JafsName> > _maps_trie_09 = new TreeMap<Integer, SearchTrie<JafsName> >();
	private static TreeMap<Integer, SearchTrie<JafsName> > _maps_trie_15 = new TreeMap<Integer, SearchTrie<JafsName> >();

	private static void buildJafsMaps(String file, boolean byCaseStage, Map<Integer, List<JafsName> > mapsPattern, Map<Integer, SearchTrie<JafsName> > mapsTrie)
	{
		InputStream input = null;
		StreamBufferedReader reader = null;
		try {
			input = DictJafs.class.getClassLoader().getResourceAsStream(file);
			if (input != null)
			{
				TreeMap<Integer, HashMap<String, JafsName> > maps = new TreeMap<Integer, HashMap<String, JafsName> >();
				reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
				String line;
				ArrayList<String> ll = new ArrayList<String>();
				Integer key = null;
				JafsName jafs = null;
				ArrayList<String> names = new ArrayList<String>();
				while ((line = reader.readLine()) != null)
				{
					line = line.trim();
					if (line.isEmpty() || line.charAt(0) == '#') continue;
					ll.clear();
					if (line.startsWith("type="))
					{
						// Reset first so that a malformed header, one without exactly three
						// comma-separated values, causes the rows under it to be skipped until the
						// next valid header.
						key = null;
						StringUtil.splitToList(ll, line.substring(5), ',', false);
						if (ll.size() == 3)
						{
							// With byCaseStage the key packs the first field above the third, e.g.
							// type=300,301,1 gives (300<<8)|1 = 76801. Otherwise the key is the
							// second field, 301. The static initializer passes false, matching the
							// case_sub_type lookups.
							if (byCaseStage)
								key = (NumberUtil.parseInt(ll.get(0)) << 8) | NumberUtil.parseInt(ll.get(2));
							else
								key = NumberUtil.parseInt(ll.get(1));
						}
					}
					else if (key != null) {
						StringUtil.splitToList(ll, line, '\t', false);
						if (ll.size() >= 2)
						{
							jafs = new JafsName();
							jafs.jafs = NumberUtil.parseInt(ll.get(0));
							jafs.name = ll.get(1);
							if (ll.size() >= 3)
							{
								String regex = ll.get(2);
								// A regex with no '*' or '+', or with one only at index 0, is
								// handed to RegexExpand.expandToList, and each string in names
								// then maps to this entry in the key's trie map. A '*' or '+'
								// further in makes it a compiled Pattern instead.
								if (regex.indexOf('*') <= 0 && regex.indexOf('+') <= 0)
								{
									RegexExpand.expandToList(names, regex);
    	                            HashMap<String, JafsName> case_map = maps.get(key);
    	                            if (case_map == null)
    	                            {
    	                                case_map = new HashMap<String, JafsName>();
    	                                maps.put(key, case_map);
    	                            }
    	                            for (String s : names)
    	                            {
    	                                case_map.put(s, jafs);
    	                            }
								}
								else {
							        jafs.pattern = Pattern.compile(regex);
	                                List<JafsName> case_list = mapsPattern.get(key);
	                                if (case_list == null)
	                                {
	                                    case_list = new LinkedList<JafsName>();
	                                    mapsPattern.put(key, case_list);
	                                }
	                                case_list.add(jafs);
								}
							}
							else {
								// Without a regex the name itself is the trie keyword. A later row
								// with the same keyword under the same key replaces it.
								HashMap<String, JafsName> case_map = maps.get(key);
								if (case_map == null)
								{
									case_map = new HashMap<String, JafsName>();
									maps.put(key, case_map);
								}
								case_map.put(jafs.name, jafs);
							}
						}
					}
				}
				reader.close();
				reader = null;
				// Tries are built only after the whole file is read, so rows for one key that
				// appear in separate sections still share one trie.
				Iterator<Map.Entry<Integer, HashMap<String, JafsName> > > it = maps.entrySet().iterator();
				while (it.hasNext())
				{
					Map.Entry<Integer, HashMap<String, JafsName> > entry = it.next();
					WritableTrie<JafsName> wt = new WritableTrie<JafsName>();
					Iterator<Map.Entry<String, JafsName> > it2 = entry.getValue().entrySet().iterator();
					while (it2.hasNext())
					{
						Map.Entry<String, JafsName> entry2 = it2.next();
						wt.addKeyword(entry2.getKey(), entry2.getValue());
					}
					mapsTrie.put(entry.getKey(), SearchTrie.fromWritableTrie(wt));
				}
			}
		} finally {
			SafeUtil.close(reader);
			SafeUtil.close(input);
		}
	}
	
	static {
		buildJafsMaps("jafs09.txt", false, _maps_pattern_09, _maps_trie_09);
		buildJafsMaps("jafs15.txt", false, _maps_pattern_15, _maps_trie_15);
	}
	
	/**
	 * 根据单行文本取结案方式
	 * @param line
	 * @param aj_type
	 * @return
	 */
	public static JafsName get(String line, AjType aj_type)
	{
	    List<JafsName> list = null;
	    SearchTrie<JafsName> trie = null;

    	// The 09 map fields are initialised at declaration and never reassigned, so this branch is
    	// taken exactly when fyb is 9.
    	if (aj_type.fyb == 9 && _maps_trie_09 != null)
    	{
    	    list = _maps_pattern_09.get(aj_type.case_sub_type);
    	    trie = _maps_trie_09.get(aj_type.case_sub_type);
    	}
    	else if (_maps_trie_15 != null)
    	{
            list = _maps_pattern_15.get(aj_type.case_sub_type);
            trie = _maps_trie_15.get(aj_type.case_sub_type);
    	}

    	// Patterns run first, in file order, and match anywhere in the line via find. The trie is
    	// consulted only when none of them matches.
    	if (list != null && list.size() > 0)
    	{
    	    for (JafsName jafs : list) {
    	        if (jafs.pattern.matcher(line).find()) return jafs;
    	    }
    	}
    	if (trie != null)
    	{
        	ITrie.LongestKeyword<JafsName> k = trie.matchFirstLongestKeyword(line);
        	if (k != null)
        	{
        		return k.data;
        	}
    	}

		return null;
	}
	
	public static JafsName get(List<String> lines, AjType aj_type)
	{
        List<JafsName> list = null;
        SearchTrie<JafsName> trie = null;

        if (aj_type.fyb == 9 && _maps_trie_09 != null)
        {
            list = _maps_pattern_09.get(aj_type.case_sub_type);
            trie = _maps_trie_09.get(aj_type.case_sub_type);
        }
        else if (_maps_trie_15 != null)
        {
            list = _maps_pattern_15.get(aj_type.case_sub_type);
            trie = _maps_trie_15.get(aj_type.case_sub_type);
        }

        if (list != null && list.size() > 0)
        {
            // Patterns form the outer loop, so the first pattern matching any line wins, even if a
            // later pattern matches an earlier line. The trie is then tried line by line.
            for (JafsName jafs : list) {
                for (String line : lines)
                {
                    if (jafs.pattern.matcher(line).find()) return jafs;
                }
            }
        }
        if (trie != null)
        {
            for (String line : lines)
            {
                ITrie.LongestKeyword<JafsName> k = trie.matchFirstLongestKeyword(line);
                if (k != null)
                {
                    return k.data;
                }
            }
        }

        return null;
	}
	
	/**
	 * Resolves the entry listed under the fixed text 判决 in the trie for the case's sub type.
	 * Pattern entries are not consulted, so a 判决 held only as a regex yields null.
	 */
	public static JafsName getPanjue(AjType aj_type)
	{
        SearchTrie<JafsName> trie = null;

        if (aj_type.fyb == 9 && _maps_trie_09 != null)
        {
            trie = _maps_trie_09.get(aj_type.case_sub_type);
        }
        else if (_maps_trie_15 != null)
        {
            trie = _maps_trie_15.get(aj_type.case_sub_type);
        }

        if (trie != null)
        {
            ITrie.LongestKeyword<JafsName> k = trie.matchFirstLongestKeyword("判决");
            if (k != null)
            {
                return k.data;
            }
        }

        return null;
	}

	/**
	 * Same lookup as getPanjue with the fixed text 调解.
	 */
	public static JafsName getTiaojie(AjType aj_type)
	{
        SearchTrie<JafsName> trie = null;

        if (aj_type.fyb == 9 && _maps_trie_09 != null)
        {
            trie = _maps_trie_09.get(aj_type.case_sub_type);
        }
        else if (_maps_trie_15 != null)
        {
            trie = _maps_trie_15.get(aj_type.case_sub_type);
        }

        if (trie != null)
        {
            ITrie.LongestKeyword<JafsName> k = trie.matchFirstLongestKeyword("调解");
            if (k != null)
            {
                return k.data;
            }
        }

        return null;
	}
}
