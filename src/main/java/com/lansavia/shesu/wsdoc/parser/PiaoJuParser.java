/*
 * Extracts the fields of one bill from the content lines of a document section. The list-based
 * `parsePiaoJu` overloads all funnel into the `List<String>` version. That version scans lines
 * matching the valid-line pattern until a stop line, splits each into sections and fills each
 * `PiaoJu` field from the first line whose section matches that field's `PiaoJuRegexUtil` pattern.
 * A second pass over the stored sections reads the bill number, which may be split into several by
 * `splitHm`. Later steps fill the acceptor and holder by fallback rules and cut the paying bank
 * from a bank fragment. Success depends only on a bill number being found.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.ws.dict.DictOrgEscape;
import com.lansavia.shesu.ws.util.PiaoJuRegexUtil;
import com.lansavia.shesu.ws.util.PiaoJuRegexUtil.FIELD;
import com.lansavia.shesu.ws.util.RegexUtil;
import com.lansavia.shesu.wsdoc.elements.PiaoJu;
import com.lansavia.standards.People;
import com.lansavia.text.StringEditor;
import com.lansavia.utils.BooleanUtil;
import com.lansavia.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

///////////////////////////////////////////////////////////////////////////
/**
 * 处理票据相关文书的解析
 * <p>给出已标注的文本行, 分析文本中所包含的票据信息
 * <pre>
 * 至少须包含一些标注是为了方便分析, 这样处理起来比原始文本方便得多
 * <ul>
 * <li>主要工作放在段落断句以及句子拆分方面, 这些都由其他工具来完成
 * <li>然后处理"段落"行(已分好句的)
 * <li>处理层次依赖很多类型识别/辅助的正则表达式, 属于基础规则型工作, 不是算法模型
 * </ul>
 * </pre>
 * 
 */
public class PiaoJuParser {

	/** 票据类型(标准名字) : 汇票 */
	public static final String PIAOJU_LX_HUIPIAO = "汇票";
	/** 一张票据的票号长度 */
	public static final int PIAOJU_HM_LEN      = 16;
	/** 汇兑类的 票据号码 由 两部分构成, 这里是 每部分 的长度 */
	public static final int PIAOJU_HM_LEN_HALF = 8;
	/** 票据号码的最小长度(票号掐头去尾) */
	public static final int PIAOJU_HM_LEN_MIN  = 7;

	/** 票号的切分符号 */
	private static final Pattern PATTERN_AND_CHARS = Pattern.compile("和|与|及|号");

	///////////////////////////////////////////////////////////////////////////
	/** 申请人替代方案 : 段落里没有 */
	public static String parseSqr(List<TaggedLine> lines) {
		// 优先使用段落里的 票据的申请人 (类型 5 的标注行)
		for (TaggedLine line : lines) {
			// Only `TYPE_DSR` tag lines are searched; the applicant is the tag right after a tag
			// containing "申请人", and such a label as the last tag is skipped.
			if (line.type == ITagged.TYPE_DSR) {
				for (int i = 0; i < line.tags.size(); i++) {
					String s = line.tags.get(i);
					if (s.contains("申请人")) {
						if (i < line.tags.size() - 1) {
							return line.tags.get(i+1);
						}
					}
				}
			}
		}
		// A null result leaves the applicant to the text patterns in `parsePiaoJu`.
		return null;
	}

	///////////////////////////////////////////////////////////////////////////
	/** 给出 提取出的段落, 分析出 票据信息 */
	public static PiaoJu parsePiaoJu(List<TaggedLine> lines) {
		if (lines.size() > 0) {
			PiaoJu pj = new PiaoJu();
			if (parsePiaoJu(lines, pj)) {
				return pj;
			}
		}
		return null;
	}
	/** 给出 提取出的段落, 分析出 票据信息 */
	public static boolean parsePiaoJu(List<TaggedLine> lines, PiaoJu piaoju) {
		String sqr = parseSqr(lines);
		List<String> contents = WsDocParser.getContentLines(lines);
		// Null or empty content returns false without touching any field of the given `PiaoJu`.
		if (contents != null && contents.size() > 0) {
			return parsePiaoJu(contents, sqr, piaoju);
		} else {
			return false;
		}
	}

