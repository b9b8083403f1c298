/*
 * Maps free-text addresses to administrative-division codes, choosing the code that was valid on a
 * given date. A static initializer reads xzqhdm.txt once, expands each row's three name levels
 * into full and suffix-stripped variants with buildAreas, and collects every variant into an Area
 * holding date-bounded codes. All Areas are then loaded into a shared SearchTrie. getAreaCode
 * takes the longest variant the trie finds in an address and picks the code whose window covers
 * the date.
 */
package com.lansavia.shesu.ws.dict;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.text.StringEditor;
import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.NumberUtil;
import com.lansavia.utils.SafeUtil;
import com.lansavia.utils.StringUtil;
import com.lansavia.utils.trie.ITrie;
import com.lansavia.utils.trie.SearchTrie;
import com.lansavia.utils.trie.WritableTrie;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * @desc: 行政区划
 */
public class DictXzqhdm
{
    /**
     * Each array is searched in order and the first suffix that matches is stripped, so the
     * specific autonomous-region suffixes must come before the bare "自治区".
     */
    private final static String [] _area_suffix1={"市","省","壮族自治区","回族自治区","维吾尔自治区","自治区"};
    private final static String [] _area_suffix2={"市","地区","区"};
    private final static String [] _area_suffix3={"区","县","市"};
    
    /**
     * Stays null when the resource is missing or no row yields a valid Area, and getAreaCode then
     * returns 0.
     */
    private static SearchTrie<Area> _trie=null;
    
