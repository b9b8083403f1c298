/*
 * Turns a case-number string into an AH. It strips whitespace, cuts off any suffix that starts at
 * a hyphen, full-width hyphen or 之, and normalizes the rest. The trimmed number then drives
 * dictionary lookups for the year, court and case-type codes.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.ws.dict.DictAhCaseType;
import com.lansavia.shesu.ws.dict.DictAhFy;
import com.lansavia.shesu.ws.util.RegexUtil;
import com.lansavia.shesu.ws.util.WsAJUtil;
import com.lansavia.shesu.wsdoc.elements.AH;
import com.lansavia.utils.StringUtil;

public class AHParser {

	// 解析案号
	public static AH parseAH(String ah_str) {
		// Returns null when the input is empty or the two-argument overload reports failure.
		if(!StringUtil.isEmpty(ah_str)) {
			AH ah = new AH();
			if(parseAH(ah_str, ah))
				return ah;
		}
		return null;
	}
	
	/**
	 * Returns false only for empty input; otherwise it always fills ah and returns true, and
	 * leaves the case fields unchanged when no case type matches.
	 */
	public static boolean parseAH(String ah_str, AH ah) {
		if(StringUtil.isEmpty(ah_str)) {
			return false;
		}
		
		String ahText = StringUtil.trimAll(ah_str);
		ah.wsh = ahText;

		// "-":45  "－":65293 "之":20043
		if(ahText.length() > 0) {
			int pos = ahText.indexOf('-');
			int pos2 = ahText.indexOf('－');
			int pos3 = ahText.indexOf('之');
	
			// Takes the earliest separator; the full-width hyphen and 之 count only past index 0.
			if((pos < 0) || (pos2 > 0 && pos2 < pos)) {
				pos = pos2;
			}
			if((pos < 0) || (pos3 > 0 && pos3 < pos)) {
				pos = pos3;
			}
			if(pos > 0) {
				ahText = ahText.substring(0, pos);
				// Restores the trailing 号 lost by the cut, e.g. 第12之3号 becomes 第12号.
				if(StringUtil.last(ahText) != '号'
						&& StringUtil.last(ah.wsh) == '号') {
					
					ahText += "号";
				}
			}
			ahText = WsAJUtil.normalize_ah(ahText);
		}
		ah.ah = ahText;
		ah.larq_year = RegexUtil.parseYear(ahText);
		ah.jbfy = DictAhFy.get(ahText);
		
		DictAhCaseType.AhCaseType ahCaseType = DictAhCaseType.get(ahText);
		if(ahCaseType != null) {
			ah.case_type = ahCaseType.case_type;
			ah.case_sub_type = ahCaseType.case_sub_type;
			ah.case_stage = ahCaseType.case_stage;
		}
		return true;
	}
}
