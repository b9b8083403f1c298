/*
 * Reads UTF-8 rule files from the classpath into maps. loadSegmentRegex groups re2j patterns under
 * '#' section names and keeps the file order of the sections. loadRegex reads key=value lines into
 * a plain map of pattern strings.
 */
package com.lansavia.shesu.ws.util;

import com.google.re2j.Pattern;
import com.lansavia.utils.CharsetUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RegexFileUtil
{
    /**
     * 返回是有序的
     **/
    public static LinkedHashMap<String, List<Pattern>> loadSegmentRegex(String filename)
    {
        LinkedHashMap<String, List<Pattern>> map = new LinkedHashMap<>();
        List<Pattern> pre = null;
        String type = null;
        
        // Decodes as UTF-8. Any exception, including a missing resource
        // or a pattern line before the first header, is printed and the map read so far is
        // returned.
        try (
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(
                                RegexFileUtil.class.getClassLoader().getResourceAsStream(filename), CharsetUtil.UTF8
                        )
                );
        )
        {
            String line;
            while ((line = br.readLine()) != null)
            {
                line = line.trim();
                // Lines starting with "//" are comments here, while '#' starts a section.
                if (line.startsWith("//")) continue;
                if (line.startsWith("#"))
                {
                    type = line.substring(1);
                    // A repeated header replaces that section's patterns with a new empty list but
                    // keeps the section's original position in the LinkedHashMap.
                    map.put(type, new ArrayList<>());
                    pre = map.get(type);
                }
                else if (line.length() > 0)
                {
                    pre.add(RegexUtil.googleCompile(line));
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return map;
    }
    
    /**
     * 装载 key=正则 形式的正则文件
     **/
    public static HashMap<String, String> loadRegex(String filePath)
    {
        HashMap<String, String> map = new HashMap<>();
        String line;
        int pos;
        try (
                BufferedReader br = new BufferedReader(
                        new InputStreamReader(
                                RegexFileUtil.class.getClassLoader().getResourceAsStream(filePath), CharsetUtil.UTF8
                        )
                )
        )
        {
            
            while ((line = br.readLine()) != null)
            {
                line = line.trim();
                if (line.length() > 0)
                {
                    if (line.charAt(0) != '#')
                    {
                        // The key runs up to the first '=', so the value may contain further '='.
                        // A line with no '=' throws here, so loading stops and only the entries
                        // read so far are returned. A repeated key keeps its last value.
                        pos = line.indexOf('=');
                        map.put(line.substring(0, pos), line.substring(pos + 1));
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return map;
    }
}