	/** 给出 提取出的段落, 分析出 票据信息 */
	public static PiaoJu parsePiaoJu(List<String> pjjg, String sqr) {
		if (pjjg.size() > 0) {
			PiaoJu pj = new PiaoJu();
			if (parsePiaoJu(pjjg, sqr, pj)) {
				return pj;
			}
		}
		return null;
	}
	/** 给出 提取出的段落, 分析出 票据信息 */
	public static boolean parsePiaoJu(List<String> pjjg, String sqr, PiaoJu pj) {
		if (pjjg.size() == 0) return false;
		// `sqr` is set before the scan so the holder rules below can copy it, while null lets the
		// SQR patterns fill it.
		pj.sqr = sqr;

		Pattern p_split       = PiaoJuRegexUtil.getPattern(FIELD.SPLIT);
		Pattern p_valid_line  = PiaoJuRegexUtil.getPattern(FIELD.VALID_LINE);
		Pattern p_stop_line   = PiaoJuRegexUtil.getPattern(FIELD.STOP_LINE);

		String  yinhang       = null;
		// Tri-state: null means undecided, and true makes the holder equal the applicant after the
		// scan.
		Boolean cyr_is_sqr    = null;

		LinkedList<String[]> line_sections = new LinkedList<>();
		for(String s : pjjg) {
			// A null valid-line pattern accepts no line, so nothing is parsed and false is
			// returned.
			if (p_valid_line != null && p_valid_line.matcher(s).find()) {
				// 切分段落
				String[] ss = DictOrgEscape.split(s, p_split);
				line_sections.add(ss);
				// 解析字段
				String str;
				// Each field is taken from the first line that yields it, and later lines never
				// overwrite it.
				if (pj.lx == null) {
					if (null != (str = get(ss, FIELD.LX))) {
						pj.lx = str;
					} else if (null != (str = get(ss, FIELD.LX_M1))) {
						pj.lx = str;
					}
				}
				if (pj.je == null) {
					// The amount is matched against the whole unsplit line, not its sections.
					if (null != (str = get(new String[] {s}, FIELD.JE))) {
						// Uses `> 0`, so a "股" at index 0 is left unchanged.
						if (str.indexOf('股') > 0) {
							str = str.replace("股", "元");
						}
						pj.je = JeParser.parseJe(str);
					}
				}
				if (pj.cprq == null) {
					if (null != (str = get(ss, FIELD.CPRQ))) {
						pj.cprq = DateParser.parseDate(str, true);
					}
				}
				if (pj.dqrq == null) {
					if (null != (str = get(ss, FIELD.DQRQ))) {
						pj.dqrq = DateParser.parseDate(str, true);
					}
				}
				if (pj.cpr == null) {
					if (null != (str = get(ss, FIELD.CPR))) {
						pj.cpr = normalizeOrgName(str);
					}
				}
				if (pj.cprzh == null) {
					if (null != (str = get(ss, FIELD.CPRZH))) {
						pj.cprzh = str;
					}
				}
				if (pj.fkyh == null) {
					if (null != (str = get(ss, FIELD.FKYH))) {
						pj.fkyh = normalizeOrgName(str);
					} else if (yinhang == null) {
						// Only the first bank match is kept, and only while no explicit paying
						// bank was found.
						yinhang = getMatch(ss, PiaoJuRegexUtil.getPattern(FIELD.YH));
					}
				}
				if (pj.skr == null) {
					if (null != (str = get(ss, FIELD.SKR))) {
						pj.skr = normalizeOrgName(str);
					}
				}
				if (cyr_is_sqr == null) {
					if (null != (str = get(ss, FIELD.SQR_IS_CYR))) {
						cyr_is_sqr = true;
						if (pj.sqr != null) {
							pj.cyr = pj.sqr;
						}
					}
				}
				if (pj.cyr == null) {
					if (null != (str = get(ss, FIELD.SQR_M_CYR))) {
						cyr_is_sqr = true;
						// An empty middle still marks holder-is-applicant but leaves `cyr` unset.
						if (str.length() > 0) {
							if (pj.sqr == null) {
								pj.cyr = str;
								pj.sqr = str;
							} else {
								pj.cyr = pj.sqr;
							}
						}
					}
					if (pj.cyr == null) {
						if (null != (str = get(ss, FIELD.CYR))) {
							pj.cyr = normalizeOrgName(str);
						}
					}
				}
				// 申请人: 依次尝试多种模式
				if (pj.sqr == null) {
					if (!StringUtil.isEmpty(str = get(ss, FIELD.SQR_M1))) {
						if (str.endsWith("公示催告")) {
							// Drops the trailing four characters "公示催告".
							str = str.substring(0, str.length()-4);
						}
						pj.sqr = str;
					}
					else if (!StringUtil.isEmpty(str = get(ss, FIELD.SQR_M2))) {
						pj.sqr = str;
					}
					else if (!StringUtil.isEmpty(str = get(ss, FIELD.SQR_M_CYR))) {
						cyr_is_sqr = true;
						pj.sqr = str;
						pj.cyr = str;
					}
					else {
						if (null != (str = get(ss, FIELD.SQR))) {
							pj.sqr = normalizeOrgName(str);
						}
					}
				}
			}
			else if (p_stop_line != null && p_stop_line.matcher(s).find()) {
				// 基本截止符号, 遇见以后不再继续提取
				break;
			}
		}

		// Every line yielding a number overwrites `hm`, so the last one wins, and a later match
		// shorter than 7 resets it to null.
		for (String[] ss : line_sections) {
			// 票号
			String str;
			if (null != (str = get(ss, FIELD.HM))) {
				StringEditor se = new StringEditor(str);
				se.halfWidth().trim(128, 65535).deleteAll(0, '/').deleteAll('[', '`').deleteAll('{', 127).upperCase();
				if (se.length() >= PIAOJU_HM_LEN_MIN) {
					pj.hm = se.toString();

					// Only numbers that are not all digits are passed to `splitHm`, which can
					// return null or a comma-joined list.
					if (!StringUtil.isAllNumberChar(pj.hm)) {
						pj.hm = splitHm(pj.hm, pj.lx);	
					}
				} else {
					pj.hm = null;
				}
			}
		}

		// 承兑人的替代模式
		if (pj.cpr == null) {
			String str;
			// The loop does not stop at a match, so the last matching line sets the acceptor.
			for (String[] ss : line_sections) {
				if ((str = get(ss, FIELD.CPR_M1)) != null) {
					pj.cpr = str;
				}
				else if ((str = get(ss, FIELD.CPR_M2)) != null) {
					pj.cpr = str;
				}
			}
		}

		// 票据常见的 命题要素完备性处理
		if (pj.sqr != null && BooleanUtil.parseBoolean(cyr_is_sqr)) {
			pj.cyr = pj.sqr;
		}

		// 由银行候选片段截取付款银行名称
		if (pj.fkyh == null && yinhang != null) {
			// Example: "付款行的是甲银行乙支行承兑" becomes "是甲银行乙支行承兑" after the last '的', then "甲银行乙支行承兑"
			// once '是' is dropped. "支行" is found at index 4, which cuts the text to "甲银行乙支行".
			int p = yinhang.lastIndexOf('的');
			if (p >= 0) {
				yinhang = yinhang.substring(p+1);
			}
			if (yinhang.length() > 0 && yinhang.charAt(0) == '是') {
				yinhang = yinhang.substring(1);
			}
			p = yinhang.indexOf("营业部");
			// `p > 0` needs text before the suffix, and `p == 0` also skips the "支行" and "分行"
			// searches.
			if (p > 0 && yinhang.length() > p+3) {
				yinhang = yinhang.substring(0, p+3);
			}
			if (p < 0) {
				p = yinhang.indexOf("支行");
				if (p > 0 && yinhang.length() > p+2) {
					yinhang = yinhang.substring(0, p+2);
				}
				if (p < 0) {
					p = yinhang.indexOf("分行");
					if (p > 0 && yinhang.length() > p+2) {
						yinhang = yinhang.substring(0, p+2);
					}
				}
			}
			// Fragments of two characters or fewer are dropped.
			if (yinhang.length() > 2) {
				pj.fkyh = yinhang;
			}
		}

		// Fields filled on `pj` remain even when false is returned.
		if (pj.hm != null) {
			return true;
		} else {
			return false;
		}
	}

