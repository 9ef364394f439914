/*
 * Carries one subject: its id, localized names, server time and the list of work issues under it,
 * plus the page fields the PageBuzObj contract needs. getName prefers the plain Name and otherwise
 * picks a localized name by the current language. getStartTag and getIdStr expose the server time
 * and the subject id to paging code.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.util.ArrayList;
import java.util.Locale;

public class SubjectBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Subject";

    private String Name;
    private String NameChi;
    private String NameSimChi;
    private String NameEng;
    private String CurrentServerTime;
    private String SubjectMalfunctionClassId;
    private ArrayList<WorkIssueBean> IssueClass;

    /**
     * Set only through the PageBuzObj setters; the bean just stores them.
     */
    private int mPagination;
    private int mRowNumber;

    public SubjectBean() {
    }

    /**
     * Used for synthetic entries such as the "-1" all-subjects item built by the list presenter;
     * the localized names stay null, so getName returns this name unless it is empty.
     */
    public SubjectBean(String subjectId, String name) {
        this.SubjectMalfunctionClassId = subjectId;
        this.Name = name;
    }

    public static SubjectBean newAdditionInstance() {
        return new SubjectBean();
    }

    // Falls back to the localized name when no explicit name is set
    public String getName() {
        // TextUtils.isEmpty treats both null and "" as unset; the fallback passes NameSimChi,
        // NameChi and NameEng, with NameEng repeated as the last choice, together with the
        // language read from MMKVHelper.
        return TextUtils.isEmpty(Name) ?
                LanguageHelper.chooseContentAccordingToLanguageMode(MMKVHelper.getCurrentLanguage(),
                        NameSimChi, NameChi, NameEng, NameEng) : Name;
    }

    public String getNameChi() {
        return NameChi;
    }

    public String getNameSimChi() {
        return NameSimChi;
    }

    public String getNameEng() {
        return NameEng;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getSubjectId() {
        return SubjectMalfunctionClassId;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * Returns the server time as the page start tag; it is null whenever CurrentServerTime is
     * unset.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return SubjectMalfunctionClassId;
    }

    /**
     * getIssueList and getWorkIssue, and both setters, read and write the same IssueClass field,
     * so a change made through either pair is seen by the other.
     */
    public ArrayList<WorkIssueBean> getIssueList() {
        return IssueClass;
    }

    public void setIssueClass(ArrayList<WorkIssueBean> workIssueList) {
        this.IssueClass = workIssueList;
    }

    public ArrayList<WorkIssueBean> getWorkIssue() {
        return IssueClass;
    }

    public void setWorkIssue(ArrayList<WorkIssueBean> workIssueList) {
        IssueClass = workIssueList;
    }
}
