/*
 * Models one defect record for a unit, pairing its own fields with an optional FoaRecord booking
 * and a list of MalfunctionClassBean entries. Times arrive as strings, and the DateTime getters
 * parse them on each call. getMatterSum and getPrehandoverMatter walk the class list to total the
 * defect counts or to find one entry by id. The record serves a paged list through pagination, row
 * number, getStartTag and getIdStr keyed by MalfunctionId, and a work tray through the
 * WorkTrayMalfunctionClass fields and SubContractor.
 */
package com.welbelia.fun.handoverv2.defect.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import org.joda.time.DateTime;

public class PreDefectBean implements PageBuzObj, Serializable, WorkTrayObj {


    public static final int DEFECT_STATE_0_toBeSubmit = 0;
    public static final int DEFECT_STATE_1_toBeSubmit = 1;
    public static final int DEFECT_STATE_2_SubmitOver = 2;
    public static final int DEFECT_STATE_3_SubmitOver = 3;
    public static final int DEFECT_STATE_4_SubmitOver = 4;
    public static final int DEFECT_STATE_5_EvaluateOver = 5;
    public static final int DEFECT_STATE_6_toBeCheck = 6;
    public static final int DEFECT_STATE_7_Completion = 7;
    public static final int DEFECT_STATE_8_TenantChecked = 8;

    public static final int FROM_TYPE_Normal = 1;
    public static final int FROM_TYPE_Pdf = 2;

    /**
     * Same literal as FoaRecord.ID_LOCAL_ADDITION.
     */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_PreDefect";

    public PreDefectBean() {
    }

    public boolean isCurrentRoleHasDone() {
        return CurrentRoleHasDone;
    }

    public boolean isHasLLT() {
        return HasLLT;
    }

    public boolean isReturn() {
        return IsReturn;
    }

    public int getAreaType() {
        return AreaType;
    }

    private boolean CurrentRoleHasDone;
    private boolean HasLLT;
    private boolean IsReturn;
    private int AreaType;
    private int FromStatus;

    public String getUnit() {
        return Unit;
    }

    private String Building;
    private String Floor;
    private String Unit;
    private String UnitMalfunctionNo;
    private String PreHandoverFloorPlan;


    public boolean isAgain() {
        return IsAgain;
    }

    public int getFromStatus() {
        return FromStatus;
    }

    public String getType() {
        return Type;
    }

    private String Type;
    private boolean IsAgain;
    private String SubContractor;
    private String Remark;

    public boolean isLongItemDone() {
        return LongItemDone;
    }

    private boolean LongItemDone;

    public boolean isLongItem() {
        return LongItem;
    }

    private boolean LongItem;

    public String getRemark() {
        return Remark;
    }

    public String getPDFUrl() {
        return PDFUrl;
    }

    private String PDFUrl;
    private String NoOfDefects;

    public String getNoOfDefects() {
        return NoOfDefects;
    }

    private String LocationStr;
    private String SubjectStr;

    public String getLocationStr() {
        return LocationStr;
    }

    public String getSubjectStr() {
        return SubjectStr;
    }

    /**
     * PDF entries tied to this record; getMalfunctionPDF returns this list by reference.
     */
    private ArrayList<PreDefectPdfBean> MalfunctionPDF;


    public ArrayList<PreDefectPdfBean> getMalfunctionPDF() {
        return MalfunctionPDF;
    }

    private int MalfunctionPhase;

    public FoaRecord getMalfunctionBook() {
        return MalfunctionBook;
    }

    private int DaysRemaining;
    /**
     * Booking attached to this defect; the no-argument and nine-argument constructors leave it
     * null.
     */
    private FoaRecord MalfunctionBook;

    public ArrayList<MalfunctionClassBean> getMalfunctionClass() {
        return MalfunctionClass;
    }

    /**
     * getMalfunctionClass and getPrehandoverMatterList both return this same list reference, so a
     * change made through either is seen by the other and by getMatterSum.
     */
    private ArrayList<MalfunctionClassBean> MalfunctionClass;



    private String MalfunctionId;
    private String MalfunctionNo;
    private int Status;
    private String CurrentServerTime;
    private String AddTime;
    private String EstimatedDoneTime;
    private String EstimatedDoneDays;

    public String getLongItemIdList() {
        return LongItemIdList;
    }

    public String getLongItemNameList() {
        return LongItemNameList;
    }

    private String LongItemIdList;
    private String LongItemNameList;
    private String LongItemRemark;

    public String getLongItemRemark() {
        return LongItemRemark;
    }

    public String getMalfunctionClassIdList() {
        return MalfunctionClassIdList;
    }

    private String MalfunctionClassIdList;
    private String AssessmentTime;
    private String AssessmentStaff;
    private String CompletionStaff;
    private String ActualCompletionTime;
    private String AcceptanceTime;
    private String AcceptanceStaff;
    private String AuditTime;
    private String AuditStaff;
    private String MalfunctionClassNameList;

    public String getTypeName() {
        return TypeName;
    }

    public int getSubmitKey() {
        return SubmitKey;
    }

    private String TypeName;
    private int SubmitKey;

    /**
     * Each of these DateTime getters parses its string field on every call; text that Joda cannot
     * parse throws IllegalArgumentException.
     */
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

    public String getMalfunctionClassNameList() {
        return MalfunctionClassNameList;
    }

    /**
     * Back the WorkTrayObj id and name returned by getWorkTrayId and getWorkTrayName.
     */
    private String WorkTrayMalfunctionClassId;
    private String WorkTrayMalfunctionClassName;

    public int getMalfunctionPhase() {
        return MalfunctionPhase;
    }


