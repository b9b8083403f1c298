/*
 * Builds party (litigant) records from the tagged lines of a judgment document. The list-level
 * getDsr walks the lines and sends each plaintiff, defendant or third-party line to the per-line
 * getDsr. That method decides whether the party is a person or an organisation, finds the stage
 * role labels and the name according to the case stage, cleans the name with checkMc, and looks
 * the roles up in DictSsdw. Lines after a party are attached to it as representatives (getDsrDbr)
 * or agents (getDsrLs) until a line matches neither. The per-line method edits line.tags and can
 * switch the shared ajType.case_stage from 2 to 4, which changes how later lines are read.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.db.model.common.AJUtil;
import com.lansavia.shesu.ws.dict.DictPersonName;
import com.lansavia.shesu.ws.dict.DictSsdw;
import com.lansavia.shesu.ws.util.RegexUtil;
import com.lansavia.shesu.wsdoc.bean.AjType;
import com.lansavia.shesu.wsdoc.bean.IDName;
import com.lansavia.shesu.wsdoc.elements.Dsr;
import com.lansavia.shesu.wsdoc.elements.DsrLs;
import com.lansavia.standards.People;
import com.lansavia.utils.StringUtil;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 当事人
 */
public class DsrParser {
	
	/**
	 * Eight alphanumerics, an optional hyphen, then one character, anchored at the end;
	 * "12345678-9" is stored as "123456789".
	 */
	public static final Pattern ORG_ZZJGDM_REGEX = Pattern.compile("[a-zA-Z0-9]{8}(-)?[a-zA-Z0-9]$");
	/**
	 * Eighteen alphanumerics anchored at the end; this is tried before ORG_ZZJGDM_REGEX.
	 */
	public static final Pattern ORG_SHXYDM_REGEX = Pattern.compile("[a-zA-Z0-9]{18}$");
	
	private static final Pattern SSDW_DLR_REGEX = Pattern.compile("委托(诉讼)?(代理)?人|代理人|辩护人");
	private static final Pattern SSDW_FDDBR_REGEX = Pattern.compile("(?<!诉讼)(法定)?代表人|企业法人|公司法人|(主要)?负责人");
	private static final Pattern SSDW_SSDBR_REGEX = Pattern.compile("诉讼代表人");
	/**
	 * A hit in any of the first four tags means the line is not treated as a party.
	 */
	private static final Pattern SSDW_GS_DLR_REGEX = Pattern.compile("公诉机关|委托(诉讼)?(代理)?人|代理人");
	
	private static final Pattern SSDW_LSSWS_REGEX = Pattern.compile("(律师)?事务所|律所");
	
	/**
	 * Only a match longer than two characters counts, so a bare "反诉" tag is kept while "反诉原告" is
	 * removed.
	 */
	private static final Pattern SSDW_FANSU_REGEX = Pattern.compile("(原审)?反诉(原告|被告|第三人)?");
	
	private static final Pattern SSDW_AH_REGEX = Pattern.compile("^\\d+号?案");	//过滤当事人所属单位中的案号
	/**
	 * checkMc strips these role prefixes from the start of a name, repeating until none is left.
	 */
	private static final Pattern NAME_SSDW_REGEX = Pattern.compile(
			"^(原)?一审|^(原)?二审|^原审|^(原)?再审|^原告|^被告(人)?|^第三人|^(原)?上诉人|^(原)?被上诉人"
			+ "|^(原)?自诉人|^(原)?申请人|^(原)?被申请人|^(原)?申诉人|^(原)?被申诉人|^附带民事诉讼(原告|被告)?(人)?|^反诉(原告|被告|第三人)?"
			+ "|^被执行人|^申请执行人|^执行案外人|^申请再审人|^以下统称|^以下简称|^另案|^并案");
	private static final Pattern NAME_YEAR_REGEX = Pattern.compile("\\d{4}年");
	
