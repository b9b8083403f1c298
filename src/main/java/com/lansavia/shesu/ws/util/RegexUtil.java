/*
 * Loads named regular expressions from the classpath resource regex.txt and compiles them into
 * pattern fields, which trim judgment-document text and tag lines about parties and court staff.
 * Each pattern field reads its source string from props through getString. trimSentence normalises
 * a sentence. matchDsr and matchSpry test a fixed sequence of patterns against a line's first
 * sentence and build a PersonTaggedLine with a person type, a name and tags. getMiddle cuts out
 * what a ".*" matched.
 */
package com.lansavia.shesu.ws.util;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.shesu.ws.dict.DictOrgEscape;
import com.lansavia.shesu.wsdoc.parser.ITagged;
import com.lansavia.shesu.wsdoc.parser.PersonTaggedLine;
import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.NumberUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
    
    /**
     * Holds keys and raw regex strings from regex.txt, and stays null when the resource is not
     * found.
     */
    private static HashMap <String, String> props = null;
    
    static {
        
        // This block must stay above every Pattern field that calls getString, because Java runs
        // static initialisers in textual order.
        InputStream input = RegexUtil.class.getClassLoader().getResourceAsStream("regex.txt");
        
        if (input != null) {
            
            StreamBufferedReader reader = new StreamBufferedReader(input, CharsetUtil.UTF8);
            props = new HashMap <>();
            String line;
            
            while ( (line = reader.readLine()) != null) {
                
                line = line.trim();
                
                if (!line.isEmpty() && line.charAt(0) != '#') {
                    
                    int pos = line.indexOf('=');
                    
                    // A check of pos > 0 rejects lines with no '=' and lines with an empty key.
                    // Splitting at the first '=' lets a value contain '=', so "a=b=c" stores key
                    // "a" with "b=c". A repeated key keeps its last value.
                    if (pos > 0) {
                        
                        props.put(line.substring(0, pos), line.substring(pos + 1));
                    }
                }
            }
         
            reader.close();
        }
        
    }
    
    private static String getString(String key) {
        
        return props.get(key);
    }
    
    /**
     * Compiles with RE2J rather than java.util.regex, and its Pattern type does not mix with the
     * fields below; nothing is cached, so each call compiles anew.
     */
    public static com.google.re2j.Pattern googleCompile(String regex) {
        
        return com.google.re2j.Pattern.compile(regex);
    }
    
    public final static Pattern regex_blank = Pattern.compile(getString("regex_blank"));
    public final static Pattern regex_break = Pattern.compile(getString("regex_break"));
    
    public final static Pattern regex_doctype = Pattern.compile(getString("regex_doctype"));
    
    public final static Pattern regex_caseid_simple = Pattern.compile(getString("regex_caseid_simple"));
    public final static Pattern regex_caseid_complex = Pattern.compile(getString("regex_caseid_complex"));
    
    public final static Pattern regex_judgemember = Pattern.compile(getString("regex_judgemember"));
    public final static Pattern regex_presiding_judge = Pattern.compile(getString("regex_presiding_judge"));
    public final static Pattern regex_judge = Pattern.compile(getString("regex_judge"));
    
    public final static Pattern regex_date = Pattern.compile(getString("regex_date"));
    
    public final static Pattern regex_clerk = Pattern.compile(getString("regex_clerk"));
    
    /**
     * Built from the source strings of three patterns declared above it. The outer parentheses
     * make group 1 around the judge-member and clerk alternatives, which shifts their own groups
     * up by one; a date match leaves group 1 null.
     */
    public final static Pattern regex_judgemember_date = Pattern.compile(
                    "(" +
                    regex_judgemember.pattern() + 
                    "|" +
                    regex_clerk.pattern() +
                    ")|" +
                    regex_date.pattern());
    
    public final static Pattern regex_litigant = Pattern.compile(getString("regex_litigant"));
    public final static Pattern regex_plaintiff = Pattern.compile(getString("regex_plaintiff"));
    public final static Pattern regex_defendant = Pattern.compile(getString("regex_defendant"));
    public final static Pattern regex_thirdparty = Pattern.compile(getString("regex_thirdparty"));
    
    public final static Pattern regex_agent = Pattern.compile(getString("regex_agent"));
    public final static Pattern regex_lawyer_agent = Pattern.compile(getString("regex_lawyer_agent"));
    public final static Pattern regex_lawyer = Pattern.compile(getString("regex_lawyer"));
    
    public final static Pattern regex_org = Pattern.compile(getString("regex_org"));
    public final static Pattern regex_org_prefix1 = Pattern.compile(getString("regex_org_prefix1"));
    public final static Pattern regex_org_prefix2 = Pattern.compile(getString("regex_org_prefix2"));
    
    public final static Pattern regex_yyyy = Pattern.compile(getString("regex_yyyy"));
    
    public final static Pattern regex_split = Pattern.compile(getString("regex_split"));
    public final static Pattern regex_besides = Pattern.compile(getString("regex_besides"));
    
    /**
     * &lt; and &gt; trim
     */
    public final static Pattern regex_trim1 = Pattern.compile("\\&lt;|\\&gt;");
    
    /**
     * leading and trailing white space, control chars, Zero-width space
     */
    public final static Pattern regex_trim2 = Pattern.compile(
            "^[\\s]+|[\\s]+$|[\\x00-\\x1F\\x7F\\u3000\\uFEFF\\uE80B\u00A0]");
    
    /**
     * white space before a single char that is followed by white space or the end
     */
    public final static Pattern regex_trim3 = Pattern.compile("[\\s]+(?=[^\\s]([\\s]+|$))");
    
    /**
     * white space
     */
    public final static Pattern regex_replace1 = Pattern.compile("[\\s]+");
    
    /**
     * &#数字；&amp;等
     */
    public final static Pattern regex_replace2 = Pattern.compile("[#&]+[\\d]+[;；]|[&][\\w]+[;；]");

    /**
     * Only the first regex_yyyy match is parsed; null means no match.
     */
    public static Integer parseYear(String text) {

        Matcher m = regex_yyyy.matcher(text);

        if (m.find()) {

            return NumberUtil.parseInt(text.substring(m.start(), m.end()));
        }

        return null;
    }

    /**
     * Null gives "" and an empty string comes back unchanged. Otherwise every whitespace run is
     * removed, &lt;/&gt; are dropped, control and listed invisible characters are deleted, and
     * other entities become '?'.
     */
    public static String trimSentence(String sentence) {

        if (sentence == null) {

            return "";
        }

        if (sentence.length() > 0) {

            // toDBC runs first so full-width '＆', '＃' and '；' become ASCII before regex_replace2
            // sees them. regex_trim1 must run before regex_replace2, or "&lt;" would become "?"
            // instead of being removed.
            String trimstr = toDBC(sentence);
            
            trimstr = regex_trim1.matcher(trimstr).replaceAll("");
            trimstr = regex_trim2.matcher(trimstr).replaceAll("");
            trimstr = regex_trim3.matcher(trimstr).replaceAll("");
            trimstr = regex_replace1.matcher(trimstr).replaceAll(""); // multiple white space to none
            // For example, "&#39;" and "&amp;" both become "?".
            trimstr = regex_replace2.matcher(trimstr).replaceAll("?"); // encoding to ?
            
            return trimstr;
        }

        return sentence;

    }

    /**
     * Convert ToDBC
     */
    public static String toDBC(String input) {

        // Full-width forms U+FF01 to U+FF5E map to ASCII by subtracting 65248, so '＆' (65286)
        // becomes '&' (38). The ideographic space 12288 and 61472 become a plain space. The input
        // itself is returned when nothing changed.
        char[] chars = input.toCharArray();
        boolean changed = false;

        for (int i = 0; i < chars.length; i++) {

            char ch = chars[i];

            if (ch == 12288 || ch == 61472) {
                
                chars[i] = (char)32;
                changed = true;
                
            } else if (ch > 65280 && ch < 65375) {

                chars[i] = (char) (ch - 65248);
                changed = true;
            }
        }

        return changed ? new String(chars) : input;
    }

    /**
     * The first pattern that yields a result sets the person type, so a line matching several
     * patterns gets the earliest one's type; regex_lawyer_agent is tried before regex_agent.
     */
    public static PersonTaggedLine matchDsr(String line) {

        PersonTaggedLine person = null;

        person = matchDsr(line, RegexUtil.regex_plaintiff);
        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_YUANGAO;
            return person;
        }

        person = matchDsr(line, RegexUtil.regex_defendant);
        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_BEIGAO;
            return person;
        }

        person = matchDsr(line, RegexUtil.regex_thirdparty);
        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_DISANREN;
            return person;
        }

        person = matchDsr(line, RegexUtil.regex_lawyer_agent);
        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_LVSHI;
            return person;
        }

        person = matchDsr(line, RegexUtil.regex_agent);

        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_DAILIREN;
            return person;
        }

        return null;
    }

    public static PersonTaggedLine matchDsr(String line, Pattern pattern) {

        // Only text before the first '。' is searched, so a match in a later sentence is ignored;
        // with no '。', or one at index 0, the whole line is searched.
        int pos = line.indexOf('。');
        String first = pos > 0 ? line.substring(0, pos) : line;
        
        Matcher m = pattern.matcher(first);

        if (m.find()) {

            // The pattern must define capture group 1, and its end separates the label from the
            // details. The details are split from the whole line, while the label tag runs from
            // the start of first up to that point.
            int idx = m.end(1);

            String[] parts = DictOrgEscape.split(line.substring(idx), RegexUtil.regex_split);

            if (parts.length == 0) {
                return null;
            }

            PersonTaggedLine person = new PersonTaggedLine();

            person.type = ITagged.TYPE_DSR;
            // The name keeps only characters in U+4E00 to U+9FA5; digits, Latin letters and
            // punctuation are dropped.
            person.name = parts[0].replaceAll("[^\\u4e00-\\u9fa5]", "");
            person.line_str = line;

            person.tags = new ArrayList<>();
            person.tags.add(first.substring(0, idx));

            for (int i = 0; i < parts.length; i++) {

                // Empty parts are dropped, parts[0] included. One-character parts such as 男/女 stay.
                if (parts[i] == null || parts[i].isEmpty()) {
                    continue;
                }

                // Only the last part is checked. When it ends with 律师, it is cut where
                // regex_lawyer first matches into two tags, the text before the match and the
                // match itself.
                if (i == parts.length - 1 && parts[i].endsWith("律师")) {

                    Matcher mlawyer = RegexUtil.regex_lawyer.matcher(parts[i]);
                    mlawyer.find();
                    person.tags.add(parts[i].substring(0, mlawyer.start()));
                    person.tags.add(mlawyer.group());

                } else {

                    person.tags.add(parts[i]);
                }

            }

            return person;

        }

        return null;
    }

    /**
     * Same first-match-wins order as matchDsr, so a line matching regex_presiding_judge is never
     * tried against regex_judge.
     */
    public static PersonTaggedLine matchSpry(String line) {

        PersonTaggedLine person = null;

        person = matchSpry(line, RegexUtil.regex_presiding_judge);
        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_SPZ;
            return person;
        }

        person = matchSpry(line, RegexUtil.regex_judge);
        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_SPY;
            return person;
        }

        person = matchSpry(line, RegexUtil.regex_clerk);
        if (person != null) {
            person.person_type = PersonTaggedLine.PERSON_TYPE_SJY;
            return person;
        }

        return null;
    }

    /**
     * The tag is exactly the matched text. The name is the trimmed rest of the first sentence
     * after the match, so text before the match is not kept.
     */
    public static PersonTaggedLine matchSpry(String line, Pattern pattern) {
        
        int pos = line.indexOf('。');
        String first = pos > 0 ? line.substring(0, pos) : line;
        
        Matcher m = pattern.matcher(first);

        if (m.find()) {

            PersonTaggedLine person = new PersonTaggedLine();
            
            person.type = ITagged.TYPE_SPRY;
            person.name = first.substring(m.end()).trim();
            person.line_str = line;
            person.tags = new ArrayList<>();
            person.tags.add(first.substring(m.start(), m.end()));

            return person;
        }

        return null;
    }

    /**
     * Assumes each regex character before and after the first ".*" matches exactly one input
     * character. For "ab.*c", p1 is 2 and p2 is 1, so a match of "abXYc" at 0..5 gives
     * substring(2, 4), "XY". A pattern with no ".*", or one starting with it, gives the whole
     * match.
     */
    public static String getMiddle(String line, Matcher m) {

        String regex = m.pattern().pattern();
        int p1 = regex.indexOf(".*");

        if (p1 > 0) {

            int p2 = regex.length() - p1 - 2;

            return line.substring(m.start() + p1, m.end() - p2);
        }

        return line.substring(m.start(), m.end());
    }
}
