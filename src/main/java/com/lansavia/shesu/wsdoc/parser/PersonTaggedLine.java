/*
 * A TaggedLine that also records a participant's name and a person_type code taken from the
 * PERSON_TYPE_ constants declared here.
 */
package com.lansavia.shesu.wsdoc.parser;

/**
 * 参与者信息行对象，继承自TaggedLine
 *
 */
@SuppressWarnings("serial")
public class PersonTaggedLine extends TaggedLine
{
	/**
	 * Codes for person_type, numbered 1 through 8.
	 */
	public static final int PERSON_TYPE_YUANGAO = 1;
	public static final int PERSON_TYPE_BEIGAO = 2;
	public static final int PERSON_TYPE_DISANREN = 3;
	public static final int PERSON_TYPE_DAILIREN = 4;
	public static final int PERSON_TYPE_LVSHI = 5;
	public static final int PERSON_TYPE_SPZ = 6;
	public static final int PERSON_TYPE_SPY = 7;
	public static final int PERSON_TYPE_SJY = 8;
	
	public String name;
	public int person_type;
}
