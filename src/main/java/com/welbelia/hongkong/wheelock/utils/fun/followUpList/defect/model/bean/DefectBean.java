/*
 * Holds one defect order as read-only data: its unit, status and phase, who handled each stage and
 * when, remarks, a booking record, its matters and any extra PDFs. Times are kept as strings, and
 * each time getter parses its string into a new Joda DateTime on every call. The two list getters
 * replace a null field with an empty list and store it, so callers can iterate without null
 * checks. Pagination, row number and getStartTag meet the PageBuzObj contract, and the server's
 * current time serves as the paging start tag.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 一张执修单（缺陷单）：单位、状态（见 DefectBeanHelper.getObj8State：0 待提交，1~8 各处理阶段）、
 * 各阶段的处理人与时间、事项与 PDF。
 */
public class DefectBean implements PageBuzObj, LocationObjInter, Serializable {

    private String MalfunctionId;
    private String UnitMalfunctionNo;
    private String Building;
    private String Floor;
    private String Unit;
    private int Status;
    private int FromType;       // 1 由执修单生成，2 由 PDF 生成
    private int FromStatus;     // 退回前的状态
    private boolean IsAgain;    // 是否被退回重做
    private boolean IsFromStaff;
    /**
     * Uses the same codes as SUBMIT_KEY_1_ENTER_UNIT and SUBMIT_KEY_2_KEY_BOX in the submit-key
     * presenter.
     */
    private int SubmitKey;      // 1 进入单位，2 待交锁匙
    private int MalfunctionPhase;
    private int RemainingSubmitDays;
    private int MatterSum;
    private String TypeName;
    private String PDFUrl;
    private boolean LongItem;
    private String LongItemIdList;
    private String LongItemNameList;
    private String LongItemRemark;
    private String Remark;
    private String MalfunctionClassNameList;
    /**
     * Exposed only as a parsed DateTime, while EstimatedDoneDays below is returned as the raw
     * string.
     */
    private String EstimatedDoneTime;
    private String EstimatedDoneDays;
    private String AddTime;
    private String LastUpdateTime;
    /**
     * Never parsed here; getStartTag returns it exactly as stored.
     */
    private String CurrentServerTime;
    private String AssessmentTime;
    private String AssessmentStaff;
    private String ActualCompletionTime;
    private String CompletionStaff;
    private String AcceptanceTime;
    private String AcceptanceStaff;
    private String AuditTime;
    private String AuditStaff;
    private String OwnerAuditTime;
    private boolean IsSignature;
    private String Signature;   // 签名图片的网址
    private String SignatureTime;
    /**
     * May be null. A booking id of "0" also means there is no booking, and the submit-key
     * presenter checks for both cases.
     */
    private FoaRecord MalfunctionBook;
    private ArrayList<FulMatter> FulMatterList;
    private ArrayList<DefectPdfBean> MalfunctionPDF;

    /**
     * These two are the only fields with setters. The paging code writes them through the
     * PageBuzObj methods.
     */
    private int mPagination;
    private int mRowNumber;

    public DefectBean() {
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }

    public String getUnitMalfunctionNo() {
        return UnitMalfunctionNo;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    public String getUnit() {
        return Unit;
    }

    public int getStatus() {
        return Status;
    }

    public int getFromType() {
        return FromType;
    }

    public int getFromStatus() {
        return FromStatus;
    }

    public boolean isAgain() {
        return IsAgain;
    }

    public boolean isFromStaff() {
        return IsFromStaff;
    }

    public int getSubmitKey() {
        return SubmitKey;
    }

    public int getMalfunctionPhase() {
        return MalfunctionPhase;
    }

    public int getRemainingSubmitDays() {
        return RemainingSubmitDays;
    }

    public int getMatterSum() {
        return MatterSum;
    }

    public String getTypeName() {
        return TypeName;
    }

    public String getPDFUrl() {
        return PDFUrl;
    }

    public boolean isLongItem() {
        return LongItem;
    }

    public String getLongItemIdList() {
        return LongItemIdList;
    }

    public String getLongItemNameList() {
        return LongItemNameList;
    }

    public String getLongItemRemark() {
        return LongItemRemark;
    }

    public String getRemark() {
        return Remark;
    }

    public String getMalfunctionClassNameList() {
        return MalfunctionClassNameList;
    }

    /**
     * Each DateTime getter parses again on every call. Under Joda's Object constructor, a null
     * string yields the current time, and text Joda cannot parse throws IllegalArgumentException.
     */
    public DateTime getEstimatedDoneTime() {
        return new DateTime(EstimatedDoneTime);
    }

    public String getEstimatedDoneDays() {
        return EstimatedDoneDays;
    }

    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    public DateTime getLastUpdateTime() {
        return new DateTime(LastUpdateTime);
    }

    public DateTime getAssessmentTime() {
        return new DateTime(AssessmentTime);
    }

    public String getAssessmentStaff() {
        return AssessmentStaff;
    }

    public DateTime getActualCompletionTime() {
        return new DateTime(ActualCompletionTime);
    }

    public String getCompletionStaff() {
        return CompletionStaff;
    }

    public DateTime getAcceptanceTime() {
        return new DateTime(AcceptanceTime);
    }

    public String getAcceptanceStaff() {
        return AcceptanceStaff;
    }

    public DateTime getAuditTime() {
        return new DateTime(AuditTime);
    }

    public String getAuditStaff() {
        return AuditStaff;
    }

    public DateTime getOwnerAuditTime() {
        return new DateTime(OwnerAuditTime);
    }

    public boolean isSignature() {
        return IsSignature;
    }

    public String getSignature() {
        return Signature;
    }

    public DateTime getSignatureTime() {
        return new DateTime(SignatureTime);
    }

    public FoaRecord getMalfunctionBook() {
        return MalfunctionBook;
    }

    /**
     * 没有事项时为空列表
     */
    public ArrayList<FulMatter> getFulMatterList() {
        // The new list is stored in the field, so items a caller adds to the returned list stay in
        // this bean.
        if (FulMatterList == null) {
            FulMatterList = new ArrayList<>();
        }
        return FulMatterList;
    }

    /**
     * 没有 PDF 时为空列表
     */
    public ArrayList<DefectPdfBean> getMalfunctionPDF() {
        // Same lazy replacement as getFulMatterList; the stored list is shared with every later
        // caller.
        if (MalfunctionPDF == null) {
            MalfunctionPDF = new ArrayList<>();
        }
        return MalfunctionPDF;
    }

    @Override
    public String getIdStr() {
        // The paging list identifies each row by the defect id.
        return MalfunctionId;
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
     * 分页的起始标记为后台的当前时间
     */
    @Override
    public String getStartTag() {
        // Returned raw, so the tag keeps the server's own text format.
        return CurrentServerTime;
    }
}