    static
    {
        final String FILE_NAME="xzqhdm.txt";
        InputStream is=null;
        StreamBufferedReader sbr=null;
        try
        {
            is=DictXzqhdm.class.getClassLoader().getResourceAsStream(FILE_NAME);
            if(is!=null)
            {
                sbr=new StreamBufferedReader(is,CharsetUtil.UTF8);
                String line;
                int code,np,n;
                String ymd1,ymd2;
                Area area;
                ArrayList<String> parts=new ArrayList<>();
                ArrayList<String> areas=new ArrayList<>();
                HashMap<String,Area> mapArea = new HashMap<>();
                while((line=sbr.readLine())!=null)
                {
                    line=line.trim();
                    if(line.isEmpty()) continue;
                    if(line.charAt(0)!='#')
                    {
                        // Row columns are: code, three name levels, start date, and an optional
                        // end date; rows with fewer than five fields are skipped.
                        np=StringUtil.splitToList(parts,line,'\t',false);
                        if(np<5) continue;
                        n=buildAreas(areas,parts.get(1),parts.get(2),parts.get(3));
                        if(n<=0) continue;
                        // An unparsable code is passed on, and Area.add rejects any code of 0 or
                        // less.
                        code=NumberUtil.parseInt(parts.get(0));
                        ymd1=parts.get(4);
                        if(parts.size()>5) ymd2=parts.get(5);
                        else ymd2=null;
                        for(String s:areas)
                        {
                            // A variant that appears in several rows shares one Area, so it
                            // collects the code and validity window from each of those rows.
                            area=mapArea.get(s);
                            if(area==null)
                            {
                                area=new Area();
                                area.area=s;
                                // A new Area is stored only if its first add succeeds, so no
                                // stored Area has an empty codeList; compareTo and getAreaCode
                                // rely on this when they call get(0).
                                if(area.add(code,ymd1,ymd2))
                                {
                                    mapArea.put(s,area);
                                }
                            }
                            else
                            {
                                area.add(code,ymd1,ymd2);
                            }
                        }
                    }
                }
                if(mapArea.size()>0)
                {
                    final WritableTrie<Area> wt=new WritableTrie<>();
                    for(Area the_area:mapArea.values())
                    {
                        wt.addKeyword(the_area.area,the_area);
                    }
                    _trie=SearchTrie.fromWritableTrie(wt);
                }
            }
        }
        finally
        {
            SafeUtil.close(sbr);
            SafeUtil.close(is);
        }
    }
    /**
     * One code valid from ymd1 to ymd2 inclusive, both yyyymmdd integers; a start of 0 means no
     * lower bound.
     */
    public static class TimedCode
    {
        public int code;
        public int ymd1;
        public int ymd2;
    }
    public static class Area implements Comparable<Area>
    {
        public String area;
        public LinkedList<TimedCode> codeList=new LinkedList<>();
        @Override
        public int compareTo(Area o)
        {
            // Both values are positive codes, so the subtraction cannot overflow; both lists must
            // be non-empty.
            return codeList.get(0).code-o.codeList.get(0).code;
        }
        public boolean add(int code,int ymd1,int ymd2)
        {
            if(code<=0 || ymd1<0 || ymd2<=ymd1) return false;
            TimedCode tc=new TimedCode();
            tc.code=code;
            tc.ymd1=ymd1;
            tc.ymd2=ymd2;
            // Keeps codeList ascending by ymd1, with any start of 0 placed at the front.
            if(codeList.size()==0 || ymd1==0)
            {
                codeList.addFirst(tc);  // 最初的代码一定是没有年代限制的；原则：ymd小的放前面，大的放后面
                return true;
            }
            int i=0;
            // Inserts before the first entry with a strictly later start, so entries with equal
            // starts stay in arrival order.
            for(TimedCode t:codeList)
            {
                if(ymd1<t.ymd1)
                {
                    codeList.add(i,tc);
                    return true;
                }
                ++i;
            }
            codeList.add(tc);
            return true;
        }
        public boolean add(int code,String ymd1,String ymd2)
        {
            if(code>0)
            {
                int d1=parseDate(ymd1);
                if(d1<0) return false;
                // Any start on or before 19800101 is treated as unbounded, and a missing end
                // becomes 99999999; for example "2005-7-1" with no end gives the window 20050701
                // to 99999999.
                if(d1<=19800101) d1=0;
                int d2=parseDate(ymd2);
                if(d2==0) d2=99999999;
                if(d2>d1)
                {
                    return add(code,d1,d2);
                }
            }
            return false;
        }
    }
    /**
     * Fills ret with name variants and returns their count. s1 and s3 must be non-null. For "浙江省",
     * "杭州市", "西湖区" the stems are {浙江省, 浙江}, {杭州市, 杭州} and {西湖区, 西湖}. That gives 8 three-level
     * joins plus 4 first-plus-third joins, 12 in all. Duplicates are not removed.
     */
    public static int buildAreas(List<String> ret,String s1,String s2,String s3)
    {
        ret.clear();
        if(StringUtil.isEmpty(s2)) return 0;
        String [] stems1=new String[]{s1,null};
        String [] stems2=new String[]{s2,null};
        String [] stems3=new String[]{s3,null};
        int i;
        for(i=0;i<_area_suffix1.length;++i)
        {
            if(s1.endsWith(_area_suffix1[i]))
            {
                stems1[1]=s1.substring(0,s1.length()-_area_suffix1[i].length());
                break;
            }
        }
        // Second-level names of two characters or fewer keep their suffix, so they are not cut to
        // a single character.
        if(s2.length()>2)
        {
            for(i=0;i<_area_suffix2.length;++i)
            {
                if(s2.endsWith(_area_suffix2[i]))
                {
                    stems2[1]=s2.substring(0,s2.length()-_area_suffix2[i].length());
                    break;
                }
            }
        }
        // Names ending in 自治县 are never stripped, and neither are third-level names of two
        // characters or fewer.
        if(s3.length()>2 && !s3.endsWith("自治县"))
        {
            for(i=0;i<_area_suffix3.length;++i)
            {
                if(s3.endsWith(_area_suffix3[i]))
                {
                    stems3[1]=s3.substring(0,s3.length()-_area_suffix3[i].length());
                    break;
                }
            }
        }
        StringBuilder sb=new StringBuilder(60);
        for(String t:stems1)
        {
            if(t==null) continue;
            for(String y:stems2)
            {
                if(y==null) continue;
                // An empty third level produces only two-level joins.
                if(s3.length()>0)
                {
                    for(String z:stems3)
                    {
                        if(z==null) continue;
                        sb.setLength(0);
                        sb.append(t).append(y).append(z);
                        ret.add(sb.toString());
                    }
                }
                else
                {
                    sb.setLength(0);
                    sb.append(t).append(y);
                    ret.add(sb.toString());
                }
            }
        }
        // Adds joins that leave out the second level, so an address naming only the province and
        // county can still match.
        if(s3.length()>0)
        {
            for(String t:stems1)
            {
                if(t==null) continue;
                for(String z:stems3)
                {
                    if(z==null) continue;
                    sb.setLength(0);
                    sb.append(t).append(z);
                    ret.add(sb.toString());
                }
            }
        }
        return ret.size();
    }
    /**
     * Returns 0 for null or empty input, the number itself for eight digits, and y*10000+m*100+d
     * when at least two separators from "-/\:" are found. Otherwise it returns -1.
     */
    public static int parseDate(String ymd)
    {
        if(StringUtil.isEmpty(ymd)) return 0;
        int p1,p2;
        if(ymd.length()==8 && StringUtil.isAllNumberChar(ymd))
            return NumberUtil.parseInt(ymd);
        StringEditor se=new StringEditor(ymd);
        p1=se.indexOfSplitChar("-/\\:");
        if(p1>0)
        {
            p2=se.indexOfSplitChar("-/\\:",p1+1);
            if(p2>0)
            {
                // For "2005-7-1" this is 2005*10000+7*100+1 = 20050701; any text after the second
                // separator is taken as the day.
                return NumberUtil.parseInt(ymd.substring(0,p1))*10000+NumberUtil.parseInt(ymd.substring(p1+1,p2))*100+NumberUtil.parseInt(ymd.substring(p2+1));
            }
        }
        return -1;
    }
    public static int getAreaCode(String address,String ymd)
    {
        return getAreaCode(address,parseDate(ymd));
    }
    /**
     * Returns 0 when there is no trie or no match, and the only code when an Area has just one.
     */
    public static int getAreaCode(String address,int ymd)
    {
        if(_trie!=null)
        {
            ITrie.LongestKeyword<Area> lk=_trie.matchFirstLongestKeyword(address);
            if(lk!=null)
            {
                TimedCode tc=lk.data.codeList.get(0);
                if(lk.data.codeList.size()==1) return tc.code;
                // The list is sorted by start, and tc trails one entry behind. A date inside a
                // window returns that code, and a date in a gap between two windows returns the
                // earlier code. For windows [0,20050101] and [20050101,99999999], the date
                // 20080101 fails the first window and matches the second.
                for(TimedCode t:lk.data.codeList)
                {
                    if(ymd>=t.ymd1 && ymd<=t.ymd2) return t.code;
                    if(ymd>tc.ymd2 && ymd<t.ymd1) return tc.code;
                    tc=t;
                }
                // A date past every window, or -1 from an unparsable string, falls through to the
                // last code.
                return tc.code;
            }
        }
        return 0;
    }
}
