/*
 * Holds two name strings and a back reference to its Dsr, which Jackson ignores.
 */
package com.lansavia.shesu.wsdoc.elements;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Dsr lists its DsrLs entries and each entry points back, so skipping dsr keeps serialization from
 * looping.
 */
@JsonIgnoreProperties({"dsr"})
public class DsrLs implements IWsElement{
	public Dsr dsr;
    public String mc;
    public String dwmc;
}
