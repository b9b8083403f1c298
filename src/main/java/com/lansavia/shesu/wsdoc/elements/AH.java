package com.lansavia.shesu.wsdoc.elements;

import com.lansavia.shesu.ws.dict.DictAhFy;

/**
 * 拆分法律文书实体
 */
public class AH implements IWsElement{
	public String wsh; // 去除空白后的文书号
	public String ah; // 案号边界 2014（粤）珠横法立保经初字第1028-1号 => 2014（粤）珠横法立保经初字第1028号
	public Integer larq_year;

	public DictAhFy.AhFy jbfy;

	// calculated infos
	public int case_type; // 案件类别
	/**
	 * These three stay 0 when DictAhCaseType finds no match for ah.
	 */
	public int case_sub_type; // 案件子类别
	public int case_stage; // 案件阶段

}
