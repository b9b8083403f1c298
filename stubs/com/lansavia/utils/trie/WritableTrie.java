// Stand-in for the maker's utility library (com.lansavia), which is not published: only the members this project calls.
package com.lansavia.utils.trie;

import java.util.HashMap;

public class WritableTrie<T> {

    static class Node<T> {
        HashMap<Character, Node<T>> children = new HashMap<>();
        T data;
        boolean keyword;
    }

    final Node<T> root = new Node<>();

    /** Adds or replaces keyword with its data; an empty keyword is ignored. */
    public void addKeyword(String keyword, T data) {
        if (keyword == null || keyword.isEmpty())
            return;
        Node<T> node = root;
        for (int i = 0; i < keyword.length(); i++)
            node = node.children.computeIfAbsent(keyword.charAt(i), c -> new Node<>());
        node.keyword = true;
        node.data = data;
    }
}
