/*
 * Models the top level of a three-level malfunction classification tree. A list of these holds
 * SubjectClassBean entries, and each SubjectClassBean holds IssueClassBean leaves. The class
 * Javadoc shows the JSON array this level is read from. It is a plain mutable holder with paired
 * getters and setters. Its getName returns the stored Name as is, with no language fallback.
 * SubjectClassBean.getName, by contrast, picks a localized name when Name is empty.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

import java.util.List;

/**
 [{"MalfunctionClassId":36,"Name":"1st2022582345","NameChi":"1st2022582345","NameSimChi":"1st2022582345","NameEng":"1st2022582345","SubjectClass":[{"SubjectMalfunctionClassId":27,"Name":"2nd2022582345","NameChi":"2nd2022582345","NameSimChi":"2nd2022582345","NameEng":"2nd2022582345","IssueClass":[{"IssueMalfunctionClassId":32,"Name":"3rd2022582345","NameChi":"3rd2022582345","NameSimChi":"3rd2022582345","NameEng":"3rd2022582345"}]}]},{"MalfunctionClassId":38,"Name":"1st202258234","NameChi":"1st202258234","NameSimChi":"1st202258234","NameEng":"1st202258234","SubjectClass":[{"SubjectMalfunctionClassId":29,"Name":"2nd2022582345","NameChi":"2nd2022582345","NameSimChi":"2nd2022582345","NameEng":"2nd2022582345","IssueClass":[{"IssueMalfunctionClassId":34,"Name":"3rd2022582345","NameChi":"3rd2022582345","NameSimChi":"3rd2022582345","NameEng":"3rd2022582345"}]}]}]
 */

public class GetMalfunctionClassDetailsBean {


    /**
     * MalfunctionClassId : 36
     * Name : 1st2022582345
     * NameChi : 1st2022582345
     * NameSimChi : 1st2022582345
     * NameEng : 1st2022582345
     * SubjectClass : [{"SubjectMalfunctionClassId":27,"Name":"2nd2022582345","NameChi":"2nd2022582345","NameSimChi":"2nd2022582345","NameEng":"2nd2022582345","IssueClass":[{"IssueMalfunctionClassId":32,"Name":"3rd2022582345","NameChi":"3rd2022582345","NameSimChi":"3rd2022582345","NameEng":"3rd2022582345"}]}]
     */

    private long MalfunctionClassId;
    /**
     * In the sample, Name and the three language-specific names carry the same text.
     */
    private String Name;
    private String NameChi;
    private String NameSimChi;
    private String NameEng;
    /**
     * Second level of the tree; each entry carries its own IssueClass list.
     */
    private List<SubjectClassBean> SubjectClass;

    /**
     * The id is a long, while the middle level's SubjectMalfunctionClassId is an int.
     */
    public long getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    public void setMalfunctionClassId(long malfunctionClassId) {
        MalfunctionClassId = malfunctionClassId;
    }

    public String getName() {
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

    public List<SubjectClassBean> getSubjectClass() {
        return SubjectClass;
    }

    /**
     * Stores the given list reference directly. Later changes to that list through any other
     * reference show up here too.
     */
    public void setSubjectClass(List<SubjectClassBean> subjectClass) {
        SubjectClass = subjectClass;
    }
}
