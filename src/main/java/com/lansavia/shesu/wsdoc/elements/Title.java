/*
 * Plain element holding an int category code and three text fields.
 */
package com.lansavia.shesu.wsdoc.elements;

/**
 * 拆分法律文书实体
 */
public class Title implements IWsElement{

	public int lb;
	public String lbmc;
	public String ajmc;
	public String title;
}
