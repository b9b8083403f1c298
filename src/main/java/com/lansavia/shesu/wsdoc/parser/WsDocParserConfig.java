/*
 * Holds static mutable settings; the OPTS values are bit flags that can be ORed, and OPTS_DEFAULT,
 * zero, excludes nothing.
 */
package com.lansavia.shesu.wsdoc.parser;

public class WsDocParserConfig {
    public static int HEADER_MAX_LINES = 5;
    public static int HEADER_LINE_MAX_KENGTH = 50;
    public static int HEADER_AH_MAX_KENGTH = 20;
    public static int CONTENT_LINE_MAX_KENGTH = 5000;

    public static int OPTS_DEFAULT = 0;
    public static int OPTS_EXCLUDE_DSR = 1;
    public static int OPTS_EXCLUDE_PJJG = 2;
}
