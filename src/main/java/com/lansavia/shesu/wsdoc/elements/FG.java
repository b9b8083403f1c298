/*
 * Plain element holding two string fields, spz and spy.
 */
package com.lansavia.shesu.wsdoc.elements;

/**
 * 拆分法律文书实体
 */
public class FG implements IWsElement{

	public String spz;
	public String spy;
}
