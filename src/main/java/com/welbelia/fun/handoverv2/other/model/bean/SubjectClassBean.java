/*
 * Models the middle level of the malfunction classification tree: it sits under
 * GetMalfunctionClassDetailsBean and owns a list of IssueClassBean leaves. It is a plain mutable
 * holder, except that getName falls back to a localized name. When the server sends a non-empty
 * Name, that text wins. When Name is null or empty, the choice depends on the language stored
 * through MMKVHelper when getName is called. Its id is an int, while both neighbouring levels use
 * long.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

import android.text.TextUtils;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.util.List;
import java.util.Locale;

public class SubjectClassBean {
    /**
     * SubjectMalfunctionClassId : 27
     * Name : 2nd2022582345
     * NameChi : 2nd2022582345
     * NameSimChi : 2nd2022582345
     * NameEng : 2nd2022582345
     * IssueClass : [{"IssueMalfunctionClassId":32,"Name":"3rd2022582345","NameChi":"3rd2022582345","NameSimChi":"3rd2022582345","NameEng":"3rd2022582345"}]
     */

    private int SubjectMalfunctionClassId;
    private String Name;
    private String NameChi;
    private String NameSimChi;
    private String NameEng;
    /**
     * IssueMalfunctionClassId : 32
     * Name : 3rd2022582345
     * NameChi : 3rd2022582345
     * NameSimChi : 3rd2022582345
     * NameEng : 3rd2022582345
     */

    private List<IssueClassBean> IssueClass;

    public int getSubjectMalfunctionClassId() {
        return SubjectMalfunctionClassId;
    }

    public void setSubjectMalfunctionClassId(int subjectMalfunctionClassId) {
        SubjectMalfunctionClassId = subjectMalfunctionClassId;
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either one triggers the language-based
     * choice. NameEng fills both of the last two slots.
     */
    public String getName() {
        if(TextUtils.isEmpty(Name)){
            Locale mode = MMKVHelper.getCurrentLanguage();
            return LanguageHelper.chooseContentAccordingToLanguageMode(mode, NameSimChi, NameChi, NameEng, NameEng);
        }
        // A non-empty Name is returned as is, whatever the current language.
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getNameChi() {
        return NameChi;
    }

    public void setNameChi(String nameChi) {
        NameChi = nameChi;
    }

    public String getNameSimChi() {
        return NameSimChi;
    }

    public void setNameSimChi(String nameSimChi) {
        NameSimChi = nameSimChi;
    }

    public String getNameEng() {
        return NameEng;
    }

    public void setNameEng(String nameEng) {
        NameEng = nameEng;
    }

    /**
     * Returns the stored leaf list itself, not a copy.
     */
    public List<IssueClassBean> getIssueClass() {
        return IssueClass;
    }

    public void setIssueClass(List<IssueClassBean> issueClass) {
        IssueClass = issueClass;
    }
}