	/** 返回各片段中首个匹配的内容 */
	static String getMatch(String[] ss, Pattern p) {
		// Returns the matched text of the first section that matches, not the rest of that
		// section.
		for (int i = 0; i < ss.length; ++i) {
			Matcher m = p.matcher(ss[i]);
			if (m.find()) {
				return ss[i].substring(m.start(), m.end());
			}
		}
		return null;
	}

	/** 针对 逗号为主的 票据解析的 简化操作 */
	static String get(String[] ss, FIELD field) {
		// A null pattern yields null, and a section whose candidate ends up empty falls through to
		// the next section.
		Pattern p = PiaoJuRegexUtil.getPattern(field);
		if (p != null) {
			for (int i = 0; i < ss.length; ++i) {
				String str = null;
				Matcher m = p.matcher(ss[i]);
				if (m.find()) {
					switch (field) {
					case LX:
						str = ss[i].substring(m.start(), m.end());
						break;
					case LX_M1:
						str = ss[i].substring(m.start(), m.end());
						{
							int n = str.lastIndexOf('的');
							if (n >= 0) {
								str = str.substring(n+1);
							}
							if (str.length() > 0
									&& (str.charAt(0) == '票'
									|| str.charAt(0) == '证'
									|| str.startsWith("一张")))
							{
								// 识别为类型, 其实是 票号的描述部分
								str = null;
							}
						}
						break;
					case HM: 
						{
							int n = i;
							// Example: for sections ["票号", "12345678", "90123456"], the text after
							// the match is empty, so the next section "12345678" is used. It is
							// shorter than 16 and ends in a digit, so the leading digits of the
							// third section are appended, giving "1234567890123456".
							str = ss[n].substring(m.end());
							if (str.isEmpty()) {
								// 票号在下一个片段中
								if (n + 1 < ss.length) {
									n = n + 1;
									str = ss[n];
								}
							}
							// 票号被分段时, 拼接下一片段开头的数字
							int len = str.length();
							if (len > 0 && len < PIAOJU_HM_LEN
								&& StringUtil.isNumber(str.charAt(len-1))
								&& n+1 < ss.length)
							{
									n = n+1;
									String hm2 = StringUtil.getStartsNumbers(ss[n]);
									if (hm2 != null) {
										str = str + hm2;
									}
							}

							// A value that `People.isSfzhm` accepts is rejected as a bill number.
							if (People.isSfzhm(str, false)) {
								str = null;
							}
						}
						break;
					case CPR_M1:
					case CPR_M2:
					case SQR_M1:
					case SQR_M2:
						// 这种媒介词汇类型的截取需要
						// 取出 内中间的内容
						str = RegexUtil.getMiddle(ss[i], m);
						break;
					case SQR_M_CYR:
						// 直接返回中间的内容, 空也返回
						return RegexUtil.getMiddle(ss[i], m);
					case SQR_IS_CYR:
						// 只作为匹配标记
						return "申请人";
					default:
						str = ss[i].substring(m.end());
						if (field == FIELD.CPR && str.length() > 0) {
							// 如果 cprzh 存在, 则需要忽 cpr
							Pattern p2 = PiaoJuRegexUtil.getPattern(FIELD.CPRZH);
							// For CPR, a section that also matches the account pattern is skipped,
							// so the account text is not taken as the name.
							if (p2.matcher(ss[i]).find()) {
								continue;
							}
						}
						if (str.isEmpty() && i+1 < ss.length) {
							// When the label ends its section, the value is taken from the
							// following section.
							str = ss[i+1];
						}
						break;
					}
					if (!StringUtil.isEmpty(str)) {
						return str;
					}
				}
			}
		}
		return null;
	}

