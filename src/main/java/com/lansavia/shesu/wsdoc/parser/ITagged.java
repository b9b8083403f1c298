/*
 * Integer codes for the kinds of line a judgment document is split into; TYPE_NAMES holds each
 * kind's label at the index equal to its code, from 0 to 12.
 */
package com.lansavia.shesu.wsdoc.parser;

public interface ITagged {
    
	public static final int TYPE_UNKNOWN = 0;
	public static final int TYPE_AJMC = 1;	//案件名称
	public static final int TYPE_JBFY = 2;	//经办法院
	public static final int TYPE_TITLE = 3;	//标题
	public static final int TYPE_AH = 4;	//案号
	public static final int TYPE_DSR = 5;	//当事人
	public static final int TYPE_SLJG = 6;	//审理经过
	public static final int TYPE_BL = 7;	//辩论
	public static final int TYPE_BYCM = 8;	//本院查明
	public static final int TYPE_BYRW = 9;	//本院认为
	public static final int TYPE_PJJG = 10;	//判决结果
	public static final int TYPE_SPRY = 11;	//审判人员
	public static final int TYPE_PJRQ = 12;	//判决日期
	
	/**
	 * Index 0 (TYPE_UNKNOWN) has an empty label; a new code needs its label at the matching index.
	 */
	public static final String[] TYPE_NAMES = new String[] {"", "案件名称", "经办法院", "标题", "案号", "当事人", "审理经过", "辩论", "本院查明", "本院认为", "判决结果", "审判人员", "判决日期"};
	
	
}
