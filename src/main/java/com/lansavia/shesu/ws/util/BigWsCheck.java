/*
 * Decides whether a document may be kept: input above a size limit passes only if it decodes
 * cleanly and contains "法院", and anything smaller always passes.
 */
package com.lansavia.shesu.ws.util;

import com.lansavia.utils.CharsetUtil;
import com.lansavia.utils.charset.CharsetCheck;
import com.lansavia.utils.charset.mozilla.nsDetector;

import java.nio.charset.Charset;

public class BigWsCheck
{
    public static boolean isFileOk(byte [] data)
    {
        return isFileOk(data,null);
    }
    public static boolean isFileOk(byte [] data,Charset charset)
    {
        // The byte limit is 500*1024 = 512000 bytes, and when no charset is given it is detected
        // with nsDetector; with no charset the result is false.
        if(data.length>500*1024)
        {
            if(charset==null)
            {
                nsDetector det=new nsDetector();
                if (det.handleData(data))
                {
                    charset=det.getCharset();
                }
            }
            if(charset==null) return false;
            else if(CharsetUtil.UTF8.equals(charset) && CharsetCheck.isErrorUTF8(data)) return false;
            String s=new String(data,charset);
            return s.contains("法院");
        }
        else return true;
    }
    public static boolean isFileOk(String text)
    {
        // This check counts characters, not bytes, with a limit of 300000, and the text is
        // re-encoded only to test it as UTF-8.
        if(text.length()>300*1000)
        {
            byte [] data=text.getBytes(CharsetUtil.UTF8);
            if(CharsetCheck.isErrorUTF8(data)) return false;
            return text.contains("法院");
        }
        else return true;
    }
}
