/*
 * Pairs a nullable Integer id with a name; both constructors only assign fields.
 */
package com.lansavia.shesu.wsdoc.bean;

public class IDName{
    public Integer id;
    public String name;

    public IDName() {}

    public IDName(Integer _id, String _name) {
    	this.id = _id;
    	this.name = _name;
    }
}
