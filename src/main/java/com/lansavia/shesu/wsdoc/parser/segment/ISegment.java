/*
 * Contract for paragraph classifiers: isMatch tests a paragraph; match returns matched text.
 */
package com.lansavia.shesu.wsdoc.parser.segment;

public interface ISegment {
	public boolean isMatch(String paragraph);
	public String match(String paragraph);
}
