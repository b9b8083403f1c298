/*
 * Holds two name/int code pairs, a list of result text lines and a nullable Integer.
 */
package com.lansavia.shesu.wsdoc.elements;

import java.util.List;

/**
 * 拆分法律文书实体
 */
public class Pjjg implements IWsElement{
	
	public String jafs_name;
	public int jafs;

	public String jafslb_name;
	public int jafslb;
	
	public List<String> listPjjg;// 判决结果文本

	public Integer victory; // 胜败诉判断
}
