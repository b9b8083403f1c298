/*
 * Sums the signed money amounts found in a list of sentences. Each sentence is cut into clauses,
 * and each clause ends at an amount matched by IMoneyExtractor.MONEY_FORMAT_PATTERN.
 * MoneyConvertUtil.extractMoney reads each clause's value, and a clause matching
 * MONEY_DIRECT_PATTERN makes that value negative. The result is null when there is no input or no
 * amount.
 */
package com.lansavia.shesu.wsdoc.parser.je;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 财产总数的计算类，
 * 调用process进行计算。
 */
public class MoneyCalculator {

	private static final String MONEY_DIRECT_REGEX = "原告.*(还|支付|补偿).*被告|扣减|扣除|原告.*向被告.*退还"; // 原告还钱或扣除，则目标额减少
	private static final Pattern MONEY_DIRECT_PATTERN = Pattern
			.compile(MONEY_DIRECT_REGEX);
	
	/**
	 * @description 根据传入的句子队列，解析出这些句子中的金额；
	 * 			然后将这些金额相加，如果有负号，则相应处理
	 * */
	public static Double process(List<String> sentences) {
		// Null or empty input gives null rather than 0, so callers can tell "nothing found" apart
		// from a zero total.
		if (sentences == null || sentences.size() == 0) {
			return null;
		}
		
		List<Double> moneyList = getAllMoney(sentences);
		return getSum(moneyList);
	}
	

	private static Double getSum(List<Double> moneyList) {
		//当资金不存在时，记为null
		if (moneyList == null || moneyList.size() == 0) {
			return null;
		}
		
		double totalvalue = 0;
		for (Double entry : moneyList) {
			if (entry != null) {
				totalvalue += entry;
			}
		}
		return totalvalue;
	}

	private static List<Double> getAllMoney(List<String> sentences) {
		List<Double> moneys = new LinkedList<Double>();
		for (String sentence : sentences) {
			List<Double> rv = splitSentence(sentence);
			moneys.addAll(rv);
		}
		return moneys;
	}

	/**
	 * 针对拆分后的子句，统计其中的金额并根据“还”模式确定其正负属性
	 * */
	private static List<Double> splitSentence(String sentence) {
		List<Double> result = new LinkedList<Double>();
		Matcher matcher = IMoneyExtractor.MONEY_FORMAT_PATTERN.matcher(sentence);

		int direct = 1; // 金额的正负属性，默认为1（正）
		int start = 0;
		while (matcher.find()) {
			// 根据金额字符匹配来划分子句
			direct = 1;
			// Each clause starts where the previous amount ended, so the sign test sees only the
			// words since that amount, and text after the last amount is never read. For example,
			// "赔偿5000元，扣除1000元" yields 5000 and -1000 when both amounts match, so the sum is 4000.
			String clause = sentence.substring(start, matcher.end());
			double money = MoneyConvertUtil.extractMoney(clause);
			Matcher directMatcher = MONEY_DIRECT_PATTERN.matcher(clause);
			if (directMatcher.find()) {
				// 目标金额还减金额时，该金额的正负状态为负
				direct = -1;
			}
			
			result.add(money * direct);
			start = matcher.end();
		}
		return result;
	}

}
