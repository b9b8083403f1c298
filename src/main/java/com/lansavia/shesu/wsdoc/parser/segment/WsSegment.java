package com.lansavia.shesu.wsdoc.parser.segment;

import com.lansavia.shesu.ws.util.RegexFileUtil;
import com.lansavia.shesu.ws.util.RegexUtil;
import com.lansavia.shesu.wsdoc.parser.ITagged;
import com.lansavia.shesu.wsdoc.parser.PersonTaggedLine;
import com.lansavia.shesu.wsdoc.parser.TaggedLine;
import com.lansavia.shesu.wsdoc.parser.WsDocParserConfig;
import com.google.re2j.Pattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

/**
 * 在回车行切割行 -> 对行打标签(案件名称、经办法院、标题、案号、审理经过、本院认为、判决结果、审判人员、当事人、律师)
 * ->组织结果
 *
 */
public class WsSegment {

    private static Map<String, ISegment> segmap = new HashMap<>();
    static {
        Map<String, List<Pattern>> map = RegexFileUtil.loadSegmentRegex("wenshu_seg_regex.txt");
        Iterator<Map.Entry<String, List<Pattern>>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<Pattern>> entry = it.next();
            segmap.put(entry.getKey(), new RegexSegment(entry.getKey(), entry.getValue()));
        }
    }

    /**
     * 分段主函数
     * 
     * @param doc
     * @return
     */
    public static ArrayList<TaggedLine> parseDoc(String doc) {
        if (null == doc || doc.isEmpty()) {
            return null;
        }
        ArrayList<String> lines = getLines(doc);
        if (lines.size() > 0) {
            String[] tags = getTags(lines);
            return getResult(lines, tags);
        }
        return null;
    }

    /**
     * doc切分的行
     * 
     * @param lines
     * @return
     */
    public static ArrayList<TaggedLine> parseLines(List<String> lines) {
        if (null == lines || lines.size() <= 0) {
            return null;
        }
        String[] tags = getTags(lines);
        return getResult(lines, tags);
    }

    /**
     * get lines of doc
     *
     * @param content
     * @return
     */
    public static ArrayList<String> getLines(String content) {
        ArrayList<String> list = new ArrayList<>();
        for (String line : content.split("\r|\n|\u000B")) {
            if (line.length() > 0) {
                line = RegexUtil.trimSentence(line);
                if (line.length() > 0)
                    list.add(line);
            }
        }
        return list;
    }

    /**
     * 返回各行的标注(案件名称、经办法院、标题、案号、审理经过、本院认为、判决结果、审判人员、当事人、律师)
     * 
     * @param content
     * @return
     */
    public static String[] getTags(List<String> content) {
        HashSet<String> accept = new HashSet<>();
        String[] tags = new String[content.size()];
        HashSet<String> matchresult = new HashSet<>();

        int from = 0;
        int to = content.size() - 1;
        int start = -1;
        int end = -1;

        // 案件名称、经办法院、标题、案号
        int ah_end = WsDocParserConfig.HEADER_MAX_LINES;
        if (ah_end > to) {
            ah_end = to;
        }
        for (int i = from; i < ah_end; ++i) {
            String line = content.get(i);
            if (i > 0 && line.length() > WsDocParserConfig.HEADER_LINE_MAX_KENGTH) {
                break;
            }
            Matcher m;
            if (line.endsWith("法院")) {
                if (line.indexOf(':') >= 0 || line.startsWith("申请") || line.startsWith("当事人") || line.startsWith("移送")
                        || line.startsWith("地点")) {
                    break;
                }
                tags[i] = "经办法院";
                from = i + 1;
            } else if (i == 0) {
                tags[i] = "案件名称";
                from = i + 1;
            } else {
                m = RegexUtil.regex_doctype.matcher(line);
                if (m.find()) {
                    tags[i] = "标题";
                    from = i + 1;
                } else if (line.length() <= WsDocParserConfig.HEADER_AH_MAX_KENGTH) {
                    m = RegexUtil.regex_caseid_complex.matcher(line);
                    if (m.find()) {
                        tags[i] = "案号";
                        from = i + 1;
                    }
                }
            }
        }

        // 审理经过、本院认为
        accept.add("审理经过");
        accept.add("本院认为");

        // 全局限定begin
        for (int i = from; i <= to; i++) {
            String line = content.get(i);
            if (line.length() >= WsDocParserConfig.CONTENT_LINE_MAX_KENGTH) {
                continue;
            }
            matchAccept(matchresult, line, accept);
            String t = getTag(matchresult);
            if (null != t) {
                if ("审理经过".equals(t)) {
                    if (start < 0) {
                        start = i;
                    }
                } else if ("本院认为".equals(t)) {
                    end = i;
                }
            }
        }
        // 全局限定end

        if (start >= 0) {
            tags[start] = "审理经过";
        }

        if (end >= 0) {
            tags[end] = "本院认为";
        } else {
            end = content.size();
        }

        // 审理经过前，查当事人
        if (start > 0) {
            accept.clear();
            accept.add("当事人");
            accept.add("律师");
            accept.add("公诉机关称");

            accept.add("原告诉称");
            accept.add("被告辩称");
            accept.add("第三人称");
            for (int i = from; i < start; i++) {
                String line = content.get(i);
                if (line.length() >= WsDocParserConfig.CONTENT_LINE_MAX_KENGTH) {
                    continue;
                }
                matchAccept(matchresult, line, accept);
                tags[i] = getTag(matchresult);
            }
        }

        // 审理经过后，查案件事实、原作抗辩
        accept.clear();
        accept.add("前审经过");
        accept.add("公诉机关称");
        accept.add("原告诉称");
        accept.add("被告辩称");
        accept.add("第三人称");
        accept.add("本院查明");
        int middle = -1;
        for (int i = start + 1; i < end; i++) {
            String line = content.get(i);
            if (line.length() >= WsDocParserConfig.CONTENT_LINE_MAX_KENGTH) {
                continue;
            }
            Matcher m = RegexUtil.regex_besides.matcher(line);
            if (m.find()) {
                continue;
            }
            matchAccept(matchresult, line, accept);
            if (tags[i] == null) {
                tags[i] = getTag(matchresult);
                if ("本院查明".equals(tags[i])) {
                    middle = i;
                }
            }
        }

        // 未找到本院认为时，以本院查明或审理经过作为后段起点
        if (end == content.size()) {
            if (middle > 0) {
                end = middle;
            } else if (start >= 0) {
                end = start + 1; // 审理经过行本身不再重新标注
            }
        }

        // 判决结果、审判人员
        if (end < content.size()) {
            accept.clear();
            accept.add("裁判结果");
            accept.add("审判人员");
            accept.add("日期");
            accept.add("书记员");
            boolean first = true;
            for (int i = end; i <= to; i++) {
                String line = content.get(i);
                if (line.length() >= WsDocParserConfig.CONTENT_LINE_MAX_KENGTH) {
                    continue;
                }
                matchAccept(matchresult, line, accept);
                String t = getTag(matchresult);
                if (t != null && first) {
                    for (int j = i + 1; j <= to; ++j) {
                        tags[j] = null;
                    }
                    first = false;
                }
                if ("裁判结果".equals(t) && i + 1 <= to) {
                    if (line.startsWith("判决结果")) {
                        tags[i] = "裁判结果";
                    }
                    tags[i + 1] = "裁判结果";
                    i++;
                    accept.remove("裁判结果");
                } else {
                    tags[i] = t;
                }
            }
        }
        return tags;
    }

    public static ArrayList<TaggedLine> getResult(List<String> doc, String[] tags) {
        ArrayList<TaggedLine> list = new ArrayList<>();
        int last_type = ITagged.TYPE_UNKNOWN;
        for (int i = 0; i < tags.length; i++) {
            if ("案件名称".equals(tags[i])) {
                last_type = ITagged.TYPE_AJMC;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_AJMC;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else if ("经办法院".equals(tags[i])) {
                last_type = ITagged.TYPE_JBFY;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_JBFY;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else if ("标题".equals(tags[i])) {
                last_type = ITagged.TYPE_TITLE;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_TITLE;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else if ("案号".equals(tags[i])) {
                last_type = ITagged.TYPE_AH;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_AH;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else if ("当事人".equals(tags[i]) || "律师".equals(tags[i])) {
                last_type = ITagged.TYPE_DSR;
                PersonTaggedLine person = RegexUtil.matchDsr(doc.get(i));
                if (person != null) {
                    list.add(person);
                }
            } else if ("审理经过".equals(tags[i])) {
                last_type = ITagged.TYPE_SLJG;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_SLJG;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else if ("裁判结果".equals(tags[i])) {
                last_type = ITagged.TYPE_PJJG;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_PJJG;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else if ("审判人员".equals(tags[i])) {
                last_type = ITagged.TYPE_SPRY;
                PersonTaggedLine person = RegexUtil.matchSpry(doc.get(i));
                if (person != null) {
                    list.add(person);
                }
            } else if ("日期".equals(tags[i]) && doc.get(i).indexOf('年') > 0) {
                last_type = ITagged.TYPE_PJRQ;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_PJRQ;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else if ("书记员".equals(tags[i])) {
                last_type = ITagged.TYPE_SPRY;
                PersonTaggedLine person = RegexUtil.matchSpry(doc.get(i));
                if (person != null) {
                    list.add(person);
                }
            } else if (tags[i] == null && last_type == ITagged.TYPE_PJJG) {
                // 未标识的行跟随在裁判结果之后
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_PJJG;
                lr.line_str = doc.get(i);
                list.add(lr);
            } else {
                last_type = ITagged.TYPE_UNKNOWN;
                TaggedLine lr = new TaggedLine();
                lr.type = ITagged.TYPE_UNKNOWN;
                lr.line_str = doc.get(i);
                list.add(lr);
            }
        }
        return list;
    }

    /**
     * 取匹配结果中的第一个标签，无匹配时返回null
     * 
     * @param set
     */
    private static String getTag(Set<String> set) {
        if (set.size() == 0) {
            return null;
        }
        return set.iterator().next();
    }

    private static void matchAccept(Set<String> types, String line, Set<String> accept) {
        types.clear();
        if (line.length() >= WsDocParserConfig.CONTENT_LINE_MAX_KENGTH) {
            return;
        }
        for (String s : accept) {
            if (segmap.get(s).isMatch(line)) {
                // 律师优先，直接break
                if (s.equals("律师")) {
                    types.clear();
                    types.add("律师");
                    break;
                } else {
                    types.add(s);
                }
            }
        }

        if (types.size() > 1 && types.contains("当事人")) {
            types.remove("当事人");// 除开当事人
        }
    }
}
