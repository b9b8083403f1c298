/*
 * Finds a cause-of-action entry for a case by gathering texts from tagged lines and matching them
 * in DictAy. Case type 200 also reads PJJG lines, while types 300 and 400 read only AJMC and SLJG
 * lines.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.ws.dict.DictAy;
import com.lansavia.shesu.wsdoc.elements.AY;

import java.util.LinkedList;
import java.util.List;

/**
 * 解析案由
 */
public class AYParser {

	// 刑事案件取案由所用的行类型
	private static int[] TYPES_XINGSHI = new int[] {
			ITagged.TYPE_AJMC,
			ITagged.TYPE_PJJG,
			ITagged.TYPE_SLJG
	};

	// 其他案件取案由所用的行类型
	private static int[] TYPES_MINSHI = new int[] {
			ITagged.TYPE_AJMC,
			ITagged.TYPE_SLJG
	};

	// 根据案由文本找到 案由代码 + 上级案由 + 名称
	public static AY parseAY(List<TaggedLine> lines, int caseType) {
		// Only case types 200, 300 and 400 are handled; any other type, an empty list or a failed
		// lookup gives null.
		if(lines.size() > 0 && (caseType == 300
				|| caseType == 200
				|| caseType == 400)) {

			AY ay = new AY();
			if(parseAY(lines, caseType, ay)) {
				return ay;
			}
		}
		return null;
	}

	/**
	 * Copies code, parent code and name into ay only on a match; on false, ay keeps its earlier
	 * values.
	 */
	public static boolean parseAY(List<TaggedLine> lines, int caseType, AY ay) {
		if(lines.size() > 0) {
			if(caseType == 200) {
				List<String> texts = new LinkedList<>();
				// A zero result from getLines skips the dictionary lookup, so the method falls
				// through to false.
				if(TaggedLine.getLines(lines, TYPES_XINGSHI, texts, true) > 0) {
					DictAy.AyInfo ayInfo = DictAy.get(texts, caseType);
					if(ayInfo != null) {
						ay.ay = ayInfo.ay;
						ay.sjay = ayInfo.sjay;
						ay.name = ayInfo.name;
						return true;
					}
				}
			}
			else if(caseType == 300 || caseType == 400) {
				List<String> texts = new LinkedList<>();
				if(TaggedLine.getLines(lines, TYPES_MINSHI, texts, true) > 0) {
					// The case type is passed on so the dictionary can tell civil and
					// administrative texts apart from criminal ones.
					DictAy.AyInfo ayInfo = DictAy.get(texts, caseType);
					if(ayInfo != null) {
						ay.ay = ayInfo.ay;
						ay.sjay = ayInfo.sjay;
						ay.name = ayInfo.name;
						return true;
					}
				}
			}
		}
		return false;
	}


}