	/**
	 * Returns null when ajType is null or no party is found, never an empty list; last_dsr is the
	 * party that following lines may attach to.
	 */
	public static List<Dsr> getDsr(List<TaggedLine> lines, AjType ajType) {
	    
	    if (ajType == null)
	    	return null;
	     
	    List<Dsr> list = new LinkedList<Dsr>();
	    Dsr dsr = null;
	    TaggedLine line;
	    Dsr last_dsr = null;
        for (Iterator<TaggedLine> it = lines.iterator(); it.hasNext() ; ) {
        	line = it.next();
        	if (line.type == ITagged.TYPE_DSR) {
        		// Untagged lines are skipped without ending the current party's block.
        		if (line.tags == null)	//不含标签
        			continue;
        		// Relies on every tagged TYPE_DSR line being a PersonTaggedLine.
        		PersonTaggedLine pline = (PersonTaggedLine)line;
        		if (pline.person_type == PersonTaggedLine.PERSON_TYPE_YUANGAO
        		 || pline.person_type == PersonTaggedLine.PERSON_TYPE_BEIGAO
        		 || pline.person_type == PersonTaggedLine.PERSON_TYPE_DISANREN) {
        			dsr = getDsr(list, pline, ajType);
        		}
        		else {
        			// Other person types never create a party, but they can still attach to
        			// last_dsr below; the same holds for a plaintiff line that the per-line getDsr
        			// rejects, for example as a duplicate.
        			dsr = null;
        		}
        			
        		if (dsr != null) { //当事人类型
	        		last_dsr = dsr;
	        		continue;
	        	}
        		if (last_dsr != null) {
        			// The representative check runs before the agent check, so a line matching
        			// both is taken as a representative.
        			if (getDsrDbr(last_dsr, line)) //当事人代表人
        				continue;
        			if (getDsrLs(last_dsr, line))	//当事人律师
        				continue;
        			//既非前一个当事人的代表人也非律师，则当事行结束
        			last_dsr = null;
        		}
        	}
        }
        
        return list.size() > 0 ? list : null;
	}
	
