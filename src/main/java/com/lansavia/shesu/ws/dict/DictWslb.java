/*
 * Reads wenshu_name.txt as properties whose keys are an fyb number, a dot and a title suffix, and
 * whose values are category codes. It splits them into one table for fyb 9 and one for every other
 * fyb. getWslb scans the chosen table and returns a new Wslb for the first suffix the title ends
 * with.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.configuration.PropertiesHelper;
import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.NumberUtil;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

/**
 * <p/>
 * 文书类别。根据标题后缀，返回文书类别。（fyb为9时用一套字典，其余用另一套）
 */
public class DictWslb {
	public static class Wslb {
		public String lbmc;
		public int lb;
	}

	private static TreeMap<String, Integer> _map09 = null;
	private static TreeMap<String, Integer> _map15 = null;

	static {
		try {
			Properties props = PropertiesHelper.getProperties(DictTitleFy.class.getClassLoader().getResourceAsStream("wenshu_name.txt"), CharsetUtil.UTF8);
			_map09 = new TreeMap<>();
			_map15 = new TreeMap<>();
			Iterator<Map.Entry<Object, Object>> it = props.entrySet().iterator();
			String key;
			int fyb, pos;
			while (it.hasNext()) {
				Map.Entry<Object, Object> entry = it.next();
				key = entry.getKey().toString();
				pos = key.indexOf('.');
				// Keys with no dot, or starting with one, are skipped; a key 9.X with value 3 puts
				// X mapped to 3 into _map09.
				if (pos > 0) {
					fyb = NumberUtil.parseInt(key.substring(0, pos));
					if (fyb == 9) {
						_map09.put(key.substring(pos + 1), NumberUtil.parseInt(entry.getValue().toString()));
					} else {
						_map15.put(key.substring(pos + 1), NumberUtil.parseInt(entry.getValue().toString()));
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 获取文书类别。返回null，表示获得文书类别失败 */
	public static Wslb getWslb(String title, int fyb) {
		TreeMap<String, Integer> map = null;
		if (fyb == 9) {
			map = _map09;
		} else {
			map = _map15;
		}
		if (map != null) {
			Iterator<Map.Entry<String, Integer>> it = map.entrySet().iterator();
			Map.Entry<String, Integer> entry;
			// TreeMap iterates suffixes in ascending order, so the first match wins rather than
			// the longest.
			while (it.hasNext()) {
				entry = it.next();
				if (title.endsWith(entry.getKey())) {
					Wslb lb = new Wslb();
					lb.lbmc = entry.getKey();
					lb.lb = entry.getValue();
					return lb;
				}
			}
		}
		return null;
	}
}
