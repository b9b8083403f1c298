/*
 * Classifies paragraphs with re2j patterns. isMatch reports whether any pattern finds a match.
 * match returns the text found by the first pattern that matches, in array order. For types in
 * firstLineSet, isMatch tests only the paragraph's first sentence, while match always scans the
 * whole paragraph.
 */
package com.lansavia.shesu.wsdoc.parser.segment;

import com.lansavia.text.StringEditor;
import com.google.re2j.Matcher;
import com.google.re2j.Pattern;

import java.util.Collection;
import java.util.HashSet;

public class RegexSegment implements ISegment{
	private Pattern[] patterns;
	private boolean onlyFirstLine;
	/**
	 * Filled once in the static block; segment types listed here get first-sentence-only testing.
	 */
	private static HashSet<String> firstLineSet = null;
	static{
		firstLineSet=  new HashSet<String>();
		firstLineSet.add("当事人");
		firstLineSet.add("律师");
		firstLineSet.add("原告诉称");
		firstLineSet.add("被告辩称");
		firstLineSet.add("公诉机关称");
		firstLineSet.add("第三人称");
		firstLineSet.add("法庭辩论");
		firstLineSet.add("本院查明");
		firstLineSet.add("本院认为");
		firstLineSet.add("前审经过");
	}
	public RegexSegment(String type,Pattern[] patterns){
		this.patterns = patterns;
		// The type is used only to set this flag and is not stored.
		this.onlyFirstLine = firstLineSet.contains(type);
	}
	public RegexSegment(String type,Collection<Pattern> patterns){
		// The collection's iteration order decides which pattern match tries first.
		this.patterns = patterns.toArray(new Pattern[patterns.size()]);
		this.onlyFirstLine = firstLineSet.contains(type);
	}
	@Override
	public boolean isMatch(String paragraph) {
		if(onlyFirstLine){
			// only test the first sentence of the paragraph
			StringEditor se = new StringEditor(paragraph);
			int  splitIndex = se.indexOfSplitChar("。；;");
			// A split index of 0 or less leaves the paragraph whole, so a paragraph that begins
			// with a split char is tested in full.
			if(splitIndex > 0) {
				paragraph = paragraph.substring(0, splitIndex);
			}
		}
		for(Pattern p:patterns){
			Matcher matcher = p.matcher(paragraph);
			if(matcher.find()){
				return true;
			}
		}
		return false;
	}
	@Override
	public String match(String paragraph) {
		// Ignores onlyFirstLine, so the returned text may come from a later sentence.
		for(Pattern p:patterns){
			Matcher matcher = p.matcher(paragraph);
			if(matcher.find()){
				return matcher.group();
			}
		}
		// Null when no pattern matches.
		return null;
	}

}
