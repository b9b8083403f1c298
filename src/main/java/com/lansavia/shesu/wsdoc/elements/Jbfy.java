/*
 * Plain element holding a name, an Integer fyid and an area string.
 */
package com.lansavia.shesu.wsdoc.elements;

/**
 * 拆分法律文书实体
 */
public class Jbfy implements IWsElement{

	public String name;
	public Integer fyid;
	public String area;
}
