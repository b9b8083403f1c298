package com.lansavia.shesu.wsdoc.parser.je;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoneyConvertUtil {
	
	
	// ===========================================================
    // Constants
    // ===========================================================

    private static final String _money_regex = "\\d[\\d,，\\s]*(\\.\\d+)?[余多]?[万]?[元圆]";
    private static final Pattern _money_pattern = Pattern.compile(_money_regex);
    private static final String _money_ch_regex = "[0-9一二两三四五六七八九十〇百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億]+[余多]?[元圆]";
    private static final Pattern _money_ch_pattern = Pattern
            .compile(_money_ch_regex);
    private static final Pattern _money_unknown_pattern = Pattern
            .compile("几[十百千万亿][余多]?[元圆]");  // 表示不确定金额的"几十元"、"几万元"等
    
    // ===========================================================
    // Methods
    // ===========================================================
    
	public static double extractMoney(String text){
		double num = 0;
		// 去掉"几万元"等不确定的金额，避免其被当作具体数额
		text = _money_unknown_pattern.matcher(text).replaceAll("");
		Matcher m = _money_pattern.matcher(text);
		String yuan = null, jf = null;
		// Arabic digits are tried before Chinese numerals, and in either case only the first
		// amount in the text is read.
		if (m.find()) {
			yuan = m.group();
			jf = text.substring(m.end());
			num = NumberConvertUtil.extractNum(yuan);
		}
		else {
			m = _money_ch_pattern.matcher(text);
			if (m.find()) {
				yuan = m.group();
				jf = text.substring(m.end());
				num = NumberConvertUtil.extractChNum(yuan);
			}
		}
		if (jf != null) {
			//TODO: jf应当排除掉"承担50%责任"中的50
			int p = jf.indexOf('角');
			// 角 and 分 are read only from the text after 元, and only when something comes before
			// them. For "12元5角3分", the 角 part is added divided by 10 and the 分 part divided by
			// 100; "12元3分" has no 角, and its 分 is read only when digits alone come between 元
			// and 分, so the 分 of a later word such as 分行 is not read.
			if (p > 0) {
				num += NumberConvertUtil.extractChNum(jf.substring(0, p)) / 10.0;
			}
			int p2 = jf.indexOf('分', p + 1);
			if (p2 > 0 && (p > 0 || jf.substring(0, p2).matches("[0-9〇零一二两三四五六七八九壹贰叁肆伍陆柒捌玖]+"))) {
				num += NumberConvertUtil.extractChNum(jf.substring(p + 1, p2)) / 100.0;
			}
		}
		// Any result of magnitude 1e12 or more becomes 0.
		return (Math.abs(num) < 1e12) ? num : 0;
	}
}
