/*
 * Models one pre-handover matter record together with its PrehandoverItemBean entries and the
 * place it belongs to. The record can be built locally, from ParseObj or DetailParseObj server
 * objects, or from a location-class result. Most factories go through the eleven-argument
 * constructor, while newInstance uses the default one. The item list is the shared state:
 * addPrehandoverMatter puts new items at index 0, and the count, processing-count and image
 * getters read the list and write their results back into MatterAmount, MatterPrecessingAmount and
 * MatterImageUrl. Decisions that depend on the record's state go through
 * PrehandoverState.chooseObj8State on MatterState.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import android.text.TextUtils;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class MalfunctionClassBean implements Serializable {
    // 任何的本地事物，它们的id值都设定为 0
    private final String MatterId;
    private int MatterDetailType;
    private int Type;
    private String LocationName;
    private String UnitManageLocationImageId;
    private String AddTime;
    private String PointLocation;
    private String SubContractor;
    private String IssueMalfunctionClassNameList;
    private String PointName;
    private String OwnerPhone;
    private String Name;
    private String LongLeadItemMalfunctionClassId;
    private String MalfunctionClassId;
    private String HasRemark;
    private String NoOfDefects;
    private String ImageUrl;
    private boolean ReportOwner;
    private String ContentStr;
    private String IssueMalfunctionClassIdList;
    private int HouseFloorInfoId;
    private int AreaType;
    private boolean IsReport;
    /**
     * Kept apart from mPrehandoverItemBeans; only setValidMatterList and getValidMatterList touch
     * it.
     */
    private ArrayList<PrehandoverItemBean> mValidMatterList;
    /**
     * Detail form of a record as read by newServerInstance(DetailParseObj), which passes its
     * TextDetail and PictureDetail objects on as they are.
     */
    public static class DetailParseObj implements Serializable {
        private String MatterId;
        private int MatterDetailType;
        private int MatterState;
        private String MalfunctionClassName;
        private String MatterImageUrl;
        private int MatterAmount;
        private String SubmitTime;
        private String CurrentSeverTime;
        private int MatterPrecessingAmount;
        private int MatterCompletedAmount;
        private String OwnerPhone;
        private String MalfunctionClassId;
        private Object MatterPlaceName;
        private TextDetail TextDetail;
        private ArrayList<PrehandoverItemBean> PictureDetail;
        private String Remark;
    }

    public boolean isReport() {
        return IsReport;
    }

    public void setReport(boolean report) {
        IsReport = report;
    }

    public int getAreaType() {
        return AreaType;
    }

    public int getHouseFloorInfoId() {
        return HouseFloorInfoId;
    }

    public void setMalfunctionClassId(String malfunctionClassId) {
        MalfunctionClassId = malfunctionClassId;
    }

    /**
     * Only the class id and name are filled in. MatterId stays empty, so equality for such beans
     * falls back to object identity, and getMatterPlaceName returns the Name.
     */
    public static MalfunctionClassBean newInstance(GetMalfunctionLocationClassResultBean bean) {
        MalfunctionClassBean obj = new MalfunctionClassBean();
        obj.setMalfunctionClassId(String.valueOf(bean.getLocationMalfunctionClassId()));
        obj.setName(bean.getName());
        return obj;
    }

    /**
     * With an empty MatterId, equals and hashCode use identity instead of the id.
     */
    public MalfunctionClassBean() {
        MatterId = "";
    }

    private int Status;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    private int LongLeadItemStatus;
    private String LongLeadItemMalfunctionClassName;
    private String WorkTrayMalfunctionClassId;
    private String WorkTrayMalfunctionClassName;

    public void setStatus(int status) {
        Status = status;
    }

    public String getLongLeadItemMalfunctionClassId() {
        return LongLeadItemMalfunctionClassId;
    }

    public int getLongLeadItemStatus() {
        return LongLeadItemStatus;
    }

    public void setLongLeadItemStatus(int longLeadItemStatus) {
        LongLeadItemStatus = longLeadItemStatus;
    }

    public void setLongLeadItemMalfunctionClassId(String longLeadItemMalfunctionClassId) {
        LongLeadItemMalfunctionClassId = longLeadItemMalfunctionClassId;
    }

    public String getLongLeadItemMalfunctionClassName() {
        return LongLeadItemMalfunctionClassName;
    }

    public void setLongLeadItemMalfunctionClassName(String longLeadItemMalfunctionClassName) {
        LongLeadItemMalfunctionClassName = longLeadItemMalfunctionClassName;
    }

    public String getWorkTrayMalfunctionClassId() {
        return WorkTrayMalfunctionClassId;
    }

    public void setWorkTrayMalfunctionClassId(String workTrayMalfunctionClassId) {
        WorkTrayMalfunctionClassId = workTrayMalfunctionClassId;
    }

    public String getWorkTrayMalfunctionClassName() {
        return WorkTrayMalfunctionClassName;
    }

    public void setWorkTrayMalfunctionClassName(String workTrayMalfunctionClassName) {
        WorkTrayMalfunctionClassName = workTrayMalfunctionClassName;
    }

    public String getIssueMalfunctionClassIdList() {
        return IssueMalfunctionClassIdList;
    }

    public void setIssueMalfunctionClassIdList(String issueMalfunctionClassIdList) {
        IssueMalfunctionClassIdList = issueMalfunctionClassIdList;
    }

    public String getIssueMalfunctionClassNameList() {
        return IssueMalfunctionClassNameList;
    }

    public void setIssueMalfunctionClassNameList(String issueMalfunctionClassNameList) {
        IssueMalfunctionClassNameList = issueMalfunctionClassNameList;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getContentStr() {
        return ContentStr;
    }

    public void setContentStr(String contentStr) {
        ContentStr = contentStr;
    }

    public boolean isReportOwner() {
        return ReportOwner;
    }

    public void setReportOwner(boolean reportOwner) {
        ReportOwner = reportOwner;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getHasRemark() {
        return HasRemark;
    }

    public void setHasRemark(String hasRemark) {
        HasRemark = hasRemark;
    }

    public String getSubContractor() {
        return SubContractor;
    }

    public void setSubContractor(String subContractor) {
        SubContractor = subContractor;
    }

    public void setNoOfDefects(String noOfDefects) {
        NoOfDefects = noOfDefects;
    }

    private String SubjectMalfunctionClassName;

    public String getSubjectMalfunctionClassName() {
        return SubjectMalfunctionClassName;
    }

    public void setSubjectMalfunctionClassName(String subjectMalfunctionClassName) {
        SubjectMalfunctionClassName = subjectMalfunctionClassName;
    }

    public String getLocationName() {
        return LocationName;
    }

    public void setLocationName(String locationName) {
        LocationName = locationName;
    }

    public String getUnitManageLocationImageId() {
        return UnitManageLocationImageId;
    }

    public void setUnitManageLocationImageId(String unitManageLocationImageId) {
        UnitManageLocationImageId = unitManageLocationImageId;
    }

    public String getPointLocation() {
        return PointLocation;
    }

    public void setPointLocation(String pointLocation) {
        PointLocation = pointLocation;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    // 记录本地的未补充远程数据的，数据（含有提交中）的记录。
    public static final String ID_LOCAL_RECORD = "0";

    private String SubmitTime;

    public ArrayList<PrehandoverItemBean> getPrehandoverItems() {
        return mPrehandoverItemBeans;
    }
    /**
     * Newest item first, because of how addPrehandoverMatter inserts. It is null for
     * ParseObj-built records and an empty list for local ones.
     */
    private ArrayList<PrehandoverItemBean> mPrehandoverItemBeans;
    private String MatterImageUrl;
    /**
     * A boxed value, so it can be null; getItemListCount overwrites it with the list size whenever
     * a list exists.
     */
    private Integer MatterAmount;
    private Integer MatterPrecessingAmount;


    public String getOwnerPhone() {
        return OwnerPhone;
    }

    public PrehandoverPlace getMatterPlace() {
        return MatterPlace;
    }

    public void setOwnerPhone(String ownerPhone) {
        OwnerPhone = ownerPhone;
    }

    private PrehandoverPlace MatterPlace;

    public int getMatterDetailType() {
        return MatterDetailType;
    }

    public void setMatterDetailType(int matterDetailType) {
        MatterDetailType = matterDetailType;
    }

    /**
     * Pairs a title with a state number; only the title is read or written through the outer bean.
     */
    public static class TextDetail implements Serializable {
        String TextDetailTitle;
        int TextDetailState;

        public TextDetail(String textDetailTitle, int textDetailState) {
            TextDetailTitle = textDetailTitle;
            TextDetailState = textDetailState;
        }
    }

    /**
     * Writes into the existing TextDetail object rather than replacing it. For a
     * DetailParseObj-built bean, the parse object's TextDetail therefore changes too, since it is
     * the same instance.
     */
    public void setTextDetail(String textDetail) {
        this.TextDetail.TextDetailTitle = textDetail;
    }

    private TextDetail TextDetail;

    public int getMatterState() {
        return MatterState;
    }

    public void setMatterPlace(PrehandoverPlace mMatterPlace) {
        MatterPlace = mMatterPlace;
    }

    private int MatterState;

    /**
     * Returns null when the list is null or empty, since get(0) throws. For a submitted record, a
     * type-1 item's url is returned without being cached. Only item 0's url is kept in MatterImageUrl.
     */
    public String getMatterImageUrl() {
        // 没有图片地址时取第 0 项的图片，若有图片类型的项则返回第一个图片项的地址；未提交的记录使用本地图片
        if (TextUtils.isEmpty(MatterImageUrl)) {
            // Example: a submitted record with items [text A, picture B] caches A's url and
            // returns B's. The next call finds the cache set, skips this block and returns A's
            // url.
            try {
                this.MatterImageUrl = mPrehandoverItemBeans.get(0).getImageUrl();
                for (PrehandoverItemBean item : mPrehandoverItemBeans) {
                    if (item.getItemType() == INT_MATTER_TYPE_PICTURE && !isUnSubmitted()) {
                        return item.getImageUrl();
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }
        // This check runs even when the cache was already filled, so for an unsubmitted record
        // item 0's local image url replaces any cached value on every call.
        if (isUnSubmitted())
            try {
                MatterImageUrl = mPrehandoverItemBeans.get(0).getLocalImageUrl();
            } catch (Exception e) {
                return null;
            }
        return MatterImageUrl;
    }

    /**
     * Item 0 is the most recently added item, because addPrehandoverMatter inserts at the front.
     * An empty list makes get(0) throw, and the catch turns that into null.
     */
    public DateTime getLastUpdateTime() {
        // 本地记录的排序在最前，所以取 第0 项 的添加时间
        if (mPrehandoverItemBeans != null)
            try {
                return mPrehandoverItemBeans.get(0).getAddTime();
            } catch (Exception e) {
                return null;
            }
        else return null;
    }

    // 有列表时以列表的项数更新 MatterAmount
    public int getItemListCount() {
        // Example: a server record with MatterAmount 5 and no list returns 5; once a list of 2
        // items exists, it returns 2 and stores 2.
        if (mPrehandoverItemBeans != null)
            try {
                MatterAmount = mPrehandoverItemBeans.size();
            } catch (Exception e) {
                return 0;
            }
        return MatterAmount == null ? 0 : MatterAmount;
    }

    // 有列表或未提交时，以处理中的项数更新 MatterPrecessingAmount
    public Integer getMatterPrecessingAmount() {
        // An unsubmitted record with no list yields 0. A submitted record with no list keeps the
        // server value, which can be null. Example: three items with one processing gives 1.
        if (mPrehandoverItemBeans != null || isUnSubmitted()) {
            int processingCount = 0;
            if (mPrehandoverItemBeans != null)
                for (PrehandoverItemBean item : mPrehandoverItemBeans) {
                    if (item.isProcessing()) processingCount++;
                }
            MatterPrecessingAmount = processingCount;
        }
        return MatterPrecessingAmount;
    }

    // 新项插入到列表最前
    public int addPrehandoverMatter(PrehandoverItemBean item) {
        if (mPrehandoverItemBeans == null) mPrehandoverItemBeans = new ArrayList<>();
        // Inserting at index 0 keeps the newest item first, which getLastUpdateTime and
        // getMatterImageUrl rely on. The returned value is the insertion index, so it is always 0.
        mPrehandoverItemBeans.add(0, item);
        return 0;
    }

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    /**
     * Applies PrehandoverState.chooseObj8State to the given bean's MatterState to pick one of four
     * values.
     */
    public static <T> T chooseObj8MatterState(MalfunctionClassBean item, T obj1, T obj2, T obj3, T obj4) {
        return PrehandoverState.chooseObj8State(item.getMatterState(), obj1, obj2, obj3, obj4);
    }

    /**
     * A null TextDetail raises an exception inside the try, so the method returns null instead.
     */
    public String getTextDetail() {
        try {
            return TextDetail.TextDetailTitle;
        } catch (Exception e) {
            return null;
        }
    }

    public String getSubmitTime() {
        return SubmitTime;
    }

    public String getMatterPlaceName() {
        // A non-empty Name always wins over the place's name; with no Name and no place, the
        // result is null.
        if (!TextUtils.isEmpty(Name)) return Name;
        return MatterPlace == null ? null : MatterPlace.getMatterPlaceName();
    }

    public int getStatus() {
        return Status;
    }

    public String getMatterPlaceId() {
        // Falls back to the place id, then to an empty string. Places built from a ParseObj carry
        // the "N/A" id.
        if (!TextUtils.isEmpty(MalfunctionClassId)) return MalfunctionClassId;
        return MatterPlace == null ? "" : MatterPlace.getMatterPlaceId();
    }

    public String getMatterId() {
        return MatterId;
    }

    /**
     * Stores the list, place and TextDetail by reference, so changes through this bean are seen by
     * whoever passed them in.
     */
    public MalfunctionClassBean(String matterId,
                                String submitTime,
                                String ownerPhone,
                                int matterDetailType,
                                int matterState,
                                PrehandoverPlace matterPlace,
                                ArrayList<PrehandoverItemBean> list,
                                TextDetail textDetail,
                                String matterImageUrl,
                                Integer matterAmount,
                                Integer matterPrecessingAmount) {
        MatterId = matterId;
        SubmitTime = submitTime;
        OwnerPhone = ownerPhone;
        MatterPlace = matterPlace;
        MatterDetailType = matterDetailType;
        MatterState = matterState;

        mPrehandoverItemBeans = list;
        TextDetail = textDetail;
        MatterImageUrl = matterImageUrl;
        MatterAmount = matterAmount;
        MatterPrecessingAmount = matterPrecessingAmount;
    }

    /**
     * True when chooseObj8State picks the first or second of its four candidates for MatterState.
     */
    public boolean isUnSubmitted() {
        return PrehandoverState.chooseObj8State(MatterState, true, true, false, false);
    }

    public void clearRecordType() {
        MatterDetailType = INT_MATTER_TYPE_NON;
    }

    // 判断 MatterId 是否相同
    @Override
    public boolean equals(Object obj) {
        // Example: two beans from newLocalEmptyInstance both have MatterId "0" and compare equal.
        // Beans with an empty id are equal only to themselves.
        if (obj instanceof MalfunctionClassBean) {
            String thatMatterid = ((MalfunctionClassBean) obj).getMatterId();
            if (!TextUtils.isEmpty(thatMatterid) && thatMatterid.equals(MatterId)) return true;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Matches equals: beans that are equal by id hash the id, and id-less beans use the
        // identity hash.
        return TextUtils.isEmpty(MatterId) ? super.hashCode() : MatterId.hashCode();
    }

    /**
     * Builds an unsubmitted local record stamped with the current time as a string. It uses
     * MatterState 4, an empty title and an empty item list, so getItemListCount starts at 0 and
     * overwrites the null MatterAmount.
     */
    public static MalfunctionClassBean newLocalEmptyInstance(String phoneNumber, PrehandoverPlace place) {

        TextDetail submitDetail = new TextDetail("", 4);
        String submitTime = new DateTime().toString();
        ArrayList<PrehandoverItemBean> startList = new ArrayList<>();
        return new MalfunctionClassBean(ID_LOCAL_RECORD, submitTime, phoneNumber, INT_MATTER_TYPE_NON, 4, place, startList, submitDetail, null, null, null);
    }

    /**
     * Same as the two-argument form but with an empty phone and no place, so getMatterPlaceId
     * returns an empty string.
     */
    public static MalfunctionClassBean newLocalEmptyInstance() {

        TextDetail submitDetail = new TextDetail("", 4);
        String submitTime = new DateTime().toString();
        ArrayList<PrehandoverItemBean> startList = new ArrayList<>();
        return new MalfunctionClassBean(ID_LOCAL_RECORD, submitTime, "", INT_MATTER_TYPE_NON, 4, null, startList, submitDetail, null, null, null);
    }

    /**
     * Example: index 6 gives a text type (even index), state 2 (divisible by 3), six items and id
     * "6". Index 1 gives a picture type, state 1 and one item.
     */
    public static MalfunctionClassBean newTestInstance(int index) {
        boolean isFixed = index % 2 == 0;
        boolean isHasMultiDetail = index % 3 == 0;
        int matterDetailType = isFixed ? INT_MATTER_TYPE_TEXT : INT_MATTER_TYPE_PICTURE;
        int matterState = isHasMultiDetail ? 2 : 1;

        ArrayList<PrehandoverItemBean> itemTestList = new ArrayList<>();
        for (int position = 0; position < index; position++) {
            itemTestList.add(PrehandoverItemBean.newTestInstance(position));
        }

        TextDetail textDetail = new TextDetail("content " + index, 4);
        String SubmitTime = new DateTime().toString();
        PrehandoverPlace place = new PrehandoverPlace("position " + index);
        String OwnerPhone = "0553 00000" + index;


        return new MalfunctionClassBean(String.valueOf(index), SubmitTime, OwnerPhone, matterDetailType, matterState, place, itemTestList, textDetail, null, null, null);
    }

    /**
     * Summary form of a record, as read by newServerInstance(ParseObj).
     */
    public static class ParseObj {
        String MatterId;
        int MatterDetailType;
        int MatterState;
        public String MatterPlaceName;
        String MatterImageUrl;
        int MatterAmount;
        String SubmitTime;
        String CurrentSeverTime;
        int MatterPrecessingAmount;
        int MatterCompletedAmount;
        public int MalfunctionClassId;
        public String TextDetail;
        public String MalfunctionClassName;
    }

    /**
     * Builds a record with no item list, so counts and the image url come from the server values.
     * The int counts are boxed and never null here. The place gets only a name and the "N/A" id.
     */
    private static MalfunctionClassBean newServerInstance(ParseObj parseObj) {
        String matterId = parseObj.MatterId;
        int matterDetailType = parseObj.MatterDetailType;
        int matterState = parseObj.MatterState;

        PrehandoverPlace matterPlace = new PrehandoverPlace(parseObj.MatterPlaceName);

        String submitTime = parseObj.SubmitTime;
        String matterImageUrl = parseObj.MatterImageUrl;
        Integer matterAmount = parseObj.MatterAmount;
        Integer matterPrecessingAmount = parseObj.MatterPrecessingAmount;

        TextDetail textDetail = new TextDetail(parseObj.TextDetail, 4);
        return new MalfunctionClassBean(matterId, submitTime, "", matterDetailType, matterState, matterPlace, null, textDetail, matterImageUrl, matterAmount, matterPrecessingAmount);
    }

    /**
     * A null input gives an empty list; otherwise each ParseObj maps to one bean in the same
     * order.
     */
    public static ArrayList<MalfunctionClassBean> newServerInstanceList(ArrayList<ParseObj> list) {
        ArrayList<MalfunctionClassBean> instanceArrayList = new ArrayList<>();
        if (list == null) return instanceArrayList;

        for (ParseObj parseObj : list) {
            instanceArrayList.add(newServerInstance(parseObj));
        }
        return instanceArrayList;
    }

    /**
     * The place takes the class id and name, and PictureDetail becomes the item list, so
     * getItemListCount recounts from it when it is non-null.
     */
    public static MalfunctionClassBean newServerInstance(DetailParseObj obj) {
        String matterId = obj.MatterId;
        int matterDetailType = obj.MatterDetailType;
        int matterState = obj.MatterState;

        PrehandoverPlace matterPlace = new PrehandoverPlace(obj.MalfunctionClassId,obj.MalfunctionClassName);

        String submitTime = obj.SubmitTime;
        String ownerPhone = obj.OwnerPhone;
        String matterImageUrl = obj.MatterImageUrl;
        Integer matterAmount = obj.MatterAmount;
        Integer matterPrecessingAmount = obj.MatterPrecessingAmount;

        TextDetail textDetail = obj.TextDetail;
        ArrayList<PrehandoverItemBean> itemBeanArrayList = obj.PictureDetail;
        return new MalfunctionClassBean(matterId, submitTime, ownerPhone, matterDetailType, matterState, matterPlace, itemBeanArrayList, textDetail, matterImageUrl, matterAmount, matterPrecessingAmount);
    }

    // 是否存在没有描述的图片项
    public boolean isPictureDescriptionEmpty() {
        // Stops at the first picture item whose content is empty; non-picture items are never
        // checked.
        for (PrehandoverItemBean prehandoverMatterBean : mPrehandoverItemBeans) {
            if (prehandoverMatterBean.isPictureItemType()
                    && TextUtils.isEmpty(prehandoverMatterBean.getContentStr()))
                return true;
        }
        return false;
    }

    // 返回剩余项数
    public int getSurplusItemNum() {
        // Example: 3 items gives 10 - 3 = 7; 12 items would give -2, which is clamped to 0.
        int num = INT_MAX_ITEM_COUNT - this.getItemListCount();
        return (num < 0) ? 0 : num;
    }

    // 清空项目列表
    public void clearPrehandoverMatterList() {
        // Replaces the list rather than clearing it, so a list obtained earlier from
        // getPrehandoverItems keeps its items.
        mPrehandoverItemBeans = new ArrayList<>();
    }

    /**
     * Record type codes. 0 is set by the local factories and by clearRecordType; 1 is compared
     * with item types in getMatterImageUrl. INT_MAX_ITEM_COUNT bounds getSurplusItemNum.
     */
    public static final int INT_MATTER_TYPE_NON = 0;
    public static final int INT_MATTER_TYPE_PICTURE = 1;
    public static final int INT_MATTER_TYPE_TEXT = 2;
    public static final int INT_MAX_ITEM_COUNT = 10;
    // 判断列表中的项目是否都是图片类型
    public boolean isItemListAllIncludePicture() {
        // A null list gives false, while an empty list gives true because no item fails the check.
        if (mPrehandoverItemBeans==null) return false;
        for (PrehandoverItemBean prehandoverItemBean : mPrehandoverItemBeans) {
            if (!prehandoverItemBean.isPictureItemType())
                return false;
        }
        return true;
    }

    /**
     * Sums the points' defect counts from TempMalfunctionPoint, not the NoOfDefects string. A null
     * list raises an exception inside the try, which returns 0.
     */
    public int getNoOfDefects() {

        try {
            int result = 0;
            for (PrehandoverPointBean item : TempMalfunctionPoint) {
                result += item.getNoOfDefects();
            }
            return result;
        }catch (Exception e) {
            return 0;
        }

    }

    /**
     * The loop does not break, so when several points share the name the last match is returned;
     * no match gives null.
     */
    public PrehandoverPointBean getPrehandoverPointBean(String pointName) {
        PrehandoverPointBean result = null;
        for (PrehandoverPointBean item : getTempMalfunctionPoint()) {
            if (item.getPointName().equals(pointName)){
                result = item;
            }
        }
        return result;
    }

    /**
     * Point list that feeds getNoOfDefects and getPrehandoverPointBean; it is filled only through
     * setTempMalfunctionPoint.
     */
    private ArrayList<PrehandoverPointBean> TempMalfunctionPoint;

    public ArrayList<PrehandoverPointBean> getTempMalfunctionPoint() {
        return TempMalfunctionPoint;
    }

    public void setTempMalfunctionPoint(ArrayList<PrehandoverPointBean> mValidPrehandoverPointList) {
        this.TempMalfunctionPoint = mValidPrehandoverPointList;
    }
    public void setValidMatterList(ArrayList<PrehandoverItemBean> mValidMatterList) {
        this.mValidMatterList = mValidMatterList;
    }
    public ArrayList<PrehandoverItemBean> getValidMatterList() {
        return this.mValidMatterList;
    }

    private ArrayList<PrehandoverItemBean> AfterMalfunctionImageRemark;
    private ArrayList<PrehandoverItemBean> MalfunctionPoint;
    private ArrayList<PrehandoverPointBean> MatterList;

}
