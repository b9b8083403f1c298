/*
 * Copies the case name and document title into a Title and classifies the title through DictWslb;
 * the methods return null or false when no class is found.
 */
package com.lansavia.shesu.wsdoc.parser;

import com.lansavia.shesu.ws.dict.DictWslb;
import com.lansavia.shesu.wsdoc.elements.Title;

public class TitleParser {
    public static Title parseTitle(String ajmc, String wsmc, int fyb) {
        Title title = new Title();
        if (parseTitle(ajmc, wsmc, title, fyb)) {
            return title;
        }
        return null;
    }

    /**
     * @return 返回true表示成功，否则表示使用“未知”的默认值
     */
    public static boolean parseTitle(String ajmc, String wsmc, Title title,
            int fyb) {
        // ajmc and title are written before classification, so they are set even when false is
        // returned.
        title.ajmc = ajmc;
        title.title = wsmc;
        // When wsmc is null or empty, lbmc and lb are left as they were rather than set to null
        // and 255.
        if (wsmc != null && wsmc.length() > 0) {
            DictWslb.Wslb lb = DictWslb.getWslb(wsmc, fyb);
            if (lb != null) {
                title.lbmc = lb.lbmc;
                title.lb = lb.lb;
                return true;
            } else {
                title.lbmc = null;
                title.lb = 255;
            }
        }
        return false;
    }

}
