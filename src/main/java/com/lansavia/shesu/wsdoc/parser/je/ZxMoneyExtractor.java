/*
 * Extracts money-bearing clauses from a judgment section. Sections that start with 驳回 or 撤销 give
 * null. Otherwise newlines and bracketed text are removed, the section is split into clauses on
 * ；/。, and each clause is trimmed by handleLine. The trimmed clauses are joined with no separator
 * into MoneyStrBean.general.
 */
package com.lansavia.shesu.wsdoc.parser.je;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZxMoneyExtractor implements IMoneyExtractor {
	private static final String FILTER_SECTION_REGEX = "^驳回|^撤销";
	private static final Pattern FILTER_SECTION_PATTERN = Pattern.compile(FILTER_SECTION_REGEX);
	private static final String DONGJIE_REGEX = "冻结";
	private static final Pattern DONGJIE_PATTERN = Pattern.compile(DONGJIE_REGEX);
	private static final String HUABO_REGEX = "划拨";
	private static final Pattern HUABO_PATTERN = Pattern.compile(HUABO_REGEX);
	/**
	 * Matches 划拨/扣划, then text with no 用于, ，, ； or 。, then an Arabic or Chinese-numeral amount in
	 * 元 with optional 角/分, then "，用于"; e.g. "扣划存款5,000元，用于" matches.
	 */
	private static final String SENT_REGEX_1 = "(划拨|扣划)((?!用于|，|；|。).)*((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?，用于";
	private static final Pattern SENT_PATTERN_1 = Pattern.compile(SENT_REGEX_1);
	
	/**
	 * Matches two amounts joined by 中的, e.g. "划拨10000元中的5000元".
	 */
	private static final String SENT_REGEX_2 = "(划拨|扣划)(的)?((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?中的((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?";
	private static final Pattern SENT_PATTERN_2 = Pattern.compile(SENT_REGEX_2);
	private static final String YONGYU_REGEX = "用于";
	private static final Pattern YONGYU_PATTERN = Pattern.compile(YONGYU_REGEX);
	/**
	 * The content may not hold another opening bracket, so one pass strips only the innermost
	 * pair: "a【b【c】d】" becomes "a【bd】".
	 */
	private static final String SQUARE_BRACKET_REGEX = "[\\[［【][^\\[［【]*[\\]］】]";
	private static final Pattern SQUARE_BRACKET_PATTERN = Pattern.compile(SQUARE_BRACKET_REGEX);

	private static final String BRACKET_REGEX = "[(（][^(（]*[)）]";
	private static final Pattern BRACKET_PATTERN = Pattern.compile(BRACKET_REGEX);
	private static final Pattern REPLACE_PATTERN = Pattern.compile("\\n");
	private static final Pattern SPLIT_PATTERN =Pattern.compile("；|。");
	
	@Override
	public MoneyStrBean process(String section) {
		StringBuilder midStr = new StringBuilder();
		// Newlines go first, so the unanchored-mode ^ in the filter can only match the start of
		// the whole section.
		section = REPLACE_PATTERN.matcher(section).replaceAll("");
		Matcher sectionMatcher =FILTER_SECTION_PATTERN.matcher(section);
		if(sectionMatcher.find()){
			return null;
		}
		section =SQUARE_BRACKET_PATTERN.matcher(section).replaceAll("");
		section =BRACKET_PATTERN.matcher(section).replaceAll("");
		// The ；/。 separators are dropped, so they are absent from the joined result.
		String[] lines = SPLIT_PATTERN.split(section);
		for(String line:lines){
			line = handleLine(line);
			midStr.append(line);
		}
		MoneyStrBean rs = new MoneyStrBean();
		rs.general = midStr.toString();
		return rs;
	}

	private String handleLine(String line) {
		Matcher sentMatcher = SENT_PATTERN_1.matcher(line);
		if(sentMatcher.find()){
			Matcher wordMatcher = YONGYU_PATTERN.matcher(line);
			if(wordMatcher.find()){
				// Cuts at the first 用于 anywhere in the line: "划拨5000元，用于还款" becomes "划拨5000元，".
				line = line.substring(0,wordMatcher.start());
			}
		}
		 // Runs on the line as already cut above.
		 sentMatcher = SENT_PATTERN_2.matcher(line);
		if(sentMatcher.find()){
			// keep only the last amount found in the line
			Matcher moneyMatcher = MONEY_FORMAT_PATTERN.matcher(line);
			while(moneyMatcher.find()){
				line = moneyMatcher.group();
			}
		}
		// Only the full-width comma splits. "划拨5000元，" yields one element because String.split
		// drops the trailing empty string, so the line is returned unchanged.
		String[] subSentence = line.split("，");
		if(subSentence.length>1){
			// Only the first two sub-clauses are checked. If the first holds 冻结, the second is
			// returned when it holds 划拨, otherwise the first.
			Matcher dongjiematcher = DONGJIE_PATTERN.matcher(subSentence[0]);
			if(dongjiematcher.find()){
				Matcher huabomatcher = HUABO_PATTERN.matcher(subSentence[1]);
				if(huabomatcher.find()){
					return subSentence[1];
				}
				return subSentence[0];
			}
			return line;
		}else{
			return line;
		}
		
	}
	

	

}
