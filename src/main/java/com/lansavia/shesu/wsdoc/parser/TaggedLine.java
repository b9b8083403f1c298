/*
 * Holds one classified document line (type, text and tags) and a helper that collects the text of
 * requested line types together with the untyped lines that follow them.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.utils.ArrayUtil;

import java.util.List;

public class TaggedLine implements ITagged {

    public int type;
    public String line_str;
    public List<String> tags;

    /**
     * Appends to ret and returns its total size, which includes any entries ret held before. With
     * orderedByTypes, one full pass per entry of types groups the output in that order; otherwise
     * a single pass keeps document order. Example: lines A (type 3), untyped u, B (type 5),
     * untyped v with types {5, 3} give B, v, A, u when ordered and A, u, B, v when not.
     */
    public static int getLines(List<TaggedLine> lines, int[] types,
                               List<String> ret, boolean orderedByTypes) {
        int lastType = TYPE_UNKNOWN;
        if (orderedByTypes) {
            for (int i = 0; i < types.length; ++i) {
                lastType = TYPE_UNKNOWN;
                for (TaggedLine line : lines) {
                    if (line.type != TYPE_UNKNOWN) {
                        if (line.type == types[i]) {
                            ret.add(line.line_str);
                        }
                        lastType = line.type;
                    } else {
                        // untyped lines belong to the last typed line
                        if (lastType == types[i]) {
                            ret.add(line.line_str);
                        }
                    }
                }
            }
        } else {
            for (TaggedLine line : lines) {
                if (line.type != TYPE_UNKNOWN) {
                    if (ArrayUtil.contains(types, line.type)) {
                        ret.add(line.line_str);
                    }
                    lastType = line.type;
                } else {
                    if (ArrayUtil.contains(types, lastType)) {
                        ret.add(line.line_str);
                    }
                }
            }
        }
        return ret.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("type: [").append(type);
        // For type 0 and out-of-range types, only the number is printed.
        if (type > 0 && type < TYPE_NAMES.length) {
            sb.append(TYPE_NAMES[type]);
        }
        sb.append(']');
        if (tags != null)
            sb.append(", tags: [").append(tags.toString()).append(']');
        sb.append(", line_str: ").append(line_str).append('\n');
        return sb.toString();
    }

}
