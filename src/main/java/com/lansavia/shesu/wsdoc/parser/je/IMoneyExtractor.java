/*
 * Declares the contract for extractors that pull the money text out of one judgment-result
 * section, and the amount pattern shared with implementations.
 */
package com.lansavia.shesu.wsdoc.parser.je;

import java.util.regex.Pattern;

/**
 * 从判决结果的一段文字中取出计算金额所用的文本
 */
public interface IMoneyExtractor {

	/**
	 * 一个金额：阿拉伯数字（可含 , ， 空格及小数）或汉字数字，可带余/多和万，再接元/圆，可带角、分
	 */
	public static final Pattern MONEY_FORMAT_PATTERN = Pattern.compile(
			"((\\d[\\d,，\\s]*(\\.\\d+)?)|([0-9一二三四五六七八九十百千万亿壹贰叁肆伍陆柒捌玖零〇拾佰仟萬億两]+))"
			+ "[余多]?[万]?[元圆]([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]角)?([0-9一二三四五六七八九壹贰叁肆伍陆柒捌玖两]分)?");

	/**
	 * general 为一般金额的文本，general_inc 为刑事案件中附带民事赔偿金额的文本
	 */
	public static class MoneyStrBean {
		public String general;
		public String general_inc;
	}

	/** 返回null表示该段不计算金额 */
	public MoneyStrBean process(String section);
}
