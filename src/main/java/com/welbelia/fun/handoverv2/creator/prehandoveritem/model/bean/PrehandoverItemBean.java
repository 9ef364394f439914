/*
 * Holds one pre-handover matter item, either a picture or a text entry, with the defect
 * classification, status and remark data that travel with it. Factory methods build local picture
 * or text items, network picture items from a server image URL, or items restored from an offline
 * request bean. The edit page reads the image through a local-first lookup that falls back to the
 * server URL. The item also acts as a work-tray entry and a paged business object, exposing its
 * malfunction point id, server time and row and page positions through those interfaces. Selected
 * subject and issue beans are kept beside the raw id strings, and the emptiness check and derived
 * id values read from them.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverMatterRemarkBean.RvImageInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverState;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayObj;
import com.welbelia.utils.widget.multiImageView.model.bean.ImageUrlBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class PrehandoverItemBean implements Serializable, WorkTrayObj, PageBuzObj {
    /**
     * Item kinds stored in Type: the factories create only the picture and text kinds, and
     * isPictureItemType tests only for the picture value.
     */
    public static final int INT_ITEM_DOTYPE = 0;
    public static final int INT_ITEM_TYPE_PICTURE = 1;
    public static final int INT_ITEM_TYPE_TEXT = 2;
    /**
     * Image path picked on the device; when it is null or empty, getImageUrl2SHow4Edit falls back
     * to OriginalServiceImageUrl.
     */
    private String LocalImageUrl;
    /**
     * State code that isProcessing passes to PrehandoverState.chooseObj8State; every factory here
     * sets it to 4.
     */
    private int PictureDetailState;
    /**
     * Server image URL, set only by the four-argument network-picture constructor and used as the
     * edit-page fallback.
     */
    private String OriginalServiceImageUrl;
    private String ContentStr;
    private int Type;


    /**
     * Kept as text and parsed into a new Joda DateTime on each getAddTime call.
     */
    private String AddTime;
    private String MalfunctionPointId;
    private String IssueMalfunctionClassIdList;
    private String IssueMalfunctionClassNameList;
    private String ImageUrl;
    private String MalfunctionImageId;
    private int Status;
    private boolean HasRemark;
    private String SubjectMalfunctionClassName;
    /**
     * Numeric subject id returned by getSubjectMalfunctionClassId2; getSubjectMalfunctionClassId
     * reads the selected subject bean instead and never touches this field.
     */
    private long SubjectMalfunctionClassId;
    private String TypeMalfunctionClassName;
    private String TypeMalfunctionClassId;
    private String WorkTrayId;
    private String WorkTrayMalfunctionClassId;
    private String WorkTrayMalfunctionClassName;
    private int LongLeadItemStatus;

    private String LongLeadItemMalfunctionClassId;
    private String LongLeadItemMalfunctionClassName;
    private int NoOfDefects;
    private String LocationName;
    private String mMatterPlaceName;
    /**
     * Returned as the paging start tag by getStartTag.
     */
    private String CurrentServerTime;
    private boolean IsReport;
    private boolean IsDone;
    private String MalfunctionImageNo;
    private ArrayList<ImageUrlBean> ImageList;
    private ArrayList<AfterMalfunctionImageRemark> AfterMalfunctionImageRemark;
    private boolean ReportOwner;

    public boolean isStatusChecked() {
        return mStatusChecked;
    }

    public void setStatusChecked(boolean mStatusChecked) {
        this.mStatusChecked = mStatusChecked;
    }

    /**
     * Check flag exposed through isStatusChecked and setStatusChecked; it starts as false.
     */
    private boolean mStatusChecked;
    private WorkIssueBean mSelectedSubjectBean;
    /**
     * Selected issue beans; any non-null list, even an empty one, makes isEmpty return false
     * whatever the image or text holds.
     */
    private ArrayList<WorkTrayBean> mSelectedMultiWorkIssueBeen;
    private String mLocationImageName;
    /**
     * Locale id copied from the offline request bean by newInstance.
     */
    private long mTempLocaleId;
    private String SubContractor;
    private int mPagination;
    /**
     * Offline request this item was built from; newInstance stores the bean itself rather than a
     * copy.
     */
    private RQOfflineMalfunctionImageBean mRQOfflineMalfunctionImage;
    private String UnitManageLocationImageId;
    /**
     * Row and page positions are assigned through the paging interface and both start at 0.
     */
    private int mRowNumber;

    public boolean isReport() {
        return IsReport;
    }

    public PrehandoverItemBean() {
    }

    /**
     * Builds a local item of the given kind; OriginalServiceImageUrl, mLocationImageName and every
     * id field stay null.
     */
    public PrehandoverItemBean(String localImageUrl, int pictureDetailState, String contentStr, int type) {
        LocalImageUrl = localImageUrl;
        PictureDetailState = pictureDetailState;
        ContentStr = contentStr;
        Type = type;
    }

    public String getLocalImageUrl() {
        return LocalImageUrl;
    }

    /**
     * The given URL is stored as LocalImageUrl, so the edit page shows it ahead of any server URL;
     * content starts empty and the state is 4.
     */
    public static PrehandoverItemBean newLocalPictureInstance(String networkImageUrl) {
        return new PrehandoverItemBean(networkImageUrl, 4,
                "", INT_ITEM_TYPE_PICTURE);
    }

    /**
     * Text item with empty image and content, so isEmpty stays true until content or selected
     * issues are set.
     */
    public static PrehandoverItemBean newLocalTextInstance() {
        return new PrehandoverItemBean("", 4, "", INT_ITEM_TYPE_TEXT);
    }

    /**
     * An even index gives a picture item and an odd one a text item; for example, index 3 yields a
     * text item with content "Matter Content 3". Every instance shares the same fixed image URL.
     */
    public static PrehandoverItemBean newTestInstance(int index) {
        boolean pictureType = index % 2 == 0;
        int type = pictureType ? INT_ITEM_TYPE_PICTURE : INT_ITEM_TYPE_TEXT;
        String contentStr = "Matter Content " + index;
        String url = "http://images.example/ManageImages/20160128164320/cb22e4fe-b1ac-4a03-a9dc-af0f1f33cede.png";
        return new PrehandoverItemBean(url, 4,
                contentStr, type);
    }

    public String getContentStr() {
        return ContentStr;
    }

    public void setLocalImageUrl(String s) {
        LocalImageUrl = s;
    }

    public void setContentStr(String s) {
        ContentStr = s;
    }

    /**
     * Returns the raw Type; items from newInstance or the no-argument constructor report 0, so
     * isPictureItemType is false for them.
     */
    public int getItemType() {
        return Type;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String url) {
        ImageUrl = url;
    }

    public String getMalfunctionImageId() {
        return MalfunctionImageId;
    }

    public boolean isPictureItemType() {
        return Type == INT_ITEM_TYPE_PICTURE;
    }

    /**
     * Passes PictureDetailState with the fixed flags true, true, true, false, so the result
     * depends only on the stored state.
     */
    public boolean isProcessing() {
        return PrehandoverState.chooseObj8State(PictureDetailState, true, true, true, false);
    }

    /**
     * A picture item counts as empty when no issues are selected and LocalImageUrl is null or
     * empty; a text item checks ContentStr instead. OriginalServiceImageUrl is not consulted, so a
     * network picture with no local image and no selections reports empty.
     */
    public boolean isEmpty() {
        if (isPictureItemType()) {
            return mSelectedMultiWorkIssueBeen == null && TextUtils.isEmpty(LocalImageUrl);
        } else {
            return mSelectedMultiWorkIssueBeen == null && TextUtils.isEmpty(ContentStr);
        }
    }

    /**
     * A new DateTime is built on each call; under Joda's rules a null AddTime gives the current
     * time and unparseable text throws IllegalArgumentException.
     */
    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    public String getMatterPlaceName() {
        return mMatterPlaceName;
    }

    public void setMatterPlaceName(String matterPlaceName) {
        mMatterPlaceName = matterPlaceName;
    }

    public int getStatus() {
        return Status;
    }

    public boolean isHasRemark() {
        return HasRemark;
    }

    private String mMatterPlaceId;

    public int getLongLeadItemStatus() {
        return LongLeadItemStatus;
    }

    public String getLongLeadItemMalfunctionClassId() {
        return LongLeadItemMalfunctionClassId;
    }

    public void setMatterPlaceId(String matterPlaceId) {
        mMatterPlaceId = matterPlaceId;
    }

    public String getMatterPlaceId() {
        return mMatterPlaceId;
    }

    public String getTypeMalfunctionClassName() {
        return TypeMalfunctionClassName;
    }

    public void setTypeMalfunctionClassName(String typeMalfunctionClassName) {
        TypeMalfunctionClassName = typeMalfunctionClassName;
    }

    public String getTypeMalfunctionClassId() {
        return TypeMalfunctionClassId;
    }

    public void setTypeMalfunctionClassId(String typeMalfunctionClassId) {
        TypeMalfunctionClassId = typeMalfunctionClassId;
    }

    public boolean isDone() {
        return IsDone;
    }

    public void setDone(boolean done) {
        IsDone = done;
    }

    public void setSubjectMalfunctionClassId(long subjectMalfunctionClassId) {
        SubjectMalfunctionClassId = subjectMalfunctionClassId;
    }

    public void setType(int type) {
        Type = type;
    }

    public void setWorkTrayMalfunctionClassId(String workTrayMalfunctionClassId) {
        WorkTrayMalfunctionClassId = workTrayMalfunctionClassId;
    }

    public void setIssueMalfunctionClassIdList(String obj) {
        IssueMalfunctionClassIdList = obj;
    }

    public void setSubjectMalfunctionClassName(String subjectMalfunctionClassName) {
        SubjectMalfunctionClassName = subjectMalfunctionClassName;
    }

    public String getWorkTrayMalfunctionClassId() {
        return WorkTrayMalfunctionClassId;
    }

    public String getWorkTrayMalfunctionClassName() {
        return WorkTrayMalfunctionClassName;
    }

    public String getIssueMalfunctionClassIdList() {
        return IssueMalfunctionClassIdList;
    }

    public String getIssueMalfunctionClassNameList() {
        return IssueMalfunctionClassNameList;
    }

    public void setSelectedSubjectBean(WorkIssueBean selectedSubjectBean) {
        mSelectedSubjectBean = selectedSubjectBean;
    }

    public void setSelectedMultiWorkIssueBeen(ArrayList<WorkTrayBean> selectedMultiWorkIssueBeen) {
        mSelectedMultiWorkIssueBeen = selectedMultiWorkIssueBeen;
    }

    public WorkIssueBean getSelectedSubjectBean() {
        return mSelectedSubjectBean;
    }

    public ArrayList<WorkTrayBean> getSelectedMultiWorkIssueBeen() {
        return mSelectedMultiWorkIssueBeen;
    }

    /**
     * Derives the list from the selected issue beans through
     * WorkIssueBean.getWorkIssueIdListString; the stored IssueMalfunctionClassIdList is not read.
     */
    public String getSelectedIssueMalfunctionClassIdList() {
        return WorkIssueBean.getWorkIssueIdListString(mSelectedMultiWorkIssueBeen);
    }

    public void setLongLeadItemStatus(int longLeadItemStatus) {
        LongLeadItemStatus = longLeadItemStatus;
    }

    public void setLongLeadItemMalfunctionClassName(String longLeadItemMalfunctionClassName) {
        LongLeadItemMalfunctionClassName = longLeadItemMalfunctionClassName;
    }

    public void setLongLeadItemMalfunctionClassId(String longLeadItemMalfunctionClassId) {
        LongLeadItemMalfunctionClassId = longLeadItemMalfunctionClassId;
    }

    public String getLongLeadItemMalfunctionClassName() {
        return LongLeadItemMalfunctionClassName;
    }

    /**
     * The server URL goes to OriginalServiceImageUrl and the location name to mLocationImageName,
     * so the edit page shows the server image until a local one is set.
     */
    public static PrehandoverItemBean newNetworkPictureInstance(String originalServiceImageUrl, String locationImageName, String unitManageLocationImageId) {
        return new PrehandoverItemBean(originalServiceImageUrl, 4,
                locationImageName, unitManageLocationImageId);
    }

    /**
     * Forces Type to picture and leaves ContentStr and LocalImageUrl null.
     */
    public PrehandoverItemBean(String originalServiceImageUrl, int pictureStatus, String locationImageName, String unitManageLocationImageId) {
        OriginalServiceImageUrl = originalServiceImageUrl;
        PictureDetailState = pictureStatus;
        mLocationImageName = locationImageName;
        Type = INT_ITEM_TYPE_PICTURE;
        UnitManageLocationImageId = unitManageLocationImageId;
    }

    /**
     * The local image wins: LocalImageUrl is returned unless it is null or empty, otherwise
     * OriginalServiceImageUrl, which is itself null for locally built items.
     */
    public String getImageUrl2SHow4Edit() {
        /* show 4 editPage  */
        if (TextUtils.isEmpty(LocalImageUrl)) {
            return OriginalServiceImageUrl;
        }
        return LocalImageUrl;
    }

    public void setWorkTrayId(String workTrayId) {
        WorkTrayId = workTrayId;
    }

    public String getOriginalServiceImageUrl() {
        return OriginalServiceImageUrl;
    }

    public int getNoOfDefects() {
        return NoOfDefects;
    }

    /**
     * Any exception, including the NullPointerException raised when no subject bean is selected,
     * yields an empty string.
     */
    public String getSubjectMalfunctionClassId() {
        try {
            return getSelectedSubjectBean().getWorkIssueId();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the stored numeric id; no constructor or factory here sets it, so it stays 0 unless
     * setSubjectMalfunctionClassId is called.
     */
    public long getSubjectMalfunctionClassId2() {
        return SubjectMalfunctionClassId;
    }

    public void setNoOfDefects(int noOfDefects) {
        NoOfDefects = noOfDefects;
    }

    public String getLocationImageName() {
        return mLocationImageName;
    }

    public String getUnitManageLocationImageId() {
        return UnitManageLocationImageId;
    }

    public void setUnitManageLocationImageId(String unitManageLocationImageId) {
        UnitManageLocationImageId = unitManageLocationImageId;
    }

    public String getSubjectMalfunctionClassName() {
        return SubjectMalfunctionClassName;
    }

    public String getLocationName() {
        return LocationName;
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

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pageIndex) {
        mPagination = pageIndex;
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
        return MalfunctionPointId;
    }

    public String getMalfunctionPointId() {
        return MalfunctionPointId;
    }

    public String getMalfunctionImageNo() {
        return MalfunctionImageNo;
    }

    public void setMalfunctionImageNo(String malfunctionImageNo) {
        MalfunctionImageNo = malfunctionImageNo;
    }

    public ArrayList<ImageUrlBean> getImageList() {
        return ImageList;
    }

    public void setImageList(ArrayList<ImageUrlBean> imageList) {
        ImageList = imageList;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public boolean isReportOwner() {
        return ReportOwner;
    }

    public ArrayList<AfterMalfunctionImageRemark> getAfterMalfunctionImageRemark() {
        return AfterMalfunctionImageRemark;
    }

    public void setReportOwner(boolean reportOwner) {
        ReportOwner = reportOwner;
    }

    public void setTempLocaleId(long tempLocaleId) {
        mTempLocaleId = tempLocaleId;
    }

    public long getTempLocaleId() {
        return mTempLocaleId;
    }

    public void setIssueMalfunctionClassNameList(String issueMalfunctionClassNameList) {
        IssueMalfunctionClassNameList = issueMalfunctionClassNameList;
    }

    public void setRQOfflineMalfunctionImage(RQOfflineMalfunctionImageBean rqOfflineMalfunctionImage) {
        mRQOfflineMalfunctionImage = rqOfflineMalfunctionImage;
    }

    public RQOfflineMalfunctionImageBean getRQOfflineMalfunctionImage() {
        return mRQOfflineMalfunctionImage;
    }

    /**
     * Copies the locale id, type and issue classification ids and names, and the content, from the
     * offline bean, then keeps the bean itself. Type is never set, so the item has kind 0, and a
     * null model throws NullPointerException on the first getter call.
     */
    public static PrehandoverItemBean newInstance(RQOfflineMalfunctionImageBean model) {
        PrehandoverItemBean prehandoverItemBean = new PrehandoverItemBean();
        prehandoverItemBean.setTempLocaleId(model.getLocaleId());
        prehandoverItemBean.setTypeMalfunctionClassId(String.valueOf(model.getTypeMalfunctionClassId()));
        prehandoverItemBean.setIssueMalfunctionClassIdList(model.getIssueMalfunctionClassIdList());

        prehandoverItemBean.setTypeMalfunctionClassName(model.getTypeMalfunctionClassName());
        prehandoverItemBean.setIssueMalfunctionClassNameList(model.getIssueMalfunctionClassNameList());

        prehandoverItemBean.setContentStr(model.getContentStr());
        prehandoverItemBean.setIssueMalfunctionClassIdList(model.getIssueMalfunctionClassIdList());
        prehandoverItemBean.setTypeMalfunctionClassId(String.valueOf(model.getTypeMalfunctionClassId()));

        prehandoverItemBean.setRQOfflineMalfunctionImage(model);
        return prehandoverItemBean;
    }

    /**
     * Image attached to a remark; it reports the same ImageUrl as both its low-resolution and
     * high-resolution URL.
     */
    public static class AfterMalfunctionImage implements Serializable, RvImageInterface {
        private String AfterMalfunctionImageId;
        private String MalfunctionImageRemarkImageId;
        private String ImageUrl;

        public String getAfterMalfunctionImageId() {
            return AfterMalfunctionImageId;
        }

        public String getMalfunctionImageRemarkImageId() {
            return MalfunctionImageRemarkImageId;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        @Override
        public String getLowImageUrl() {
            return ImageUrl;
        }

        @Override
        public String getHighImageUrl() {
            return ImageUrl;
        }
    }

    /**
     * One follow-up remark with its staff names, add time and attached images.
     */
    public static class AfterMalfunctionImageRemark implements Serializable {
        private String AfterMalfunctionImageRemarkId;
        private String Remark;
        private String Staff;
        private String StaffNameChi;
        private String StaffNameEng;
        private String AddTime;
        private ArrayList<AfterMalfunctionImage> AfterMalfunctionImage;

        public String getAfterMalfunctionImageRemarkId() {
            return AfterMalfunctionImageRemarkId;
        }

        public String getRemark() {
            return Remark;
        }

        public String getStaff() {
            return Staff;
        }

        public String getStaffNameChi() {
            return StaffNameChi;
        }

        public String getStaffNameEng() {
            return StaffNameEng;
        }

        /**
         * Parsed on each call, with the same null and bad-text behaviour as the outer getAddTime.
         */
        public DateTime getAddTime() {
            return new DateTime(AddTime);
        }

        public ArrayList<AfterMalfunctionImage> getAfterMalfunctionImage() {
            return AfterMalfunctionImage;
        }

        /**
         * Copies the images into a fresh list typed by the interface, so changing the result
         * leaves the field untouched; addAll throws NullPointerException when
         * AfterMalfunctionImage is null.
         */
        public ArrayList<RvImageInterface> getRvImageList() {
            ArrayList<RvImageInterface> list = new ArrayList<>();
            list.addAll(AfterMalfunctionImage);
            return list;
        }
    }
}
