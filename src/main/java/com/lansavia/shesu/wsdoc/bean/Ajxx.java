package com.lansavia.shesu.wsdoc.bean;

import java.util.Date;

/**
 * Integer and Date fields stay null when nothing sets them.
 */
public class Ajxx {
	public String ajmc;
	public String wsmc;
	public Integer wslb;
	public String ah;

	public Date larq;
	public Date jarq;

	// calculated infos
	public AjType aj_type;
	public Integer jbfy;
}
