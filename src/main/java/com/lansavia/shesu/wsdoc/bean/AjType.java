/*
 * Plain holder of four public int fields that classify a case.
 */
package com.lansavia.shesu.wsdoc.bean;

public class AjType {
	public int case_type;
	public int case_sub_type;
	public int case_stage;
	public int fyb;
}
