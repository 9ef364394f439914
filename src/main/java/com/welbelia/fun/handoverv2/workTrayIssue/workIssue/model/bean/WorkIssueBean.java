/*
 * A work issue item that also serves as a paged-list entry. Its id and names in three languages
 * come either from server fields or from a SubjectBean, and pagination, row number and start tag
 * serve the paged cache. getName prefers Name and otherwise picks a language variant. Two static
 * helpers join the names or ids of a list with commas.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.workTrayIssue.subject.model.bean.SubjectBean;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 工单（Issue，缺陷的小类）；后台以 IssueMalfunctionClassId 为 id，名称分繁、简、英
 */
public class WorkIssueBean implements PageBuzObj, Serializable {
    private String IssueMalfunctionClassId;
    private String Name;
    private String NameChi;
    private String NameSimChi;
    private String NameEng;
    /**
     * Returned as the start tag; GetMultiWorkIssueList sends its start tag under this same key.
     */
    private String CurrentServerTime;
    private int mPagination;
    private int mRowNumber;

    public WorkIssueBean() {
    }

    public WorkIssueBean(String issueMalfunctionClassId, String name) {
        IssueMalfunctionClassId = issueMalfunctionClassId;
        Name = name;
    }

    /**
     * 以 Subject 的 id 与名称作为一个工单
     */
    public WorkIssueBean(SubjectBean subjectBean) {
        // The subject id becomes the issue id. If the subject's name is empty, getName falls back
        // to the language variants copied below.
        IssueMalfunctionClassId = subjectBean.getSubjectId();
        Name = subjectBean.getName();
        NameChi = subjectBean.getNameChi();
        NameSimChi = subjectBean.getNameSimChi();
        NameEng = subjectBean.getNameEng();
    }

    public String getWorkIssueId() {
        return IssueMalfunctionClassId;
    }

    /**
     * 没有 Name 时按当前语言取繁、简或英文名称
     */
    public String getName() {
        // TextUtils.isEmpty treats both null and "" as empty. The candidates are passed as
        // simplified, traditional and English, with English again as the last candidate.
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

    /**
     * 以逗号连接工单名称；空列表时为 "Issue" 的提示文字
     */
    public static String getWorkIssueNameListString(Context context, ArrayList<WorkIssueBean> workIssueList) {
        StringBuilder builder = new StringBuilder();
        // Each name is followed by a comma and the last character is then cut, so names A and B
        // give "A,B," and then "A,B". An empty list leaves "", which returns the batch2_Issue
        // string.
        for (WorkIssueBean workIssueBean : workIssueList) {
            builder.append(workIssueBean.getName()).append(",");
        }
        String result = builder.toString();
        return TextUtils.isEmpty(result) ? context.getString(R.string.batch2_Issue)
                : result.substring(0, result.length() - 1);
    }

    /**
     * 以逗号连接所选各项（工单或工作盘）的 id；空列表时为 ""
     */
    public static String getWorkIssueIdListString(List<? extends PageBuzObj> workIssueList) {
        StringBuilder builder = new StringBuilder();
        // Accepts any PageBuzObj, so tray lists can be joined too; ids "x" and "y" give "x,y", and
        // an empty list returns "".
        for (PageBuzObj workIssue : workIssueList) {
            builder.append(workIssue.getIdStr()).append(",");
        }
        String result = builder.toString();
        return TextUtils.isEmpty(result) ? "" : result.substring(0, result.length() - 1);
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

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return IssueMalfunctionClassId;
    }
}