    public int getRemarkQty() {
        return RemarkQty;
    }

    private int RemarkQty;

    /**
     * Set by the paging code through the PageBuzObj setters; both start at 0.
     */
    private int mPagination;
    private int mRowNumber;

    public void setMalfunctionId(String malfunctionId) {
        MalfunctionId = malfunctionId;
    }

    /**
     * Wraps an existing booking; all defect fields keep their defaults.
     */
    public PreDefectBean(FoaRecord foa) {
        MalfunctionBook = foa;
    }

    /**
     * Sets the fields a list row needs; DaysRemaining is what getRemainingSubmitDays returns, and
     * the class list is kept by reference, not copied.
     */
    public PreDefectBean(String malfunctionId, String malfunctionNo, int status, String currentServerTime, String addTime, int daysRemaining, String estimatedDoneTime, String estimatedDoneDays, ArrayList<MalfunctionClassBean> malfunctionClass) {
        MalfunctionId = malfunctionId;
        MalfunctionNo = malfunctionNo;
        Status = status;
        CurrentServerTime = currentServerTime;
        AddTime = addTime;
        DaysRemaining = daysRemaining;
        EstimatedDoneTime = estimatedDoneTime;
        EstimatedDoneDays = estimatedDoneDays;
        MalfunctionClass = malfunctionClass;
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }

    public int getFromType() {
        return FromType;
    }


    private int FromType;  // 1 代表從預交楼生成紀錄。  2 代表從PDF預交楼生成紀錄。

    public String getMalfunctionNo() {
        return MalfunctionNo;
    }


    public String getUnitMalfunctionNo() {
        return UnitMalfunctionNo;


    }
    public int getStatus() {
        return Status;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    public String getBuilding() {
        return Building;
    }

    public String getFloor() {
        return Floor;
    }

    /**
     * Builds a new FoaRecord that holds only owner and contact details, so its date fields are
     * null.
     */
    public PreDefectBean(String nameOfOwner, String contactTel1, String contactTel2, String contactEmail1, String contactEmail2) {
        MalfunctionBook = new FoaRecord(nameOfOwner, contactTel1, contactTel2, contactEmail1, contactEmail2);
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

    /**
     * Rows are identified by MalfunctionId, the only defect field with its own setter.
     */
    @Override
    public String getIdStr() {
        return MalfunctionId;
    }

    @Override
    public String getWorkTrayId() {
        return WorkTrayMalfunctionClassId;
    }

    @Override
    public String getWorkTrayName() {
        return WorkTrayMalfunctionClassName;
    }

    @Override
    public String getSubContractor() {
        return SubContractor;
    }

    /**
     * Fills ten MalfunctionClassBean entries from newTestInstance with indexes 0 to 9, and sets a
     * fixed id, a fixed number, status 6 and 3 days remaining. One timestamp from new
     * DateTime().toString() is reused for server time, add time, estimated done time and estimated
     * done days. Because it is ISO text produced by Joda, it parses back in getAddTime and
     * getEstimatedDoneTime.
     */
    public static PreDefectBean newAdditionInstance()
    {

        ArrayList<MalfunctionClassBean> malFunctionClassBeans = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            MalfunctionClassBean malfunctionClassBean = MalfunctionClassBean.newTestInstance(i);
            malFunctionClassBeans.add(malfunctionClassBean);
        }
        String estimatedDoneDays = new DateTime().toString();
        return new PreDefectBean(

                "1","0120(D4)",6,estimatedDoneDays,estimatedDoneDays,3,estimatedDoneDays,estimatedDoneDays,malFunctionClassBeans

        );
    }

    /**
     * Reads AddTime, the same field as getAddTime, so both return equal instants.
     */
    public DateTime getLastUpdateTime() {
        return new DateTime(AddTime);
    }

    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    /**
     * Treats a missing list as zero defects. Otherwise it adds each entry's getNoOfDefects, so
     * entries with 2, 0 and 5 give 7.
     */
    public int getMatterSum() {
        if(MalfunctionClass==null)
        {
            return 0;
        }
        int matterSum=0;
        for(MalfunctionClassBean malfunctionClassBean: MalfunctionClass)
        {
            matterSum=matterSum+malfunctionClassBean.getNoOfDefects();
        }
        return matterSum;
    }

    public int getRemainingSubmitDays() {
        return DaysRemaining;
    }

    public DateTime getEstimatedDoneTime() {
        return new DateTime(EstimatedDoneTime);
    }

    public String getEstimatedDoneDays() {
        return EstimatedDoneDays;
    }

    public ArrayList<MalfunctionClassBean> getPrehandoverMatterList() {
        return MalfunctionClass;
    }

    /**
     * Scans every entry without stopping at a match, so if two entries share the id the last one
     * wins; returns null when none match. Under the equals contract a null defectClassId matches
     * nothing, while a null list throws NullPointerException at iterator().
     */
    public MalfunctionClassBean getPrehandoverMatter(String defectClassId) {
        MalfunctionClassBean prehandoverMatterResult = null;
        ArrayList<MalfunctionClassBean> prehandoverMatterList = getMalfunctionClass();
        Iterator<MalfunctionClassBean> iterator = prehandoverMatterList.iterator();
        while(iterator.hasNext())
        {
            MalfunctionClassBean prehandoverMatter = iterator.next();
            if(prehandoverMatter.getMalfunctionClassId().equals(defectClassId))
            {
                prehandoverMatterResult=prehandoverMatter;
            }
        }
        return  prehandoverMatterResult;
    }
    public String getSubmitStaff()
    {
        return   SubmitStaff;
    }

    private String   SubmitStaff;

}