	/**
	 * 标准化 机构名称：
	 * <br> 截掉票据类型描述及其后的内容, 再进行基本长度检查.
	 */
	static String normalizeOrgName(String s) {
		// The name is cut where the bill-type description starts; a result under two characters
		// becomes null.
		Pattern p = PiaoJuRegexUtil.getPattern(FIELD.LX_M1);
		if (p != null) {
			Matcher m = p.matcher(s);
			if (m.find()) {
				s = s.substring(0, m.start());
			}
		}
		return s.length() >= 2 ? s : null;
	}

	///////////////////////////////////////////////////////////////////////////
	/** <pre>
	 * 拆分包含多个票据号码的文字, 多个号码以逗号连接返回
	 * 先按 和/与/及/号 切分, 再按非 ASCII 字符切分
	 * <li>汇票: 累计达到 16 个字符时才切分
	 * <li>其他: 不足 7 个字符即停止, 后面不是数字时切分
	 * </pre>
	 */
	static String splitHm(String s, String pjlx) {
		// Example (non-draft): "12345678号23456789" splits on 号 into two all-ASCII pieces of at
		// least 7, each added at the end, giving "12345678,23456789".
		boolean HUIPIAO = false;
		if (pjlx != null) {
			HUIPIAO = pjlx.contains(PIAOJU_LX_HUIPIAO);
		}
		String[] ss = PATTERN_AND_CHARS.split(s);
		LinkedList<String> ret = new LinkedList<>();
		StringBuilder sb = new StringBuilder();
		for (int k = 0; k < ss.length; ++k) {
			s = ss[k];
			if (s.length() >= PIAOJU_HM_LEN_MIN) {
				sb.setLength(0);
				for (int i = 0; i < s.length(); ++i) {
					// ASCII 字符计入号码, 其他字符作为分隔
					char ch = s.charAt(i);
					if (ch < 128) {
						sb.append(ch);
					} else {
						int len = sb.length();
						// For drafts, ASCII runs accumulate across separators and are emitted only
						// once 16 or more characters have collected.
						if (HUIPIAO) {
							if (len >= PIAOJU_HM_LEN) {
								ret.add(sb.toString());
								sb.setLength(0);
							}
						} else {
							// A non-ASCII character before 7 ASCII characters ends this piece, and
							// the short run is then discarded at the final length check.
							if (len < PIAOJU_HM_LEN_MIN) {
								break;
							}
							// A separator followed by a digit keeps accumulating, so "1234567甲8"
							// yields "12345678".
							if (i + 1 == s.length() || !StringUtil.isNumber(s.charAt(i+1))) {
								// 分隔符后不是数字, 结束当前号码
								ret.add(sb.toString());
								sb.setLength(0);
							}
						}
					}
				}
				if (sb.length() >= PIAOJU_HM_LEN_MIN) ret.add(sb.toString());
			}
		}
		// No qualifying piece gives null, one piece is returned as is, and several are joined with
		// commas.
		if (ret.size() == 0) {
			return null;
		}
		else if (ret.size() == 1) {
			return ret.get(0);
		}
		sb.setLength(0);
		for (String s2 : ret) {
			if (sb.length() > 0) sb.append(',');
			sb.append(s2);
		}
		return sb.toString();
	}
}
/////////////////////////////////////////////////////////////////////////////
