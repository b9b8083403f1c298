/*
 * Holds the fields parsed from one judgment document together with ajxx, the case record it
 * belongs to. Most getters prefer the parsed value and fall back to ajxx when that value is
 * missing or zero. Most is... predicates classify the document by the code from getWslb, using a
 * separate code table when ajxx.aj_type.fyb is 9.
 */
package com.lansavia.shesu.wsdoc;

import com.lansavia.shesu.ws.util.WsAJUtil;
import com.lansavia.shesu.wsdoc.bean.AjType;
import com.lansavia.shesu.wsdoc.bean.Ajxx;
import com.lansavia.shesu.wsdoc.elements.AH;
import com.lansavia.shesu.wsdoc.elements.AY;
import com.lansavia.shesu.wsdoc.elements.Dsr;
import com.lansavia.shesu.wsdoc.elements.FG;
import com.lansavia.shesu.wsdoc.elements.IWsElement;
import com.lansavia.shesu.wsdoc.elements.JE;
import com.lansavia.shesu.wsdoc.elements.Jbfy;
import com.lansavia.shesu.wsdoc.elements.Pjjg;
import com.lansavia.shesu.wsdoc.elements.Title;
import com.lansavia.shesu.wsdoc.parser.TaggedLine;
import com.lansavia.utils.NumberUtil;

import java.util.Date;
import java.util.List;

public class WsDoc {
    
    public Ajxx ajxx;
    public Jbfy jbfy;
    public Title title;
    public AH ah;
    public List<Dsr> listDsr;
    public AY ay;
    public JE je;
    public FG fg;
    public Date pjrq;
    public Pjjg pjjg;
    public String glah;
    public boolean baws;
    public List<IWsElement> extraElements;
    public List<TaggedLine> listLines;
    
    /**
     * A case_type of 0 counts as unset, so ajxx's value is used when ah is null or holds 0; the
     * result is 0 when neither has one.
     */
    public int getCaseType() {

        int caseType = 0;
        
        if (ah != null) {
            caseType = ah.case_type;
        }
        
        if (caseType == 0 && ajxx != null && ajxx.aj_type != null) {
            caseType = ajxx.aj_type.case_type;
        }
        
        return caseType;
    }
    
    public int getCaseSubType() {

        int caseType = 0;
        int caseSubType = 0;
        
        if (ah != null) {
            caseType = ah.case_type;
            caseSubType = ah.case_sub_type;
        }
        
        // A sub type of 0 or equal to the case type is treated as unrefined, as in getAjType, so
        // ajxx's sub type replaces it.
        if ((caseType == 0 || caseSubType == 0 || caseType == caseSubType) && ajxx != null && ajxx.aj_type != null) {
            caseSubType = ajxx.aj_type.case_sub_type;
        }
        
        return caseSubType;
    }
    
    /**
     * Same fallback rule as getCaseType, applied to case_stage.
     */
    public int getCaseStage() {

        int caseStage = 0;
        
        if (ah != null) {
            caseStage = ah.case_stage;
        }
        
        if (caseStage == 0 && ajxx != null && ajxx.aj_type != null) {
            caseStage = ajxx.aj_type.case_stage;
        }
        
        return caseStage;
    }

    /**
     * Returns a new AjType on each call, merged field by field. ah wins for type and stage unless
     * they are 0, and a sub type of 0 or equal to the type is replaced. For example, ah type 2 and
     * sub type 2 with ajxx sub type 5 gives sub type 5. fyb comes only from ajxx and keeps
     * AjType's default without it.
     */
    public AjType getAjType() {

        AjType aj_type = new AjType();

        if (ah != null) {
            aj_type.case_type = ah.case_type;
            aj_type.case_sub_type = ah.case_sub_type;
            aj_type.case_stage = ah.case_stage;
        }

        if (ajxx != null && ajxx.aj_type != null) {

            if (aj_type.case_type == 0) {
                aj_type.case_type = ajxx.aj_type.case_type;
            }

            if (aj_type.case_sub_type == 0 || aj_type.case_sub_type == aj_type.case_type) {
                aj_type.case_sub_type = ajxx.aj_type.case_sub_type;
            }

            if (aj_type.case_stage == 0) {
                aj_type.case_stage = ajxx.aj_type.case_stage;
            }

            aj_type.fyb = ajxx.aj_type.fyb;

        }

        return aj_type;
    }

    /**
     * ah.ah is returned as stored, while the fallback from ajxx goes through
     * WsAJUtil.normalize_ah; the result is null when both are missing.
     */
    public String getAh() {

        String s = null;

        if (ah != null)
            s = ah.ah;

        if (s == null && ajxx != null)
            s = WsAJUtil.normalize_ah(ajxx.ah);

        return s;
    }
    
