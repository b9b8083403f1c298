// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils.trie;

import java.util.LinkedList;

public class SearchTrie<T> implements ITrie<T> {

    private final WritableTrie.Node<T> root;

    private SearchTrie(WritableTrie.Node<T> root) {
        this.root = root;
    }

    public static <T> SearchTrie<T> fromWritableTrie(WritableTrie<T> wt) {
        return new SearchTrie<>(wt.root);
    }

    /** The longest keyword starting at start, or null. */
    private LongestKeyword<T> longestAt(String text, int start) {
        LongestKeyword<T> lk = null;
        WritableTrie.Node<T> node = root;
        for (int i = start; i < text.length(); i++) {
            node = node.children.get(text.charAt(i));
            if (node == null)
                break;
            if (node.keyword) {
                if (lk == null)
                    lk = new LongestKeyword<>();
                lk.data = node.data;
                lk.start = start;
                lk.end = i + 1;
            }
        }
        return lk;
    }

    @Override
    public LongestKeyword<T> matchFirstLongestKeyword(String text) {
        for (int i = 0; text != null && i < text.length(); i++) {
            LongestKeyword<T> lk = longestAt(text, i);
            if (lk != null)
                return lk;
        }
        return null;
    }

    @Override
    public LinkedList<LongestKeyword<T>> matchAllLongestKeywords(String text) {
        LinkedList<LongestKeyword<T>> list = new LinkedList<>();
        int i = 0;
        while (text != null && i < text.length()) {
            LongestKeyword<T> lk = longestAt(text, i);
            if (lk != null) {
                list.add(lk);
                i = lk.end;
            } else {
                i++;
            }
        }
        return list;
    }
}
