/*
 * Plain element holding a name, an id, a person flag, a stage, three Integer/String ssdw pairs,
 * two representative names and a list of DsrLs entries.
 */
package com.lansavia.shesu.wsdoc.elements;

import java.util.List;

/**
 * 拆分法律文书实体
 */
public class Dsr implements IWsElement{
    public String mc; // 名称
    public String id;
    public boolean as_people; // 是自然人还是机构
    public int case_stage;
    public Integer ssdw1;
    public Integer ssdw2;
    public Integer ssdw3;

    public String c_ssdw1;
    public String c_ssdw2;
    public String c_ssdw3;

    // 代表人
    public String fd_dbr;
    public String ss_dbr;

    public List<DsrLs> listDsrLs;
}