    /**
     * Checks the parsed jbfy, then ajxx.jbfy, then the court attached to ah; the first non-null id
     * wins.
     */
    public Integer getJbfy() {

        Integer jbfyId = null;
        
        if (jbfy != null) {
            jbfyId = jbfy.fyid;
        }
        
        if (jbfyId == null && ajxx != null) {
            jbfyId = ajxx.jbfy;
        }
        
        if (jbfyId == null && ah != null && ah.jbfy != null) {
            jbfyId = ah.jbfy.fyid;
        }
        
        return jbfyId;
    }
    
    public Integer getWslb() {

        Integer wslb = null;
        
        if (title != null) {
            wslb = title.lb;
        }
        
        // A title code of 0 counts as missing, but when ajxx is null that 0 is still returned.
        if ((wslb == null || wslb == 0) && ajxx != null) {
            wslb = ajxx.wslb;
        }
        
        return wslb;
    }
    
    public boolean isFyb09() {

        if (ajxx != null && ajxx.aj_type != null && ajxx.aj_type.fyb == 9) return true;
        
        return false;
    }

    public boolean isFyb15() {

        if (ajxx != null && ajxx.aj_type != null && ajxx.aj_type.fyb == 15) return true;

        return false;
    }
    
    /**
     * 是否裁判文书。
     */
    public boolean isCaipanWs() {

        // With fyb 9 only code 1 counts; otherwise codes 4, 5 and 6 count.
        int wslb = NumberUtil.parseInt(getWslb());
        
        if (isFyb09()) {
            if (wslb == 1) return true;
            return false;
        }
        
        if (wslb == 4 || wslb == 5 || wslb == 6) return true;
        
        return false;
    }
    
    /**
     * 是否决定书。
     */
    public boolean isJuedingWs() {

        int wslb = NumberUtil.parseInt(getWslb());
        
        if (isFyb09()) {
            if (wslb == 2) return true;
            
            return false;
        }
        
        if (wslb == 7) return true;
        
        return false;
    }

    /**
     * 是否通知书。
     */
    public boolean isTongzhiWs() {

        // Only fyb 15 documents with code 3 qualify; the fyb 9 table used by the other predicates
        // plays no part here.
        int wslb = NumberUtil.parseInt(getWslb());

        if (isFyb15()) {
            if (wslb == 3) return true;

            return false;
        }

        return false;
    }

    /**
     * 是否可以提取当事人。
     */
    public boolean canParseDsr() {

        // With fyb 9, codes 1 and 2 allow party extraction; otherwise codes 3 to 7 do, which is
        // isJieanWs's set plus code 3.
        int wslb = NumberUtil.parseInt(getWslb());
        
        if (isFyb09()) {
            
            if (wslb == 1 || wslb == 2) return true;
            
            return false;
        }
        
        if (wslb == 4 || wslb == 5 || wslb == 6 || wslb == 3 || wslb == 7) return true;
        
        return false;
    }
    
    /**
     * 是否结案文书。
     */
    public boolean isJieanWs() {

        int wslb = NumberUtil.parseInt(getWslb());
        
        if (isFyb09()) {
            
            if (wslb == 1 || wslb == 2) return true;
            
            return false;
        }
        
        if (wslb == 4 || wslb == 5 || wslb == 6 || wslb == 7) return true;
        
        return false;
    }
    
    /**
     * 是否公告文书。
     */
    public boolean isGonggaoWs() {

        // Decided by the category name rather than the code: true when title.lbmc ends with 公告.
        if (title != null && title.lbmc != null && title.lbmc.endsWith("公告")) return true;
        
        return false;
    }
    
    /**
     * 获取判决日期。
     * 文书解析的判决日期优先，如果找不到，则拿案件信息中的结案日期补充。
     */
    public Date getPjrq() {

        if (pjrq != null) {
            return pjrq;
        }
        
        if (ajxx != null) {
            return ajxx.jarq;
        }
        
        return null;
    }
    
    public Integer getJafs() {
        
        if (pjjg != null) {
            return pjjg.jafs;
        }
        
        return null;
    }
    
    /**
     * Returns the first element that is an instance of clazz, subclasses included. Returns null
     * when the list is null, empty or holds no such element. The isInstance check is what makes
     * the unchecked cast hold.
     */
    public <T extends IWsElement> T getExtraElement(Class<T> clazz) {

        if (extraElements != null && extraElements.size() > 0) for (IWsElement ele : extraElements) if (clazz.isInstance(ele)) return (T)ele;
        
        return null;
    }
}
