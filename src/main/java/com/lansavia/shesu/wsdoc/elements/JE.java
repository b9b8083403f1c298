/*
 * Holds two nullable Double amounts; isZeroOrNull is true only when each amount is null or exactly
 * 0.0.
 */
package com.lansavia.shesu.wsdoc.elements;

/**
 * 拆分法律文书实体
 */
public class JE implements IWsElement{
    public Double money;
    public Double money_inc;

    public boolean isZeroOrNull() {
        if(this.money != null && this.money != 0d) { return false; }
        if(this.money_inc != null && this.money_inc != 0d) { return false; }
        return true;
    }
}
