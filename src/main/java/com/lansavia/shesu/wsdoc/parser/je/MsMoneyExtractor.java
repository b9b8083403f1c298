/*
 * Reduces one clause of a Chinese court judgment to the text that holds the money a defendant must
 * pay, and returns it in MoneyStrBean.general, or null when the clause should not be counted.
 * process works in stages: it strips whitespace, drops rejected or withdrawn items, recurses past
 * "本项", and cleans bracketed asides. It then narrows the clause to the part around "被告…付/还", keeps
 * the last total, rewrites "即X元" and "X元为本金" phrases, and passes each ；/。 line to handleLine for
 * filtering. handleTotal finds the last total, and handleTotalNum builds on it for bracket
 * contents. All shared data is static precompiled patterns, and the class keeps no instance state.
 */
package com.lansavia.shesu.wsdoc.parser.je;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MsMoneyExtractor implements IMoneyExtractor {

	// 1.已驳回不计算
	private static final String FILTER_SECTION_REGEX = "^驳回|^撤销";
	/**
	 * Anchored at the start, so only a clause that begins with 驳回 or 撤销 is dropped; one that
	 * mentions them later is kept.
	 */
	private static final Pattern FILTER_SECTION_PATTERN = Pattern
			.compile(FILTER_SECTION_REGEX);

	// 1.1 本项下保留
	private static final String SECTION_SUMMARIZE_REGEX = "本项";
	private static final Pattern SECTION_SUMMARIZE_PATTERN = Pattern
			.compile(SECTION_SUMMARIZE_REGEX);

	// 2.定位被告应负的区域
	private static final String SENT_REGEX_1 = "^((?!付|还|给|赔|偿|返|；|。|损失).)*"
			+ "被告((?!付|还|给|赔|偿|返|承担|被告).)*"
			+ "(付|还|给|赔|偿|返)[给]?(原告)?";
	/**
	 * Matches from the start through the first pay verb after 被告, plus an optional 给 and 原告. For
	 * example, in "被告应偿还原告借款5000元" it matches "被告应偿还原告". The text before 被告 may not contain a pay
	 * verb, 损失, ； or 。.
	 */
	private static final Pattern SENT_PATTERN_1 = Pattern.compile(SENT_REGEX_1);

	// 2.1排除本金的情况（以借款为本金）
	private static final String PP_REGEX_1 = "(本金)?"
			+ "((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))"
			+ "[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?(借款)?的";
	private static final String PP_REGEX = "(本金)?"
			+ "((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))"
			+ "[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?(借款)?的";
	/**
	 * Matches an amount used as an attribute, such as "本金5000元的".
	 */
	private static final Pattern PP_PATTERN = Pattern.compile(PP_REGEX);

	// 3. 原告……损失……被告 的句式
	private static final String SENT_REGEX_2 = "原告((?!损失|；|。).)*"
			+ "损失((?![由]?被告|；|。).)*([由]?被告)";
	/**
	 * Only used as a gate. The split itself is made at the first 被告 or 由被告 found by
	 * SENT_PATTERN_2_1.
	 */
	private static final Pattern SENT_PATTERN_2 = Pattern.compile(SENT_REGEX_2);

	private static final String SENT_REGEX_2_1 = "[由]?被告";
	private static final Pattern SENT_PATTERN_2_1 = Pattern
			.compile(SENT_REGEX_2_1);

	// 3.1 原告返还被告垫付
	private static final String SENT_REGEX_4 = "^原告((?!还|，|,|；|;).)*"
			+ "(返|退|付)还被告((?!垫付|，|,|；|;|预付).)*(垫付|预付)";
	/**
	 * A clause where the plaintiff refunds money the defendant advanced (垫付/预付) makes process
	 * return null.
	 */
	private static final Pattern SENT_PATTERN_4 = Pattern
			.compile(SENT_REGEX_4);

	// 4.提取 总计 “xxx元” 字段
	private static final String TOTAL_REGEX = "(计|总计|合计|共计|合共|各项经济损失)";
	private static final Pattern TOTAL_PATTERN = Pattern
			.compile(TOTAL_REGEX);

	// 4.1 总计： X 元
	private static final String FILTER_TOTAL_REGEX = "(计|总计|合计|共计|合共|各项经济损失)"
			+ "(赔偿)?(人民币)?"
			+ "((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))"
			+ "[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?";
	/**
	 * A total word followed by an amount. For example, "合计人民币3000元" matches whole.
	 */
	private static final Pattern FILTER_TOTAL_PATTERN = Pattern
			.compile(FILTER_TOTAL_REGEX);

	// 5.筛选细目数据-若存在，则删除
	private static final String DETAIL_LIST_REGEX = "其中";
	private static final Pattern DETAIL_LIST_PATTERN = Pattern
			.compile(DETAIL_LIST_REGEX);

	// 6.中括号内容删除
	private static final String SQUARE_BRACKET_REGEX = "[\\[［【][^\\[［【]*[\\]］】]";
	/**
	 * The body excludes opening brackets, so each match is an innermost pair. Nested brackets
	 * therefore lose only their inner part per pass.
	 */
	private static final Pattern SQUARE_BRACKET_PATTERN = Pattern
			.compile(SQUARE_BRACKET_REGEX);

	// 6.1 括号内容整句删除[含“利息”，“价值”等字段的括号整句]
	private static final String BRACKET_SENTENCE_REGEX = "[(（][^(（)）]*[)）]";
	private static final Pattern BRACKET_SENTENCE_PATTERN = Pattern
			.compile(BRACKET_SENTENCE_REGEX);

	private static final String BRACKET_SENTENCE_TYPE_REGEX = "利息|罚息|复利|价值";
	/**
	 * A parenthesised aside is only examined further if it mentions interest or value; any other
	 * aside is deleted.
	 */
	private static final Pattern BRACKET_SENTENCE_TYPE_PATTERN = Pattern
			.compile(BRACKET_SENTENCE_TYPE_REGEX);

	private static final String BRACKET_FILTER_REGEX = "本金|基数|利率|月息|计算";
	private static final Pattern BRACKET_FILTER_PATTERN = Pattern
			.compile(BRACKET_FILTER_REGEX);

	// 7.按行过滤，对某些项整行处理
	private static final String SECTION_LINE_SUB_FILTER_REGX_1 = "范围内((?!向原告).)*承担[^，；。]*责任|元.*[十百千万](分之)|再支付|拍卖|为本金|计算|利率|为基数|已支付|余款|超付";
	private static final String SECTION_LINE_SUB_FILTER_REGX_2 = "|自行承担|(元/天|元/套|元/米|元／天|元／米|元／套|元/月|元／月)";
	private static final String SECTION_LINE_SUB_FILTER_REGX = SECTION_LINE_SUB_FILTER_REGX_1
			+ SECTION_LINE_SUB_FILTER_REGX_2;

	/**
	 * Applied in handleLine to each 及/和/且/并 part, and a matching part is dropped. It catches
	 * rates, bases, per-day prices and already-paid amounts.
	 */
	private static final Pattern SECTION_LINE_SUB_FILTER_PATTERN = Pattern
			.compile(SECTION_LINE_SUB_FILTER_REGX);

    private static final String SECTION_LINE_FILTER_REGEX_1 = "受偿权";
	private static final String SECTION_LINE_FILTER_REGEX_2 = "|计算方式|共同债[务|权]";
	private static final String SECTION_LINE_FILTER_REGEX_3 = "|被告.*(对|为)((?!向原告).)*承担((?!，；).)*责任";
	private static final String SECTION_LINE_FILTER_REGX = SECTION_LINE_FILTER_REGEX_1
			+ SECTION_LINE_FILTER_REGEX_2 + SECTION_LINE_FILTER_REGEX_3;

	/**
	 * Any line matching this is dropped whole by handleLine.
	 */
	private static final Pattern SECTION_LINE_FILTER_PATTERN = Pattern
			.compile(SECTION_LINE_FILTER_REGX);

	// 8.同位语
	private static final String APPOSITIVE_JI_REGEX = "[即|计]((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))"
			+ "[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?";
	private static final Pattern APPOSITIVE_JI_PATTERN = Pattern
			.compile(APPOSITIVE_JI_REGEX);

	private static final String APPOSITIVE_REPLACE_REGEX_1 = "((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))"
			+ "[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?[的]?[0-9.]+%[,，]?[即|计]((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))"
			+ "[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?";
	/**
	 * Turns a rate phrase into its result. For example, "10000元的5%即500元" is replaced by "即500元".
	 */
	private static final Pattern APPOSITIVE_REPLACE_PATTERN_1 = Pattern
			.compile(APPOSITIVE_REPLACE_REGEX_1);

	// 9. X为本金 等替换成为基数 X为基数 基数X
	private static final String CONDITION_REPLACE_REGEX_1 = "((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))"
			+ "[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?为(本金|基数)";
	/**
	 * "5000元为本金" becomes "为基数". The part then matches 为基数 in the sub-filter and is removed.
	 */
	private static final Pattern CONDITION_REPLACE_PATTERN_1 = Pattern
			.compile(CONDITION_REPLACE_REGEX_1);

	// 正则 空格
	private static final Pattern REPLACE_PATTERN = Pattern
			.compile("\\s");

	// 正则 ， ；
	private static final Pattern SPLIT_PATTERN = Pattern.compile("[，；]");
	
	// 正则 ； 。
	private static final Pattern SPLIT_PATTERN_2 = Pattern.compile("；|。");

	// 处理金额部分
	@Override
	public MoneyStrBean process(String section) {

		MoneyStrBean rs = null;
		String resultStr;
		StringBuilder midStr;

		// 去掉所有空白字符
		section = REPLACE_PATTERN.matcher(section).replaceAll("");

		// Runs after whitespace removal, so leading blanks cannot get past the start anchor.
		Matcher mch = FILTER_SECTION_PATTERN.matcher(section);
		if (mch.find()) {
			return null;
		}

		// 只处理“本项”之后的内容
		mch = SECTION_SUMMARIZE_PATTERN.matcher(section);
		if (mch.find()) {
			// The recursive call searches again, so the text finally processed is what follows the
			// last "本项".
			return process(section.substring(mch.end()));
		}

		// 删除所有中括号项
		section = SQUARE_BRACKET_PATTERN.matcher(section).replaceAll("");

		// 处理括号内容
		midStr = new StringBuilder();
		resultStr = section;
		int iShouldReplace = 0;// 0表示不进行替换，1表示直接删除该括号句
		// Matching runs over the unmodified section while edits go to resultStr, so match
		// positions stay valid. String.replace edits every identical occurrence.
		Matcher sentenceMatcher = BRACKET_SENTENCE_PATTERN.matcher(section);
		Matcher typeMatcher, filterMatcher;
		while (sentenceMatcher.find()) {

			midStr.setLength(0);// 清空sb reset
			
			String bracketStr = sentenceMatcher.group();
			typeMatcher = BRACKET_SENTENCE_TYPE_PATTERN.matcher(bracketStr);
			// midStr is empty here, so the aside is removed entirely.
			if (!typeMatcher.find()) { //非“利息”、“价值”等型的括号句直接删除
				resultStr = resultStr.replace(bracketStr, midStr);
				continue;
			}

			iShouldReplace = 0;
			String [] subSentence = SPLIT_PATTERN.split(bracketStr);// comma
			for(int iCircle = 0; iCircle < subSentence.length; ++iCircle){
				filterMatcher = BRACKET_FILTER_PATTERN.matcher(subSentence[iCircle]);
				// A subclause without calculation words is cut to its total by handleTotalNum and
				// kept.
				if (!filterMatcher.find()){//不包含"计算"等特殊字眼
					String totalStr = handleTotalNum(subSentence[iCircle]);
					midStr.append(totalStr);
					continue;
				}
				
				if ( iCircle != 0 ){ //后面的子句包含计算等字眼时置空
					subSentence[iCircle] = "";
					iShouldReplace = -1;//-1表示要替换
					String totalStr = handleTotalNum(subSentence[iCircle]);
					midStr.append(totalStr);
					continue;
				}
				
				//iCircle == 0也进入此处，删除该句
				iShouldReplace = 1;//1表示直接删除该括号句
				break;
			}	
			
			// When iShouldReplace stays 0, the aside is left untouched. For example, "（含利息200元）"
			// survives.
			if(iShouldReplace == 1){
				resultStr = resultStr.replace(bracketStr, "");
			}else if(iShouldReplace == -1){
				resultStr = resultStr.replace(bracketStr, midStr);
			}
			
		}// end of while

		section = resultStr;
		
		// 1. 尝试获取 被告应... 的子串
		String secondStr = null, beforeBCYF = null, afterBCYF = null;
		Matcher moneyFormatMatcher;
		Matcher moneyformatMathcer;
		mch = SENT_PATTERN_1.matcher(section);
		if (mch.find()) {

			secondStr = section.substring(mch.end());
			moneyFormatMatcher = MONEY_FORMAT_PATTERN.matcher(secondStr);
			// If an amount follows the pay verb, only the text after it is kept. Otherwise the
			// text up to and including the verb is kept.
			if (moneyFormatMatcher.find()) {
				// 被告应返还原告违约返还的首付款 17628
				section = section.substring(mch.end());
			} else {
				section = section.substring(0, mch.end());
			}

			// 删除 “其中...”
			mch = DETAIL_LIST_PATTERN.matcher(section);
			if (mch.find()) {
				section = section.substring(0, mch.start());
			}

			// 去掉“X元...的”中的金额
			mch = PP_PATTERN.matcher(section);
			if (mch.find()) {
				String ppStr = mch.group();
				String tmpStr = "";
				moneyformatMathcer = MONEY_FORMAT_PATTERN.matcher(ppStr);
				if (moneyformatMathcer.find()) {
					tmpStr = ppStr.replaceAll(moneyformatMathcer.group(), "");
					section = section.replaceAll(ppStr, tmpStr);
				}
			}
		}

		// 2.“被告”之后有金额则取其后，否则取其前
		mch = SENT_PATTERN_2.matcher(section);
		if (mch.find()) {
			Matcher sentMatcher = SENT_PATTERN_2_1.matcher(section);
			if (sentMatcher.find()) {
				afterBCYF = section.substring(sentMatcher.end());
				beforeBCYF = section.substring(0, sentMatcher.start());

				moneyFormatMatcher = MONEY_FORMAT_PATTERN.matcher(afterBCYF);
				// The same rule applies here: prefer the text after 被告 when it holds an amount,
				// else keep the text before it.
				if (moneyFormatMatcher.find()) {
					section = afterBCYF;
				} else {
					section = beforeBCYF;
				}
			}
		}
		
		// 2.1 原告应返还被告垫付，则直接不计算
		mch = SENT_PATTERN_4.matcher(section);
		if (mch.find()) {
			return null;
		}

		// 4.提取总计金额
		section = handleTotal(section);
		resultStr = section;

		// 7替换利息数据
		Matcher replaceMatcher = APPOSITIVE_REPLACE_PATTERN_1.matcher(section);
		String appositiveStr = "";
		String tmpString;
		while (replaceMatcher.find()) {
			tmpString = replaceMatcher.group();
			Matcher matcher = APPOSITIVE_JI_PATTERN.matcher(tmpString);
			// Only the first "即/计 amount" inside the match is kept as the replacement.
			while (matcher.find()) {
				appositiveStr = matcher.group();
				break;
			}

			resultStr = resultStr.replaceAll(tmpString, appositiveStr);
		}

		// 8 XXX为本金|基数 替换成为基数
		section = resultStr;
		replaceMatcher = CONDITION_REPLACE_PATTERN_1.matcher(section);
		while (replaceMatcher.find()) {
			tmpString = replaceMatcher.group();
			resultStr = resultStr.replaceAll(tmpString, "为基数");
		}

		// 按行处理
		section = resultStr;
		// The clause is cut at ； and 。 and rejoined with ；. An empty first line adds no separator,
		// but later empty lines still leave a ；.
		String [] lines = SPLIT_PATTERN_2.split(section);
		midStr.setLength(0);
		for (String line : lines) {
			if(midStr.length() != 0){
				midStr.append("；");
			}
			line = handleLine(line);
			midStr.append(line);
		}//end of for

		// Reached only when no rule returned null, so callers get a bean even if general is empty.
		rs = new MoneyStrBean();
		rs.general = midStr.toString();
		return rs;
	}

	// 按行处理
	private String handleLine(String line) {
		String [] subSentence;
		Matcher matcher;

		StringBuilder resultStr = new StringBuilder();

		// 按行过滤
		matcher = SECTION_LINE_FILTER_PATTERN.matcher(line);
		// Lines about priority claims, joint debts or defendants bearing liability to others
		// contribute nothing.
		if (matcher.find()) {
			return "";
		}

		// Only the full-width comma splits here. Parts within a subclause are appended with no
		// separator, so the conjunction words disappear.
		subSentence = line.split("[，]");
		for (String sent : subSentence) {
			if(resultStr.length() != 0){
				resultStr.append("，");
			}
			String[] parallelParts = sent.split("及|和|且|并");// "及"等字隔段
			for (String part : parallelParts) {
				
				matcher = SECTION_LINE_SUB_FILTER_PATTERN.matcher(part);
				if (matcher.find()) {
					part = "";
				}
				
				if (!part.isEmpty()) {
					resultStr.append(part);
				}
			}// end of for
		}

		return resultStr.toString();
	}

	// 保留最后一个总计金额及其后的内容
	private String handleTotal(String section) {

		// 从总计后面取金额
		String totalStr = "";
		String remainStr = "";
		int iEnd = -1;
		boolean bFoundTotal = false;

		Matcher matcher = FILTER_TOTAL_PATTERN.matcher(section);
		ArrayList<String> list = new ArrayList<String>();
		// Each match overwrites totalStr and remainStr, so only the last total and the text after
		// it survive. list is filled but not read.
		while (matcher.find()) {// 保留最后的合计
			bFoundTotal = true;
			totalStr = matcher.group();
			list.add(totalStr);

			iEnd = matcher.end();
			remainStr = section.substring(iEnd);
		}

		if (!bFoundTotal) {// 如果没找到，返回原值
			return section;
		}

		Matcher detailListMatcher = DETAIL_LIST_PATTERN.matcher(remainStr);
		// For example, "货款2000元，违约金500元，合计2500元，其中货款…" yields "合计2500元，".
		if (detailListMatcher.find()) { // 删除“其中”及其后的细目
			remainStr = remainStr.substring(0, detailListMatcher.start());
		}

		return totalStr + remainStr;
	}

	// 处理金额，取总计后面的金额
	private String handleTotalNum(String line) {

		String totalStr = handleTotal(line);
		// 删除“计”字样
		Matcher matcher = TOTAL_PATTERN.matcher(totalStr);
		// The cut is made at the first total word anywhere, even when handleTotal found none. In
		// that case any text before a stray 计 is dropped too.
		if (matcher.find()) {
			totalStr = totalStr.substring(matcher.end()); // 删除“计”
		}

		return totalStr;
	}
}
