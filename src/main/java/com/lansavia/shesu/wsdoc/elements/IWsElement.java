package com.lansavia.shesu.wsdoc.elements;

/**
 * 文书要素
 */
public interface IWsElement {
}
