/*
 * Loads the bill-field recognition rules from piaoju_regex.txt once, at class initialization. Each
 * section opens with a '#' header whose Chinese label mapFields turns into a FIELD. The non-blank
 * lines after it are compiled as that field's Pattern until a blank line ends the section. Callers
 * then fetch the compiled pattern for a field with getPattern.
 */
package com.lansavia.shesu.ws.util;

import com.lansavia.file.StreamBufferedReader;
import com.lansavia.utils.CharsetUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

public class PiaoJuRegexUtil
{
    public static enum FIELD
    {
        SPLIT,
        VALID_LINE,
        STOP_LINE,
        LX,
        LX_M1,
        HM,
        JE,
        CPRQ,
        DQRQ,
        CPR,
        CPR_M1,
        CPR_M2,
        CPRZH,
        FKYH,
        YH,
        SKR,
        CYR,
        SQR,
        SQR_M1,
        SQR_M2,
        SQR_M_CYR,
        SQR_IS_CYR;
    }
    
    /**
     * Header labels must match these keys exactly after the '#', or the section is ignored.
     */
    private static HashMap<String, FIELD> mapFields=new HashMap<>();
    static
    {
        mapFields.put("分割符",FIELD.SPLIT);
        mapFields.put("有效行",FIELD.VALID_LINE);
        mapFields.put("停止行",FIELD.STOP_LINE);
        mapFields.put("票据类型",FIELD.LX);
        mapFields.put("票据类型M1",FIELD.LX_M1);
        mapFields.put("票据号码",FIELD.HM);
        mapFields.put("金额",FIELD.JE);
        mapFields.put("出票日期",FIELD.CPRQ);
        mapFields.put("到期日期",FIELD.DQRQ);
        mapFields.put("出票人",FIELD.CPR);
        mapFields.put("出票人M1",FIELD.CPR_M1);
        mapFields.put("出票人M2",FIELD.CPR_M2);
        mapFields.put("出票人账号",FIELD.CPRZH);
        mapFields.put("付款银行",FIELD.FKYH);
        mapFields.put("银行",FIELD.YH);
        mapFields.put("收款人",FIELD.SKR);
        mapFields.put("持有人",FIELD.CYR);
        mapFields.put("申请人",FIELD.SQR);
        mapFields.put("申请人M1",FIELD.SQR_M1);
        mapFields.put("申请人M2",FIELD.SQR_M2);
        mapFields.put("申请人持有",FIELD.SQR_M_CYR);
        mapFields.put("申请人是持有人",FIELD.SQR_IS_CYR);
    }
    
    private static HashMap<FIELD, Pattern> mapRegexs;
    
    static
    {
        // 装载 piaoju_regex.txt 中的票据识别规则
        InputStream is = RegexUtil.class.getClassLoader().getResourceAsStream("piaoju_regex.txt");
        if(is!=null)
        {
            StreamBufferedReader br=new StreamBufferedReader(is, CharsetUtil.UTF8);
            String line;
            mapRegexs=new HashMap<>();
            FIELD def=null;
            while((line=br.readLine())!=null)
            {
                line=line.trim();
                if(line.isEmpty())
                {
                    // A blank line ends the section, so pattern lines after it are dropped until
                    // the next known header.
                    def=null;
                }
                else if(line.charAt(0)=='#')
                {
                    def=mapFields.get(line.substring(1));
                }
                else if(def!= null)
                {
                    // If a section has several pattern lines, each put replaces the previous one,
                    // so only the last line is kept. An invalid regex throws during class
                    // initialization.
                    mapRegexs.put(def,Pattern.compile(line));
                }
            }
            br.close();
        }
    }
    /**
     * Returns null when the resource was missing or the field has no pattern.
     */
    public static Pattern getPattern(FIELD field)
    {
        if(mapRegexs!=null)
            return mapRegexs.get(field);
        else
            return null;
    }
}
