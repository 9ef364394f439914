/*
 * Models the leaf of the malfunction classification tree, reached through
 * SubjectClassBean.getIssueClass. Besides its id and names, each leaf links to a report-repair
 * class and carries two flags and a price. The flags use the inverted meaning noted on the fields:
 * false asks for a defect image or an amount, and true does not. It is a plain mutable holder with
 * no logic. getName returns Name unchanged, with no language fallback.
 */
package com.welbelia.fun.handoverv2.other.model.bean;

public class IssueClassBean {
    /**
     * IssueMalfunctionClassId : 32
     * Name : 3rd2022582345
     * NameChi : 3rd2022582345
     * NameSimChi : 3rd2022582345
     * NameEng : 3rd2022582345
     * IssueReportRepairClassId : 1
     * Material : true
     * LaborCosts : true
     * Price : 999.18
     */

    private long IssueMalfunctionClassId;
    private String Name;
    private String NameChi;
    private String NameSimChi;
    private String NameEng;
    private long IssueReportRepairClassId;//问题缺陷标题分类表id
    private boolean Material;// 材料 是否添加缺陷图片 false: 是 true: 否
    private boolean LaborCosts;//人工费用 是否输入金额 false: 是 true: 否
    private double Price;//价格

    /**
     * The id is a long, unlike the int id of the subject level above it.
     */
    public long getIssueMalfunctionClassId() {
        return IssueMalfunctionClassId;
    }

    public void setIssueMalfunctionClassId(long issueMalfunctionClassId) {
        IssueMalfunctionClassId = issueMalfunctionClassId;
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

    public long getIssueReportRepairClassId() {
        return IssueReportRepairClassId;
    }

    public void setIssueReportRepairClassId(long issueReportRepairClassId) {
        IssueReportRepairClassId = issueReportRepairClassId;
    }

    /**
     * Returns the raw flag. Under the field's convention, true means no image is needed.
     */
    public boolean isMaterial() {
        return Material;
    }

    public void setMaterial(boolean material) {
        Material = material;
    }

    /**
     * Returns the raw flag. True means no cost amount needs to be entered.
     */
    public boolean isLaborCosts() {
        return LaborCosts;
    }

    public void setLaborCosts(boolean laborCosts) {
        LaborCosts = laborCosts;
    }

    /**
     * The sample value 999.18 is held as a double and returned unrounded.
     */
    public double getPrice() {
        return Price;
    }

    public void setPrice(double price) {
        Price = price;
    }
}
