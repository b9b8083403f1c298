package com.lansavia.shesu.wsdoc.elements;

import java.util.Date;

/**
 * 拆分法律文书实体
 */
public class PiaoJu implements IWsElement{
	public String lx; //票据类型

	public String hm; //号码

	/**
	 * je may be null; check it before unboxing.
	 */
	public Double je; //金额

	public Date cprq; // 出票日期

	public Date dqrq; //到期日期

	public String cpr; //出票人

	public String cprzh;//出票人账号

	public String fkyh; //付款银行名称

	public String skr; // 收款人

	public String cyr; //承兑人

	public String sqr; //转让背书内容中的被背书人
}