	/**
	 * Appends the new party to dsrList and returns it; returns null without adding anything for
	 * prosecutor or agent lines, duplicate ID numbers or names, and empty names.
	 */
	public static Dsr getDsr(List<Dsr> dsrList, PersonTaggedLine line, AjType ajType) {
		if (ajType == null)
			return null;
		
		int tag_count = line.tags.size();
		
		//公诉机关等检测
			for (int i = 0; i < tag_count && i < 4; i++) {
				
				Matcher m = SSDW_GS_DLR_REGEX.matcher(line.tags.get(i));
				if (m.find()) {
					return null;
				}
			}
		
		//检测为自然人还是单位身份
		String zzjgdm = null;
		String sfzhm = null;
		boolean maybe_people = false;
		// Stops at the first tag containing "身份" or "代码"; gender, birth or ethnicity markers in
		// earlier tags only set maybe_people.
		for(int i=0;i<tag_count;i++) {
			String s = line.tags.get(i);
			if (s.contains("身份")) {
				maybe_people = true;
				// getHm looks in this tag and the next one; if the checksum fails the number is
				// dropped, but maybe_people stays true.
				sfzhm = getHm(People.PEOPLE_SFZHM_REGEX, line.tags, i);
				if (sfzhm != null) {
					sfzhm = sfzhm.toUpperCase();
					if (!AJUtil.checksumSfzhm(sfzhm))
						sfzhm = null;
				}
				break;
			}
			
			//如果包含代码，代表是单位，跳出循环处理zzjgdm
			if (s.contains("代码")) {
				zzjgdm = getHm(ORG_SHXYDM_REGEX, line.tags, i);
				if (zzjgdm == null) {
					zzjgdm = getHm(ORG_ZZJGDM_REGEX, line.tags, i);
					if (zzjgdm != null)
						zzjgdm = zzjgdm.replace("-", "");
				}
				if (zzjgdm != null)
					zzjgdm = zzjgdm.toUpperCase();
				break;
			}
			
			//只要出现性别等字符串，即认为是自然人
			if (!maybe_people) {
				if (s.equals("男") || s.equals("女") || s.contains("出生")) {
					maybe_people = true;
				}
				else if (s.endsWith("族")
					&& (s.equals("汉族") || s.equals("壮族") || s.equals("回族") || s.equals("满族") 
					|| s.equals("维吾尔族") || s.equals("苗族") || s.equals("彝族") || s.equals("土家族")
					|| s.equals("藏族"))) {
					maybe_people = true;
				}
			}
		}
		//处理身份证信息（无详细自然人信息时，也会以身份证号查重）
		boolean as_people = false;
		// A valid ID number makes the party a person whatever the other markers say, and it is
		// rejected if an earlier person has the same number.
		if (sfzhm != null) {
			as_people = true;
			Dsr p;
			for(Iterator<Dsr> it = dsrList.iterator(); it.hasNext(); ) {
				p = it.next();
				if (p.as_people && sfzhm.equals(p.id)) {
					return null;
				}
			}
		}
		else if (zzjgdm != null) {
			// A found code makes the party an organisation even if earlier tags suggested a
			// person.
			as_people = false;
		}
		else {	//无身份证号，无单位代码
			as_people = maybe_people;
		}
		
		//去掉当事人标签中的“反诉”标识
		for(int i=0;i<line.tags.size();i++) {
			if (i >= 5)	//只检查前5个标签
				break;
			
			Matcher m = SSDW_FANSU_REGEX.matcher(line.tags.get(i));
			if (m.find() && (m.end() - m.start()) > 2) {
				line.tags.remove(i);
				break;
			}
		}
		tag_count = line.tags.size();
		
		Dsr pb = new Dsr();
		pb.case_stage = ajType.case_stage;
		pb.as_people = as_people;
		if (as_people)
			pb.id = sfzhm;
		else
			pb.id = zzjgdm;
		
		String ssdw1 = null;
		String ssdw2 = null;
		String ssdw3 = null;
		
		// The index of the name tag lets checkMc step to the next tag when the name tag holds only
		// a role label.
		int mc_index = -1;	//当事人名称所在标签的下标
		if (ajType.case_stage == 1) {
			ssdw1 = line.tags.get(0);

			mc_index = 1;
			if (tag_count >= mc_index + 1) {
				pb.mc = line.tags.get(mc_index);
			}
		}
		else if (ajType.case_stage == 2) {
			// A retrial of an appeal is recognised here; case_stage is switched to 4 on the shared
			// ajType, so this line and later lines are read by the stage-4 block below.
			if (tag_count >= 3 && (line.tags.get(0).startsWith("再审") || line.tags.get(0).startsWith("申请人"))
			 && (line.tags.get(1).startsWith("一审") || line.tags.get(1).startsWith("原一审"))
			 && (line.tags.get(2).startsWith("二审") || line.tags.get(2).startsWith("原二审"))) {
				//为二审程序的再审
				ajType.case_stage = 4;
			}
			else {
				// The rest of the tag after "原审" is the first-instance role, for example "原审被告"
				// gives "被告".
				if (line.tags.get(0).startsWith("原审")) {
					ssdw1 = line.tags.get(0).substring(2);
					mc_index = 1;
					if (tag_count >= mc_index + 1) {
						if (ssdw1.length() > 0) {
							//原审被告第三人等信息放在一个标签里
							pb.mc = line.tags.get(mc_index);
						}
						else {
							//未与原审信息放到一个标签里，则取下一个标签
							pb.mc = line.tags.get(mc_index);
							// For example the tags "原审", "被告X" give ssdw1 "被告" and name "X".
							if (pb.mc.startsWith("原告") || pb.mc.startsWith("被告")) {
								//原告、被告与名称在一个标签里，分离到ssdw1中
								ssdw1 = pb.mc.substring(0, 2);
								pb.mc = pb.mc.substring(2);
							}
							else if (pb.mc.startsWith("第三人")) {
								ssdw1 = "第三人";
								pb.mc = pb.mc.substring(3);
							}
							
							//原告、被告之后无名称时，取下一标签
							if (pb.mc.isEmpty()) {
								mc_index += 1;
								if (tag_count >= mc_index + 1) {
									pb.mc = line.tags.get(mc_index);
								}
							}
						}
					}
				}
				else {
					// Tag 0 is the second-instance role; the next tag may start with a case number
					// and a first-instance role before the name.
					ssdw2 = line.tags.get(0);
					mc_index = 1;
					if (tag_count >= mc_index + 1) {
						String mc2 = line.tags.get(mc_index);
						mc2 = checkSsdw(mc2);
						if (mc2.startsWith("一审") || mc2.startsWith("原审") || mc2.startsWith("原一审")) {
							// Three characters are cut for "原一审" and two otherwise, so "原一审原告" and
							// "一审原告" both give "原告".
							ssdw1 = mc2.substring(mc2.startsWith("原一审") ? 3 : 2);
							mc_index += 1;
							if (tag_count >= mc_index + 1) {
								pb.mc = line.tags.get(mc_index);
							}
						}
						else {
							pb.mc = mc2;
						}
					}
				}
			}
		}
		// Tag 0 is the retrial role, followed by optional first-instance and second-instance role
		// tags and then the name.
		if (ajType.case_stage == 4) {	//可能为二审程序的再审
			if (line.tags.get(0).startsWith("原审")) {
				ssdw1 = line.tags.get(0).substring(2);
				mc_index = 1;
				if (tag_count >= mc_index + 1) {
					pb.mc = line.tags.get(mc_index);
				}
			}
			else {
				ssdw3 = line.tags.get(0);
				mc_index = 1;
				if (tag_count >= mc_index + 1) {
					
					String mc2 = line.tags.get(mc_index);
					mc2 = checkSsdw(mc2);
					 if (mc2.startsWith("一审") || mc2.startsWith("原一审") || mc2.startsWith("原审")) {
					 	ssdw1 = mc2.substring(mc2.startsWith("原一审") ? 3 : 2);
					 	mc_index += 1;
					 	if (tag_count >= mc_index + 1) {
					 		
					 		mc2 = line.tags.get(mc_index);
							// For example "再审申请人", "一审原告", "二审上诉人", "X" give ssdw3 "再审申请人", ssdw1
							// "原告", ssdw2 "上诉人", name "X" and mc_index 3.
							if (mc2.startsWith("二审") || mc2.startsWith("原二审")) {
					 			ssdw2 = mc2.substring(mc2.startsWith("原二审") ? 3 : 2);
								mc_index += 1;
								if (tag_count >= mc_index + 1) {
									pb.mc = line.tags.get(mc_index);
								}
							}
							else {
								pb.mc = mc2;
							}
					 	}
					 }
					 else if (mc2.startsWith("二审") || mc2.startsWith("原二审")) {
					 	ssdw2 = mc2.substring(mc2.startsWith("原二审") ? 3 : 2);
					 	mc_index += 1;
					 	if (tag_count >= mc_index + 1) {
					 		pb.mc = line.tags.get(mc_index);
					 	}
					 }
					 else {
					 	//无一审、二审信息
					 	pb.mc = mc2;
					 }

				}
			}
		}
		
		if (pb.mc != null) {
			checkMc(pb, line, mc_index);
		}
		
		if (StringUtil.isEmpty(pb.mc))
			return null;
		
		//过滤当事人内容中包含“2014年”字样
		if (pb.as_people) {
			Matcher m = NAME_YEAR_REGEX.matcher(pb.mc);
			if (m.find()) {
				if (m.start() > 0)
					pb.mc = pb.mc.substring(0, m.start());
				else
					return null;
			}
		}
		
		//当事人姓名相同跳出去
		Dsr p;
		// Names are compared across all party types; earlier entries always have a non-empty mc.
		for(Iterator<Dsr> it = dsrList.iterator(); it.hasNext(); ) {
			p = it.next();
			if (p.mc.equals(pb.mc)) {
				return null;
			}
		}

		if (ssdw1 != null) {
			IDName idn = DictSsdw.getSsdwByStage(ssdw1, ajType.fyb, ajType.case_type, 1);
			if (idn != null) {
				pb.c_ssdw1 = idn.name;
				pb.ssdw1 = idn.id;
			}
			else {
				// c_ssdw1 keeps the raw label and ssdw1 stays null when the dictionary has no
				// entry.
				pb.c_ssdw1 = ssdw1;	//未找到时只补名称，不补ID
				pb.ssdw1 = null;
			}
			
			// The defaults copy only the ID, not c_ssdw2 or c_ssdw3, and they apply only when that
			// stage's label was not found.
			if (ajType.case_type != 200) {
				//二审所属单位默认为一审所属单位
				if (ajType.case_stage == 2 && ssdw2 == null)
					pb.ssdw2 = pb.ssdw1;
				//再审所属单位默认为一审所属单位
				if (ajType.case_stage == 4 && ssdw3 == null)
					pb.ssdw3 = pb.ssdw1;
			}
		}

		if (ssdw2 != null) {
			IDName idn = DictSsdw.getSsdwByStage(ssdw2, ajType.fyb, ajType.case_type, 2);
			if (idn != null) {
				pb.c_ssdw2 = idn.name;
				pb.ssdw2 = idn.id;
			}
			else {
				pb.c_ssdw2 = ssdw2;
				pb.ssdw2 = null;
			}
		}
		
		if (ssdw3 != null) {
			IDName idn = DictSsdw.getSsdwByStage(ssdw3, ajType.fyb, ajType.case_type, 4);
			if (idn != null) {
				pb.c_ssdw3 = idn.name;
				pb.ssdw3 = idn.id;
			}
			else {
				pb.c_ssdw3 = ssdw3;
				pb.ssdw3 = null;
			}
		}
		
		dsrList.add(pb);
		
		return pb;
	}
	
