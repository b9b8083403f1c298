// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils.trie;

import java.util.LinkedList;

public interface ITrie<T> {

    /** A keyword found in a text: its data and its span [start, end). */
    class LongestKeyword<T> {
        public T data;
        public int start;
        public int end;
    }

    /** The leftmost position where a keyword starts, with the longest keyword there; null for none. */
    LongestKeyword<T> matchFirstLongestKeyword(String text);

    /** Such matches from left to right, not overlapping, in start order. */
    LinkedList<LongestKeyword<T>> matchAllLongestKeywords(String text);
}
