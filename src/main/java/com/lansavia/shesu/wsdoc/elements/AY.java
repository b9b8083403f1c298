/*
 * Holds a name and two Integer codes, filled by AYParser.parseAY.
 */
package com.lansavia.shesu.wsdoc.elements;

/**
 * 案由
 */
public class AY implements IWsElement{
	public String name;
	public Integer ay;
	public Integer sjay;
}