	/**
	 * Scans the first four tags; the value is the text after the label, or the next tag when the
	 * label ends its tag. Repeated representatives are joined with commas. Returns false when no
	 * label has a value.
	 */
	public static boolean getDsrDbr(Dsr dsr, TaggedLine line) {
	    //该方法必须在当事人行后执行
	    int tag_count = line.tags.size();
		for (int i = 0; i < tag_count && i < 4; i++) {
			
			//判断是否为代表人
			Matcher m = SSDW_FDDBR_REGEX.matcher(line.tags.get(i));
			if (m.find()) {
				String s = line.tags.get(i).substring(m.end());
				if (s.length() == 0 && i+1 < line.tags.size()) {	//该标签只包含代表人，后面部分在下一标签
					s = line.tags.get(i+1);
				}
				if (s.length() > 0) {
					if (dsr.fd_dbr == null) {
						dsr.fd_dbr = s;
					}
					else {
						dsr.fd_dbr = StringUtil.append(dsr.fd_dbr, new String[]{",", s});
					}
					return true;
				}
			}
			else {
				//判断是否为诉讼代表人
				m = SSDW_SSDBR_REGEX.matcher(line.tags.get(i));
				if (m.find()) {
					String s = line.tags.get(i).substring(m.end());
					if (s.length() == 0 && i+1 < line.tags.size()) {	//该标签只包含诉讼代表人，后面部分在下一标签
						s = line.tags.get(i+1);
					}
					if (s.length() > 0) {
						if (dsr.ss_dbr == null) {
							dsr.ss_dbr = s;
						}
						else {
							dsr.ss_dbr = StringUtil.append(dsr.ss_dbr, new String[]{",", s});
						}
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Expects the tags agent label, name, an optional second person name (taken only when the
	 * party has no agents yet) and a firm tag; both agents then share one firm.
	 */
	public static boolean getDsrLs(Dsr dsr, TaggedLine line) {
	    //该方法必须在当事人行后执行
		int tag_count = line.tags.size();
		for (int i = 0; i < tag_count && i < 4; i++) {
			if (SSDW_DLR_REGEX.matcher(line.tags.get(i)).find()) {
				i++;
				if (i < line.tags.size()) {
					if (dsr.listDsrLs == null)
						dsr.listDsrLs = new LinkedList<DsrLs>();
					
					DsrLs ls = new DsrLs();
					ls.dsr = dsr;
					ls.mc = line.tags.get(i);
					
					//下一标签为人名时，视为第二代理人
					i++;
					String ls2_name = null;
					if (i < line.tags.size()) {
						if (dsr.listDsrLs.size() == 0 && DictPersonName.isPersonName(line.tags.get(i))) {
							ls2_name = line.tags.get(i);
							++i;
						}
						if (i < line.tags.size()) {
							Matcher m = SSDW_LSSWS_REGEX.matcher(line.tags.get(i));
							if (m.find())
								ls.dwmc = line.tags.get(i).substring(0, m.end());
						}
					}
					
					dsr.listDsrLs.add(ls);
					
					if (ls2_name != null) {
						DsrLs ls2 = new DsrLs();
						ls2.dsr = dsr;
						ls2.mc = ls2_name;
						ls2.dwmc = ls.dwmc;
						dsr.listDsrLs.add(ls2);
					}
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the first match in the tag at index, or else in the next tag, in upper case; returns
	 * null if neither tag matches.
	 */
	private static String getHm(Pattern pattern, List<String> tags, int index) {
		String s = tags.get(index);
		Matcher matcher = pattern.matcher(s);
		if (matcher.find()) {
			return s.substring(matcher.start(), matcher.end()).toUpperCase();
		}
		if (index < tags.size() - 1) {
			s = tags.get(index+1);
			matcher = pattern.matcher(s);
			if (matcher.find()) {
				return s.substring(matcher.start(), matcher.end()).toUpperCase();
			}
		}
		return null;
		
	}
	
	/**
	 * Removes a leading case-number fragment such as digits followed by "号案".
	 */
	private static String checkSsdw(String ssdw) {
		//判断标签是否以案号打头
		Matcher m = SSDW_AH_REGEX.matcher(ssdw);
		if (m.find()) {
			return ssdw.substring(m.end());
		}
		return ssdw;
	}
	
	/**
	 * Strips role prefixes repeatedly, moving to the next tag when a prefix uses up the whole
	 * name. A person's name is then cut at the first full-width parenthesis, and an organisation
	 * name without a code that is shorter than five characters becomes null. If the last tag is
	 * used up, the name is left empty and the caller rejects it.
	 */
	private static void checkMc(Dsr pb, TaggedLine line, int index) {
		Matcher m;
		try {
			while (true) {
				m = NAME_SSDW_REGEX.matcher(pb.mc);
				if (m.find()) {
					pb.mc = pb.mc.substring(m.end());
					if (pb.mc.isEmpty()) {
						if ((index + 1) < line.tags.size()) {
							//标签包含原告、被告，但真实名称在下一个标签内
							index += 1;
							pb.mc = line.tags.get(index);
						}
						else {
							break;
						}
					}
				}
				else {
					//特殊字符后的内容过滤掉
					if (pb.as_people) {
						int p = pb.mc.indexOf('（');
						if (p >= 0) {
							pb.mc = pb.mc.substring(0, p);
						}
						break;
					}
					
					//无单位代码且机构名称过短时，视为无效名称
					if (pb.id == null && pb.mc.length() < 5) {
						pb.mc = null;
					}
					break;
				}
			}
		} finally {
			// The finally block runs on every exit from the loop and trims organisation names with
			// the RegexUtil patterns.
			if (pb.mc != null) {
				if (!pb.as_people) {
				  
					m = RegexUtil.regex_org.matcher(pb.mc);
					if (m.find()) {
						if (m.end() < pb.mc.length()) {
							pb.mc = pb.mc.substring(0, m.end());
						}
					}
					
					m = RegexUtil.regex_org_prefix1.matcher(pb.mc);
					if (m.find()) {
						pb.mc = pb.mc.substring(m.end());
					}
					
					m = RegexUtil.regex_org_prefix2.matcher(pb.mc);
					if (m.find()) {
						pb.mc = pb.mc.substring(m.end());
					}
				  
				}
			}
		}
	}
}
