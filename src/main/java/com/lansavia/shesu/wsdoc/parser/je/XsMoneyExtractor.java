/*
 * Selects from a judgment section the text whose amounts should later be counted, and returns it
 * in a MoneyStrBean. Whitespace and bracketed asides are removed first, and a section that starts
 * with 驳回 or 撤销 gives null. A section mentioning 民事 fills general_inc through processMS, which
 * splits the text per civil defendant, trims each part to its totals and cuts breakdowns after 其中.
 * Otherwise a section with 罚金 or 没收 fills general from its first 决定 or 合并 onward, and any other
 * section gives an empty bean.
 */
package com.lansavia.shesu.wsdoc.parser.je;

import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XsMoneyExtractor implements IMoneyExtractor {

	/** 民事赔偿：从“赔偿原告xxxx和xxxx” - 名词信息抽取？
	 * 
	 */
	final private static String MINSHI_ZEREN_REGX = "民事";
	final private static Pattern MINSHI_ZEREN_PATTERN = Pattern.compile(MINSHI_ZEREN_REGX);

	final private static String XINGSHI_JINE_REGRX = "罚金|没收";
	final private static Pattern XINGSHI_JINE_PATTERN = Pattern.compile(XINGSHI_JINE_REGRX);
	
	/**
	 * Matches a total keyword, an optional 人民币, an Arabic or Chinese number, an optional 余 or 多,
	 * then 元 or 圆, and at most one digit each of 角 and 分.
	 */
	private static final String FILTER_TOTAL_REGEX = "(总计|合计|共计|合共|各项经济损失)(人民币)?((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零拾佰仟萬億两]+))[余多]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?";
	private static final Pattern FILTER_TOTAL_PATTERN = Pattern.compile(FILTER_TOTAL_REGEX);

	private static final String FILTER_SECTION_REGEX = "^驳回|^撤销";
	private static final Pattern FILTER_SECTION_PATTERN = Pattern.compile(FILTER_SECTION_REGEX);

	private static final String FILTER_DECISION_REGEX = "决定|合并";
	private static final Pattern FILTER_DECISION_PATTERN = Pattern.compile(FILTER_DECISION_REGEX);


	/** 针对含有“其中”字段的段落，“其中”之后通常为明细列表
	 * 
	 */
	private static final String DETAIL_LIST_REGEX = "其中";
	private static final Pattern DETAIL_LIST_PATTERN = Pattern.compile(DETAIL_LIST_REGEX);
	
	/**
	 * Neither bracket pattern handles nesting, so with nested parentheses only the innermost pair
	 * and its text are removed.
	 */
	private static final String REPLACE_CHAR1_REGEX = "[\\[［][^\\[［]*[\\]］]";
	private static final Pattern REPLACE_CHAR1_PATTERN = Pattern.compile(REPLACE_CHAR1_REGEX);
	private static final String REPLACE_CHAR2_REGEX = "[(（][^(（)）]*[)）]";
	private static final Pattern REPLACE_CHAR2_PATTERN = Pattern.compile(REPLACE_CHAR2_REGEX);

	@Override
	public MoneyStrBean process(String section) {

		section = section.replaceAll("\\s", ""); // 预处理
		section = REPLACE_CHAR1_PATTERN.matcher(section).replaceAll("");
		section = REPLACE_CHAR2_PATTERN.matcher(section).replaceAll("");
		
		Matcher sectionMatcher = FILTER_SECTION_PATTERN.matcher(section);
		// The ^ anchors drop only a section that begins with 驳回 or 撤销.
		if (sectionMatcher.find())
			return null;

		MoneyStrBean rs = new MoneyStrBean();
		Matcher minshiMatcher = MINSHI_ZEREN_PATTERN.matcher(section);
		if (minshiMatcher.find()) {
			//民事赔偿
			rs.general_inc = processMS(section);
		} else {
			Matcher xingshiMatcher = XINGSHI_JINE_PATTERN.matcher(section);
			if(xingshiMatcher.find()){
				//罚金、没收部分，截取“决定”或“合并”之后的内容
				rs.general = handleDecisionPart(section);
			}
		}

		return rs;
	}

	private String handleDecisionPart(String line) {
		Matcher matcher = FILTER_DECISION_PATTERN.matcher(line);
		if(matcher.find()){
			line = line.substring(matcher.end());
		}
		
		return line;
	}
	private String processMS(String section) {
		//按附带民事诉讼被告拆分子段落，各子段落分别处理合计内容
		String[] subSections = section.split("附带民事诉讼被告"); 
		LinkedList<String> list = new LinkedList<>();
		
		for(String subSection : subSections){
			subSection = handleTotal(subSection);
			
			list.add(subSection);
		}
		

		// String.split drops trailing empty parts, so the list is empty only when the section is
		// nothing but the separator. The other two branches both join the parts in order.
		if(list.size()==0){
			return null;
		}else if(list.size()!=1){
			StringBuilder sb = new StringBuilder();
			for(String element : list){
				sb.append(element);
			}
			section = sb.toString();
		}else{
			section = list.get(0);
		}
		

		// 找出列出的项目列表，排除后续抽取的项目金额是子项；仅统计前一部分
		Matcher detailListMatcher = DETAIL_LIST_PATTERN.matcher(section); 
		if (detailListMatcher.find()) {
			//“其中”之前含有金额时只统计前一部分，否则统计“其中”之后的内容
			String firstPartStr = section.substring(0, detailListMatcher.start());
			Matcher moneyFormatMatcher = MONEY_FORMAT_PATTERN.matcher(firstPartStr);
			// An amount before 其中 means the rest is its breakdown and is dropped. With no amount
			// there, the items after 其中 are counted instead.
			if(moneyFormatMatcher.find()){
				section = firstPartStr;
			}else{
				// 找到"其中"，跳过该字符
				section = section.substring(detailListMatcher.end());
			}
		}
		
		return section;
	}
	
	private String handleTotal(String section) {

		String midStr = "";
		String totalStr = "";
		String remainStr = "";
		int iStart = -1;
		int iEnd = -1;
		
		boolean bFoundTotal = false;
		
		Matcher matcher = FILTER_TOTAL_PATTERN.matcher(section);
		LinkedList<String> list = new LinkedList<String>();
		while(matcher.find()){
			//找到 财产总计 合计描述，依次处理
			bFoundTotal = true;
			
			totalStr = matcher.group();
			list.add(totalStr);
			
			iStart = matcher.start();
			// iEnd > 0 skips the first total, which has no total before it. Adjacent totals keep
			// the earlier gap, so midStr holds the last non-empty gap between totals.
			if(iStart > iEnd && iEnd > 0){
				midStr = section.substring(iEnd, iStart);
			}
			iEnd = matcher.end();
			
			remainStr = section.substring(iEnd);
			
		}
		
		if(!bFoundTotal){
			//没有找到，不处理
		}else{
			//找到
			//找出列出的项目列表，排除后续抽取的项目金额是子项；仅统计前一部分
			Matcher detailListMatcher = DETAIL_LIST_PATTERN.matcher(remainStr);
			
			if(detailListMatcher.find()){
				remainStr = remainStr.substring(0, detailListMatcher.start());
			}
			
			Matcher moneyMatcher = MONEY_FORMAT_PATTERN.matcher(midStr);
			// Text before the first total is dropped in both branches. In
			// "合计1000元，含医疗费800元，总计3000元", if MONEY_FORMAT_PATTERN matches 800元 in the gap, only
			// "总计3000元" and its tail are kept.
			if(moneyMatcher.find()){
				//前部分有内容，为详细统计结果，丢弃；统计最后大合计内容；
				return totalStr + remainStr;
			}else{
				//前面部分没有内容，为合计信息小计，对各个合计信息选取合并内容
				StringBuilder sb = new StringBuilder();
				for(String s : list){
					sb.append(s);
				}
				sb.append(remainStr);
				
				return sb.toString();
			}
		}

		// A section with no total is returned unchanged.
		return section;
	}

}
