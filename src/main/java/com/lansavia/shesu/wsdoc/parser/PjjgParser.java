/*
 * Turns judgment-result lines into a disposition (jafs) and, for some cases, an outcome, and
 * writes both into the Pjjg it is given. parse drops boilerplate lines first. getJafs then looks
 * up the first remaining non-empty line in DictJafs, with mediation and judgment defaults as
 * fallbacks. The category is computed through a BaseAj built from the AjType. getVictory scores
 * the lines against win and lose patterns. All members are static and keep no state between calls.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.db.model.common.BaseAj;
import com.lansavia.shesu.ws.dict.DictJafs;
import com.lansavia.shesu.wsdoc.bean.AjType;
import com.lansavia.shesu.wsdoc.elements.Pjjg;
import com.lansavia.shesu.wsdoc.elements.Title;
import com.lansavia.utils.StringUtil;

import java.util.LinkedList;
import java.util.List;
import java.util.regex.Pattern;

public class PjjgParser {

    /**
     * A line matching any of these patterns at its start is skipped before the disposition lookup,
     * so it can never become the deciding first line.
     */
    public static final Pattern[] PATTERN_IGNORE_JAFS = {
            Pattern.compile("^(案件|本案)?(受理费|诉讼费|申请费)"),
            Pattern.compile("^如不服本(判决|裁定)"),
            Pattern.compile("^本(判决|裁定)为终审"),
            Pattern.compile("^本裁定立即(开始)?执行"),
    };

    public static final Pattern PATTERN_GUANXIA_BOHUI =
    Pattern.compile("驳回.*管辖权.*异议");
    public static final Pattern PATTERN_GUANXIA_YISONG =
    Pattern.compile("管辖权.*异议成立");

    public static final Pattern[] PATTERN_WIN = {
            Pattern.compile("(支付|赔偿|返还|退还|查封)"),
            Pattern.compile("撤销.*行政行为"),
            Pattern.compile("责令.*履行.*职责"),
    };

    public static final Pattern PATTERN_WIN_PART =
    Pattern.compile("驳回.*其他诉讼请求");
    public static final Pattern PATTERN_LOSE =
    Pattern.compile("(驳回|不予支持)");

    /**
     * Returns false and sets nothing when there are no lines, when the unfiltered first line
     * matches PATTERN_GUANXIA_BOHUI, when aj_type is null, or when no disposition is found; the
     * BOHUI check runs before aj_type is checked.
     */
    public static boolean parse(final Pjjg pjjg, final Title title,
                                final AjType aj_type) {
        if (pjjg == null || pjjg.listPjjg == null
                || pjjg.listPjjg.size() == 0)
            return false;

        final String s0 = pjjg.listPjjg.get(0);
        if (PATTERN_GUANXIA_BOHUI.matcher(s0).find()) {
            return false;
        }

        if (aj_type == null) {
            return false;
        }

        List<String> pjLines = preparePjjgForJafs(pjjg.listPjjg);
        final DictJafs.JafsName jafs = getJafs(title, pjLines, aj_type);
        if (jafs == null) {
            return false;
        }

        pjjg.jafs = jafs.jafs;
        pjjg.jafs_name = jafs.name;

        BaseAj aj = new BaseAj(aj_type.case_type);
        aj.setCase_sub_type(aj_type.case_sub_type);
        aj.setStage(aj_type.case_stage);
        // When fyb is 9 the code is stored as N_xjafs with fyb15 false; any other value stores it
        // as N_jafs with fyb15 true. DictJafs.jafsLb reads this BaseAj to pick the category.
        if (aj_type.fyb == 9) {
            aj.setFyb15(false);
            aj.setN_xjafs(jafs.jafs);
        } else {
            aj.setFyb15(true);
            aj.setN_jafs(jafs.jafs);
        }
        pjjg.jafslb = com.lansavia.shesu.db.model.dict.DictJafs.jafsLb(aj);
        pjjg.jafslb_name = com.lansavia.shesu.db.model.dict.DictJafs.lbName(pjjg.jafslb);

        // victory is written only for case types 300 and 400 with category 1 or 4; in every other
        // case the Pjjg keeps whatever value it already had.
        if (aj_type.case_type == 300
                || aj_type.case_type == 400) {
            if (pjjg.jafslb == 1) {
                pjjg.victory = getVictory(pjLines);
            } else if (pjjg.jafslb == 4) {
                pjjg.victory = 3;
            }
        }
        return true;
    }

    /**
     * Returns the same list when it is null or empty. Otherwise it returns a new list in the
     * original order without the ignored lines, and that list may be empty.
     */
    public static List<String> preparePjjgForJafs(List<String> listPjjg) {
        if (listPjjg == null || listPjjg.size() == 0) {
            return listPjjg;
        }
        List<String> lines = new LinkedList<>();
        for (String s : listPjjg) {
            boolean ignore = false;
            for (Pattern p : PATTERN_IGNORE_JAFS) {
                if (p.matcher(s).find()) {
                    ignore = true;
                    break;
                }
            }
            if (!ignore) {
                lines.add(s);
            }
        }
        return lines;
    }

    /**
     * The title check runs first, so a matching title category wins over any line text. When
     * DictJafs.get finds nothing, sub types 301, 201 and 401 fall back to getPanjue and all others
     * return null.
     */
    public static DictJafs.JafsName getJafs(final Title title, final String pjjg,
                                   final AjType aj_type) {
        if (title != null && "调解书".equals(title.lbmc)) {
            return DictJafs.getTiaojie(aj_type);
        }

        if (!StringUtil.isEmpty(pjjg)) {
            DictJafs.JafsName jafs = DictJafs.get(pjjg, aj_type);
            if (jafs == null) {
                if (aj_type.case_sub_type == 301
                        || aj_type.case_sub_type == 201
                        || aj_type.case_sub_type == 401)
                    return DictJafs.getPanjue(aj_type);
            }
            return jafs;
        }
        return null;
    }

    /**
     * Does the same lookup as the single-string version, but only on the first non-empty line; it
     * returns null when the list is null, empty or holds only empty strings.
     */
    public static DictJafs.JafsName getJafs(final Title title, final List<String> pjjg,
                                   final AjType aj_type) {
        if (title != null && "调解书".equals(title.lbmc)) {
            return DictJafs.getTiaojie(aj_type);
        }

        if (pjjg == null || pjjg.size() <= 0)
            return null;
        // only the first non-empty line decides
        for (String s : pjjg) {
            if (StringUtil.isEmpty(s))
                continue;

            DictJafs.JafsName jafs = DictJafs.get(s, aj_type);
            if (jafs == null) {
                if (aj_type.case_sub_type == 301
                        || aj_type.case_sub_type == 201
                        || aj_type.case_sub_type == 401)
                    return DictJafs.getPanjue(aj_type);
            }
            return jafs;
        }
        return null;
    }

    /**
     * PATTERN_GUANXIA_YISONG returns null and PATTERN_WIN_PART returns 2 at once, ending the scan.
     * Otherwise each PATTERN_WIN entry that matches adds one to win_count, so one line can add up
     * to three. Example: one line matching a win pattern and another matching PATTERN_LOSE give
     * win 1 and lose 1, so the result is 2. Win only gives 1, lose only gives 3, neither gives
     * null, and a null list throws.
     */
    static public Integer getVictory(final List<String> pjjg) {

        int win_count = 0, lose_count = 0;
        for (String s : pjjg) {
            if (PATTERN_GUANXIA_YISONG.matcher(s).find()) {
                return null;
            }

            if (PATTERN_WIN_PART.matcher(s).find()) {
                return 2;
            }

            for (Pattern p : PATTERN_WIN) {
                if (p.matcher(s).find()) {
                    ++win_count;
                }
            }

            if (PATTERN_LOSE.matcher(s).find()) {
                ++lose_count;
            }
        }

        if (win_count > 0 && lose_count == 0) {
            return 1;
        } else if (win_count == 0 && lose_count > 0) {
            return 3;
        } else if (win_count > 0 && lose_count > 0) {
            return 2;
        }

        return null;
    }
}
