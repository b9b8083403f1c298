/*
 * Extracts the monetary amounts from the ruling part of a judgment text and returns them in a JE.
 * getJaje either finds the ruling itself, from the last line that opens a ruling to the first
 * later line naming fees or signatories, or takes lines from the caller, then passes the text to
 * _getJaje. That method may narrow the text to "above items" total sentences, splits it at item
 * numbers, feeds each item to the extractor chosen by setCaseType, and sums the kept strings with
 * MoneyCalculator. Case type 200 differs in two places: it skips the narrowing, and it also
 * collects general_inc amounts.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.wsdoc.elements.JE;
import com.lansavia.shesu.wsdoc.parser.je.IMoneyExtractor;
import com.lansavia.shesu.wsdoc.parser.je.MoneyCalculator;
import com.lansavia.shesu.wsdoc.parser.je.MoneyConvertUtil;
import com.lansavia.shesu.wsdoc.parser.je.MsMoneyExtractor;
import com.lansavia.shesu.wsdoc.parser.je.XsMoneyExtractor;
import com.lansavia.shesu.wsdoc.parser.je.ZxMoneyExtractor;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class JeParser
{
	/**
	 * Matches a number token (digits, a Chinese numeral, or 余/多) right before 元 or 圆; it is used
	 * only to check that an extracted string mentions an amount.
	 */
	private static final String MONEY_REGEX = "(\\d+|[一二三四五六七八九十千百十]|[壹贰叁肆伍陆柒捌玖零拾佰仟万亿]|[余多])(元|圆)";
	private static final Pattern MONEY_PATTERN = Pattern.compile(MONEY_REGEX);
	
	private static final String PANJUE_BEGIN_REGEX = "(判\\s*决\\s*如\\s*下\\s*)|(裁\\s*定\\s*如\\s*下\\s*)|(决\\s*定\\s*如\\s*下)(：|:)";
	private static final Pattern PANJUE_BEGIN_PATTERN = Pattern.compile(PANJUE_BEGIN_REGEX);
	
	private static final String PANJUE_END_REGEX = "受\\s*理\\s*费|诉\\s*讼\\s*费|申\\s*请\\s*费|审\\s*判\\s*长|审\\s*判\\s*员|执\\s*行\\s*员|如不服本(判决|裁决|裁定|决定)";
	private static final Pattern PANJUE_END_PATTERN = Pattern.compile(PANJUE_END_REGEX);
	
	/**
	 * The leading [^对] consumes one character, so each match, and the text cut from it, starts one
	 * character before 以上 or 上述.
	 */
	private static final String SEGMENT_TOTAL_REGEX = "[^对](以上|上述)(判决)?[第0-9、一二两三四五六七八九十至各]+项";
	private static final Pattern SEGMENT_TOTAL_PATTERN = Pattern.compile(SEGMENT_TOTAL_REGEX);
	
	private static final String PANJUE_SPLIT_REGEX = "一、|二、|三、|四、|五、|六、|七、|八、|九、|十、|十一、|十二、|十三、|十四、|十五、|十六、|十七、|十八、|十九、|二十、|1、|2、|3、|4、|5、|6、|7、|8、|9、|10、|11、|12、|13、|14、|15、|16、|17、|18、|19、|20、";
	private static final Pattern PANJUE_SPLIT_PATTERN = Pattern.compile(PANJUE_SPLIT_REGEX);
	
	private static final Pattern LINE_PATTERN = Pattern.compile("[。\n]");
	
	private int caseType;
	private IMoneyExtractor moneyExtractor = null;
	
	public JeParser()
	{
		setCaseType(0);
	}
	public JeParser(int ct)
	{
		setCaseType(ct);
	}
	
	public int getCaseType()
	{
		return caseType;
	}
	
	public void setCaseType(int _caseType)
	{
		// The extractor is rebuilt only when none exists yet or the type actually changes, so
		// repeated calls with the same type keep the current instance.
		if (moneyExtractor == null || caseType != _caseType)
		{
			caseType = _caseType;
			switch(caseType)
			{
			case 200:
				moneyExtractor = new XsMoneyExtractor();
				break;
			case 1000:
				moneyExtractor = new ZxMoneyExtractor();
				break;
			default:
				moneyExtractor = new MsMoneyExtractor();
				break;
			}
		}
	}
	
	public JE getJaje(String wsContent)
	{	
		int iPos1 = -1;
		int iPos2 = -1;
		int istartPos = -1;
		String[] lines = LINE_PATTERN.split(wsContent);
		// The loop does not break, so the last line containing a ruling opener wins, and istartPos
		// holds the match offset within that line.
		for(int i = 0;i<lines.length;i++)
			//扫描判决起始行
		{
			Matcher matcher = PANJUE_BEGIN_PATTERN.matcher(lines[i]);
			if (matcher.find())
			{
				iPos1 = i;
				istartPos = matcher.start();
			}
		}
		
		// With no opener, the whole document is treated as the ruling.
		if (iPos1 < 0)
			return _getJaje(wsContent);
		
		for(int i=iPos1+1;i<lines.length;i++)
		{
			Matcher matcher = PANJUE_END_PATTERN.matcher(lines[i]);
			if (matcher.find())
			{
				iPos2 = i;
				break;
			}
		}
		
		// With no end marker, every line up to the last one is kept.
		if (iPos2 < 0)
			iPos2 = lines.length;
		// Lines are rejoined with 。 because the split dropped the separators; the first line is
		// cut to start at the opener, so text before it is dropped.
		StringBuilder sb = new StringBuilder();
		for(int i=iPos1;i<iPos2;i++)
		{
			if (i == iPos1 && istartPos>0)
			{
				sb.append(lines[i].substring(istartPos)).append('。');
			}
			else
				sb.append(lines[i]).append('。');
		}
		
		return _getJaje(sb.toString());
	}
	
	/**
	 * Appends lines until one contains an end marker, keeps only that line's text before the
	 * marker, then stops.
	 */
	public JE getJaje(List<String> panjueLines)
	{
		StringBuilder sb = new StringBuilder();
		for(String line:panjueLines)
		{
			Matcher matcher = PANJUE_END_PATTERN.matcher(line);
			if (matcher.find())
			{
				sb.append(line.substring(0,matcher.start()));
				break;
			}
			sb.append(line);
		}
		
		return _getJaje(sb.toString());
	}
	
	protected JE _getJaje(String panjueStr)
	{
		int iPos1 = -1;
		int iPos2 = -1;
		// For types other than 200, the text cut from each total phrase ends at whichever of ； and
		// 。 comes first, e.g. "以上两项共计5000元；另…。" keeps everything before ；. If neither occurs, the
		// rest of the text is kept. If any phrase holds a money format, those phrases joined
		// together replace the whole ruling text.
		if (caseType!=200)
		{
			Matcher segmentMatcher = SEGMENT_TOTAL_PATTERN.matcher(panjueStr);
			List<String> list = new LinkedList<String>();
			while(segmentMatcher.find())
			{
				iPos1 = -1;
				iPos2 = -1;
				String totalStr = panjueStr.substring(segmentMatcher.start());
				iPos1 = totalStr.indexOf('；');
				iPos2 = totalStr.indexOf('。');
				if (iPos2 > iPos1)
				{
					if (iPos1 >= 0)
						totalStr = totalStr.substring(0,iPos1);
					else
						totalStr = totalStr.substring(0,iPos2);
				}
				else
					if (iPos1 > iPos2)
					{
						if (iPos2 >= 0)
							totalStr = totalStr.substring(0,iPos2);
						else
							totalStr = totalStr.substring(0,iPos1);
					}
				if (IMoneyExtractor.MONEY_FORMAT_PATTERN.matcher(totalStr).find())
					list.add(totalStr);
			}
			if (list.size()>0)
			{
				StringBuilder sb = new StringBuilder();
				for(String str:list)
				{
					sb.append(str);
				}
				panjueStr = sb.toString();
			}
		}
		
		// Splitting at item numbers such as 一、 or 3、 yields one section per ruling item; any text
		// before the first number becomes its own section.
		String[] sentSections = PANJUE_SPLIT_PATTERN.split(panjueStr);
		List<String> moneyStrs = new LinkedList<String>();
		List<String> moneyIncStrs = new LinkedList<String>();
		IMoneyExtractor.MoneyStrBean returnBean = null;
		for(int i=0;i<sentSections.length;i++)
		{
			returnBean = moneyExtractor.process(sentSections[i]);
			if (returnBean != null)
			{
				if (returnBean.general != null)
				{
					Matcher matcher = MONEY_PATTERN.matcher(returnBean.general);
					if (matcher.find())
						moneyStrs.add(returnBean.general);
				}
				
				if (caseType==200 && returnBean.general_inc != null)
				{
					Matcher matcher = MONEY_PATTERN.matcher(returnBean.general_inc);
					if (matcher.find())
						moneyIncStrs.add(returnBean.general_inc);
				}
			}
		}
		
		JE ret = new JE();
		
		ret.money = MoneyCalculator.process(moneyStrs);
		ret.money_inc = MoneyCalculator.process(moneyIncStrs);
		
		return ret;
	}
	
	/**
	 * Returns the first money-formatted substring as a number, or null when none is found or it
	 * converts to zero or less.
	 */
	public static Double findJe(String str)
	{
		Matcher m = IMoneyExtractor.MONEY_FORMAT_PATTERN.matcher(str);
		if (m.find())
		{
			String je = str.substring(m.start(), m.end());
			double money = MoneyConvertUtil.extractMoney(je);
			if (money > 0)
				return money;
		}
		return null;
	}
	
	/**
	 * Applies the same conversion to the whole string, with null for results of zero or less.
	 */
	public static Double parseJe(String str)
	{
		double money = MoneyConvertUtil.extractMoney(str);
		if (money > 0)
			return money;
		return null;
	}
}
