/*
 * Turns the text of a court document into a WsDoc. WsSegment splits and tags the text, then
 * parseTagged walks the tagged lines once. It fills the title, court, case number, judgment lines,
 * judges and date from each line type, and collects every recognised case number from any line.
 * When the document allows party parsing, the parties, cause, amounts and disposition are then
 * derived from its AjType. Related case numbers, the same-case flag and the judgment date are
 * settled last, and the opts bitmask can skip the party and judgment-result steps.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.utils.AhRegex;
import com.lansavia.shesu.ws.dict.DictAhCaseType;
import com.lansavia.shesu.ws.dict.DictTitleFy;
import com.lansavia.shesu.ws.util.RegexUtil;
import com.lansavia.shesu.ws.util.WsAJUtil;
import com.lansavia.shesu.wsdoc.WsDoc;
import com.lansavia.shesu.wsdoc.bean.AjType;
import com.lansavia.shesu.wsdoc.bean.Ajxx;
import com.lansavia.shesu.wsdoc.elements.FG;
import com.lansavia.shesu.wsdoc.elements.Jbfy;
import com.lansavia.shesu.wsdoc.elements.PiaoJu;
import com.lansavia.shesu.wsdoc.elements.Pjjg;
import com.lansavia.shesu.wsdoc.elements.Title;
import com.lansavia.shesu.wsdoc.parser.segment.WsSegment;
import com.lansavia.utils.ArrayUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;

public class WsDocParser {

    public static WsDoc parse(final String wsContent) {
        return parse(wsContent, null, WsDocParserConfig.OPTS_DEFAULT);
    }

    public static WsDoc parse(final String wsContent, final int opts) {
        return parse(wsContent, null, opts);
    }

    public static WsDoc parse(final String wsContent, final Ajxx ajxx) {
        return parse(wsContent, ajxx, WsDocParserConfig.OPTS_DEFAULT);
    }

    /**
     * Returns null for null or empty content, and when splitting yields no lines.
     */
    public static WsDoc parse(final String wsContent, final Ajxx ajxx,
        final int opts) {
        if (wsContent == null || wsContent.isEmpty()) {
            return null;
        }
        ArrayList<String> lines = getLines(wsContent);
        if (lines.size() > 0) {
            return parse(lines, ajxx, opts);
        }
        return null;
    }

    public static WsDoc parse(final List<String> lines, final Ajxx ajxx) {
        return parse(lines, ajxx, WsDocParserConfig.OPTS_DEFAULT);
    }

    public static WsDoc parse(final List<String> lines, final Ajxx ajxx,
                              final int opts) {
        List<TaggedLine> lrs = parseLines(lines);
        return parseTagged(lrs, ajxx, opts);
    }

    public static ArrayList<String> getLines(String wsContent) {
        return WsSegment.getLines(wsContent);
    }

    public static List<TaggedLine> parseLines(List<String> lines) {
        return WsSegment.parseLines(lines);
    }

    /**
     * Adds the normalised form of each case-number match that DictAhCaseType recognises. The
     * returned size counts everything in ahSet, not just this line's additions.
     */
    public static int parseAh(String line, final Set<String> ahSet) {
        Matcher m = RegexUtil.regex_caseid_complex.matcher(line);
        while (m.find()) {
            String ah = line.substring(m.start(), m.end());
            if (DictAhCaseType.get(ah) != null) {
                ahSet.add(WsAJUtil.normalize_ah(ah));
            }
        }
        return ahSet.size();
    }

    public static WsDoc parseTagged(final List<TaggedLine> lines,
                                    final Ajxx ajxx) {
        return parseTagged(lines, ajxx, WsDocParserConfig.OPTS_DEFAULT);
    }

    public static WsDoc parseTagged(final List<TaggedLine> lines,
                                    final Ajxx ajxx, final int opts) {
        WsDoc doc = new WsDoc();
        doc.ajxx = ajxx;
        doc.listLines = lines;
        TreeSet<String> ahs = new TreeSet<>();
        // pre_type is updated only at the end of the loop body, so branches that continue (untyped
        // and person lines) leave it unchanged. Consecutive untyped lines after a result line
        // therefore all attach to it, even across judge lines.
        int pre_type = ITagged.TYPE_UNKNOWN;
        for (TaggedLine line : lines) {
            parseAh(line.line_str, ahs);
            switch (line.type) {
                case ITagged.TYPE_UNKNOWN:
                    // untyped lines following the judgment result belong to it
                    if (pre_type == ITagged.TYPE_PJJG)
                        doc.pjjg.listPjjg.add(line.line_str);
                    continue;
                case ITagged.TYPE_AJMC:
                    if (doc.title == null)
                        doc.title = new Title();
                    doc.title.ajmc = line.line_str;
                    break;
                case ITagged.TYPE_JBFY:
                    // The normalised court name replaces line_str in the caller's TaggedLine, so
                    // later readers of lines see it. jbfy is created only when DictTitleFy knows
                    // the name.
                    line.line_str = WsAJUtil
                        .normalize_fy(line.line_str);
                    DictTitleFy.TitleFy fy = DictTitleFy.get(line.line_str);
                    if (fy != null) {
                        if (doc.jbfy == null)
                            doc.jbfy = new Jbfy();
                        doc.jbfy.name = fy.name;
                        doc.jbfy.fyid = fy.fyid;
                        doc.jbfy.area = fy.area;
                    }
                    break;
                case ITagged.TYPE_TITLE:
                    if (doc.title == null)
                        doc.title = new Title();
                    // The case name from ajxx takes precedence; otherwise only an AJMC line seen
                    // before this title line is used. fyb defaults to 0 when there is no AjType.
                    String ajmc = (ajxx == null || ajxx.ajmc == null)
                        ? doc.title.ajmc : ajxx.ajmc;
                    int fyb = (ajxx == null || ajxx.aj_type == null)
                        ? 0 : ajxx.aj_type.fyb;
                    TitleParser.parseTitle(ajmc, line.line_str, doc.title, fyb);
                    break;
                case ITagged.TYPE_AH:
                    doc.ah = AHParser.parseAH(line.line_str);
                    break;
                case ITagged.TYPE_DSR:
                    break;
                case ITagged.TYPE_PJJG: {
                    if (doc.pjjg == null) {
                        doc.pjjg = new Pjjg();
                        doc.pjjg.listPjjg = new LinkedList<>();
                    }
                    doc.pjjg.listPjjg.add(line.line_str);
                    break;
                }
                case ITagged.TYPE_SPRY: {
                    if (doc.fg == null)
                        doc.fg = new FG();

                    // Every SPRY line must be a PersonTaggedLine, or this cast throws
                    // ClassCastException.
                    PersonTaggedLine ln = (PersonTaggedLine) line;
                    int len = ln.name.length();
                    // a trailing date in the name line is split off as the judgment date
                    if (len > 9 && ln.name.charAt(len - 1) == '日') {
                        // The date is taken to start four characters before the year mark, and p >
                        // 4 keeps at least one name character. Example: "ABCD2020年1月5日" has length
                        // 13 with the mark at 8, so p becomes 4, ymd is "2020年1月5日" and the name
                        // becomes "ABCD".
                        int p = ln.name.indexOf('年');
                        if (p > 4) {
                            p -= 4;
                            String ymd = ln.name.substring(p);
                            doc.pjrq = DateParser.parseDate(ymd);
                            ln.name = ln.name.substring(0, p);
                        }
                    }
                    // Only the first SPZ name is kept, while every SPY name is joined into spy
                    // with commas.
                    if (ln.person_type == PersonTaggedLine.PERSON_TYPE_SPZ
                        && doc.fg.spz == null) {
                        doc.fg.spz = ln.name;
                    } else if (ln.person_type == PersonTaggedLine.PERSON_TYPE_SPY) {
                        if (doc.fg.spy == null)
                            doc.fg.spy = ln.name;
                        else
                            doc.fg.spy += "," + ln.name;
                    }
                    // person lines keep the previous line type
                    continue;
                }
                case ITagged.TYPE_PJRQ:
                    doc.pjrq = DateParser.parseDate(line.line_str, true);
                    break;
            }

            pre_type = line.type;
        }
        if (doc.canParseDsr()) {
            final AjType aj_type = doc.getAjType();
            // The bits are tested with AND, so opts can combine OPTS_EXCLUDE_DSR and
            // OPTS_EXCLUDE_PJJG.
            if ((opts & WsDocParserConfig.OPTS_EXCLUDE_DSR) == 0)
                doc.listDsr = DsrParser.getDsr(lines, aj_type);
            doc.ay = AYParser.parseAY(lines, aj_type.case_type);
            if ((opts & WsDocParserConfig.OPTS_EXCLUDE_PJJG) == 0 && doc.pjjg != null
                && doc.pjjg.listPjjg != null) {
                try {
                    JeParser jp = new JeParser(aj_type.case_type);
                    doc.je = jp.getJaje(doc.pjjg.listPjjg);
                    // A zero or null amount is dropped, so je stays null rather than holding an
                    // empty value.
                    if (doc.je != null && doc.je.isZeroOrNull())
                        doc.je = null;
                } catch (Exception e) {
                    // amount parsing failures are ignored
                }

                // Runs after the loop, so every result line, including attached untyped ones, is
                // present. The return value is ignored; the results land in doc.pjjg.
                PjjgParser.parse(doc.pjjg, doc.title, aj_type);
            }
            // For sub type 326, a PiaoJu element is parsed from all lines and appended to
            // extraElements, which is created on first use; the announcement branch below does the
            // same.
            if (aj_type.case_sub_type == 326) {
                PiaoJu pj = PiaoJuParser.parsePiaoJu(lines);
                if (pj != null) {
                    if (doc.extraElements == null)
                        doc.extraElements = new LinkedList<>();
                    doc.extraElements.add(pj);
                }
            }
        } else if (doc.isGonggaoWs()) {
            final AjType aj_type = doc.getAjType();
            if (aj_type.case_sub_type == 326) {
                PiaoJu pj = PiaoJuParser.parsePiaoJu(lines);
                if (pj != null) {
                    if (doc.extraElements == null)
                        doc.extraElements = new LinkedList<>();
                    doc.extraElements.add(pj);
                }
            }
        }
        // The document's own case number is removed, so glah lists only the other numbers. The
        // TreeSet keeps them sorted and free of duplicates before they are joined.
        if (ahs.size() > 0 && doc.ah != null && doc.ah.ah != null) {
            ahs.remove(doc.ah.ah);
        }
        if (ahs.size() == 1) {
            doc.glah = ahs.first();
        } else if (ahs.size() > 1) {
            doc.glah = ArrayUtil.join(ahs, ",");
        }
        if (doc.ajxx != null && doc.ah != null && doc.ajxx.ah != null
            && doc.ah.ah != null) {
            // baws is true only when both numbers reduce to the same non-null AhRegex form. It is
            // left unchanged when either number is missing.
            String ah = AhRegex.regexAH(doc.ajxx.ah);
            doc.baws = (ah != null && ah.equals(AhRegex.regexAH(doc.ah.ah)));
        }
        // Correction uses ajxx.larq when it lies before now; otherwise it falls back to the year
        // from the case number. If that is also missing, pjrq stays as parsed.
        if (doc.pjrq != null) {
            Date now = new Date();
            if (ajxx == null || ajxx.larq == null || !ajxx.larq.before(now)) {
                if (doc.ah != null && doc.ah.larq_year != null) {
                    doc.pjrq = DateParser.correctDate(doc.pjrq,
                        doc.ah.larq_year, now);
                }
            } else {
                doc.pjrq = DateParser.correctDate(doc.pjrq, ajxx.larq, now);
            }
        }
        return doc;
    }

    /**
     * Collects the lines after the first AH or DSR line, skipping every AH and DSR line, and stops
     * at the first SPRY or PJRQ line reached after that. Such lines earlier in the document do not
     * stop it.
     */
    public static List<String> getContentLines(final List<TaggedLine> lines) {
        LinkedList<String> contents = new LinkedList<>();
        boolean ah = false, dsr = false;
        for (TaggedLine line : lines) {
            if (line.type == ITagged.TYPE_AH) {
                ah = true;
                continue;
            }
            if (line.type == ITagged.TYPE_DSR) {
                dsr = true;
                continue;
            }
            if (ah || dsr) {
                if (line.type == ITagged.TYPE_SPRY
                    || line.type == ITagged.TYPE_PJRQ)
                    break;
                contents.add(line.line_str);
            }
        }
        return contents;
    }
}
