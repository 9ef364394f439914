/*
 * Gathers everything one submission carries: user, work tray, malfunction and class ids, point
 * location, name and image, issue class lists, class names in three languages, content text and
 * the item list. newInstance builds a fresh RQOfflineMalfunctionImageBean from it for offline
 * submission. resetInstance overwrites only the image list, type class, issue fields and content
 * of an existing bean. Both parse string ids with Long.parseLong, so those ids must hold numeric
 * strings before either is called. The constructor guarantees a non-null item list and a
 * MalfunctionId of at least "0".
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.basic.fun.locationSelection.model.LocationObjInter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineImageListBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.other.model.bean.GetMalfunctionLocationClassResultBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

/**
 * Java serialization of an instance also writes mUser, mLocationObj, the item list and
 * MatterPlace, since none is transient, so their classes must be serializable too.
 */
public class SubmitMatterArg implements Serializable {
    private String ContentStr;
    private String MalfunctionId;
    private String MalfunctionClassId;
    private long DoType;
    private String PointLocation;
    private String PointName;
    /**
     * Held as one String and copied unchanged into the offline bean by both conversions; it is
     * never split here.
     */
    private String IssueMalfunctionClassIdList;
    /**
     * Final and set only by the constructor; there is no setter.
     */
    private final String mWorkTrayId;
    private String UnitInfoId;
    private String WorkTrayMalfunctionClassId;
    private String SubjectMalfunctionClassId;
    private UserInterface mUser;
    /**
     * Local path of the point image; newInstance copies it to PointLocalUrl.
     */
    private String mPointImage;
    private String mServerPointImagePathStr;//-上传点位图片后，服务器返回的图片路径
    private LocationObjInter mLocationObj;//-记录选择的地点对象
    /**
     * newInstance parses this with Long.parseLong, so null or a non-numeric value throws
     * NumberFormatException there.
     */
    private String mMalfunctionImageId;
    private String mIssueMalfunctionClassNameChiList;//重新下单中需要中文的其他信息
    private String mIssueMalfunctionClassNameSimChiList;//重新下单中需要简体中文的其他信息
    private String mIssueMalfunctionClassNameEngList;

    private String mTypeMalfunctionClassNameChi;    //重新下单中需要中文总类别名字
    private String mTypeMalfunctionClassNameSimChi; //重新下单中需要简体中文的总类别名字
    private String mTypeMalfunctionClassNameEng;

    /**
     * These three have no access modifier and neither conversion reads them; newInstance takes
     * sub-class names from OfflineMatterUtils instead.
     */
    String MalfunctionClassNameChi;     //重新下单中需要中文子类的名称
    String MalfunctionClassNameSimChi;  //重新下单中需要简体中文的子类名称
    String MalfunctionClassNameEng;

    /**
     * Starts empty from the constructor, but setRequestMatterList can replace it with null.
     * getItemListCount tolerates that, while both conversions iterate it directly and need it
     * non-null.
     */
    private List<PrehandoverItemBean> RequestMatterList;
    private PrehandoverPlace MatterPlace;

    /**
     * Updates an existing offline bean in place. The malfunction class id and names, image id,
     * point fields, work tray class, type, action and locale id keep their earlier values. For
     * example, with two items the bean ends up with a new two-entry image list.
     */
    public static void resetInstance(SubmitMatterArg tempObj, RQOfflineMalfunctionImageBean rqOfflineMatterBean) {
        // A fresh list replaces any earlier image list rather than being appended to.
        final List<RQOfflineImageListBean> rqOfflineImageListBeans = new ArrayList<>();
        for (PrehandoverItemBean prehandoverItemBean : tempObj.getRequestMatterList()) {
            final RQOfflineImageListBean rqOfflineImageListBean = new RQOfflineImageListBean();
            // Each entry gets the same action 1 and ImageListId 0 that newInstance uses, so both
            // paths produce matching entries.
            rqOfflineImageListBean.setAction(1L);
            rqOfflineImageListBean.setImageListId(0);
            rqOfflineImageListBean.setImageLocalUrl(prehandoverItemBean.getLocalImageUrl());
            rqOfflineImageListBeans.add(rqOfflineImageListBean);
        }
        rqOfflineMatterBean.setRQOfflineImageList(rqOfflineImageListBeans);

        // The parse runs after the image list is already set. A null or non-numeric
        // SubjectMalfunctionClassId throws NumberFormatException and leaves the bean partly
        // updated. "12" becomes 12L.
        rqOfflineMatterBean.setTypeMalfunctionClassId(Long.parseLong(tempObj.getSubjectMalfunctionClassId()));
        rqOfflineMatterBean.setTypeMalfunctionClassNameChi(tempObj.getTypeMalfunctionClassNameChi());
        rqOfflineMatterBean.setTypeMalfunctionClassNameSimChi(tempObj.getTypeMalfunctionClassNameSimChi());
        rqOfflineMatterBean.setTypeMalfunctionClassNameEng(tempObj.getTypeMalfunctionClassNameEng());
        rqOfflineMatterBean.setIssueMalfunctionClassIdList(tempObj.getIssueMalfunctionClassIdList());
        rqOfflineMatterBean.setIssueMalfunctionClassNameChi(tempObj.getIssueMalfunctionClassNameChiList());
        rqOfflineMatterBean.setIssueMalfunctionClassimChi(tempObj.getIssueMalfunctionClassNameSimChiList());
        rqOfflineMatterBean.setIssueMalfunctionClassEng(tempObj.getIssueMalfunctionClassNameEngList());
        rqOfflineMatterBean.setContentStr(tempObj.getContentStr());
    }

    /**
     * 将提交对象转换为离线提交用的bean
     */
    public static RQOfflineMalfunctionImageBean newInstance(SubmitMatterArg tempObj) {
        // Only newInstance sets the bean-level action; resetInstance leaves it alone.
        RQOfflineMalfunctionImageBean rqOfflineMatterBean = new RQOfflineMalfunctionImageBean();
        rqOfflineMatterBean.setAction(1L);
        List<RQOfflineImageListBean> rqOfflineImageListBeans = new ArrayList<>();
        for (PrehandoverItemBean prehandoverItemBean : tempObj.getRequestMatterList()) {
            RQOfflineImageListBean rqOfflineImageListBean = new RQOfflineImageListBean();
            rqOfflineImageListBean.setAction(1L);
            rqOfflineImageListBean.setImageListId(0);
            rqOfflineImageListBean.setImageLocalUrl(prehandoverItemBean.getLocalImageUrl());
            rqOfflineImageListBeans.add(rqOfflineImageListBean);
        }
        rqOfflineMatterBean.setRQOfflineImageList(rqOfflineImageListBeans);

        // Four ids are parsed in this order: MalfunctionClassId, MalfunctionImageId,
        // WorkTrayMalfunctionClassId, SubjectMalfunctionClassId. The first one that is null or
        // non-numeric throws, and no bean is returned.
        rqOfflineMatterBean.setMalfunctionClassId(Long.parseLong(tempObj.getMalfunctionClassId()));
        // The sub-class names come from the current operation's class held by OfflineMatterUtils,
        // not from this object's MalfunctionClassName fields. When that lookup returns null, the
        // three name fields stay unset.
        GetMalfunctionLocationClassResultBean getMalfunctionLocationClassResultBean = OfflineMatterUtils.getMalfunctionClass4CurrentOperation(GetMalfunctionLocationClassResultBean.class);
        if (getMalfunctionLocationClassResultBean != null) {
            rqOfflineMatterBean.setMalfunctionClassNameChi(getMalfunctionLocationClassResultBean.getNameChi());
            rqOfflineMatterBean.setMalfunctionClassNameSimChi(getMalfunctionLocationClassResultBean.getNameSimChi());
            rqOfflineMatterBean.setMalfunctionClassNameEng(getMalfunctionLocationClassResultBean.getNameEng());
        }
        rqOfflineMatterBean.setMalfunctionImageId(Long.parseLong(tempObj.getMalfunctionImageId()));
        rqOfflineMatterBean.setPointLocation(tempObj.getPointLocation());
        rqOfflineMatterBean.setPointName(tempObj.getPointName());
        // Only the local point image path is copied; mServerPointImagePathStr is not carried into
        // the offline bean.
        rqOfflineMatterBean.setPointLocalUrl(tempObj.getPointImage());

        rqOfflineMatterBean.setWorkTrayMalfunctionClassId(Long.parseLong(tempObj.getWorkTrayMalfunctionClassId()));

        rqOfflineMatterBean.setTypeMalfunctionClassId(Long.parseLong(tempObj.getSubjectMalfunctionClassId()));
        rqOfflineMatterBean.setTypeMalfunctionClassNameChi(tempObj.getTypeMalfunctionClassNameChi());
        rqOfflineMatterBean.setTypeMalfunctionClassNameSimChi(tempObj.getTypeMalfunctionClassNameSimChi());
        rqOfflineMatterBean.setTypeMalfunctionClassNameEng(tempObj.getTypeMalfunctionClassNameEng());
        rqOfflineMatterBean.setIssueMalfunctionClassIdList(tempObj.getIssueMalfunctionClassIdList());
        rqOfflineMatterBean.setIssueMalfunctionClassNameChi(tempObj.getIssueMalfunctionClassNameChiList());
        rqOfflineMatterBean.setIssueMalfunctionClassimChi(tempObj.getIssueMalfunctionClassNameSimChiList());
        rqOfflineMatterBean.setIssueMalfunctionClassEng(tempObj.getIssueMalfunctionClassNameEngList());
        // Only newInstance sets the type; resetInstance does not touch it.
        rqOfflineMatterBean.setType(1);
        rqOfflineMatterBean.setContentStr(tempObj.getContentStr());
        tempObj.getLocationObj();
        // Taken from the current time in milliseconds, so two beans built within the same
        // millisecond get the same value.
        rqOfflineMatterBean.setLocaleId(DateTime.now().getMillis());
        return rqOfflineMatterBean;
    }


    /**
     * A null or empty malfunctionId is stored as "0". All other ids and names start null and
     * DoType starts at 0 until their setters run.
     */
    public SubmitMatterArg(String malfunctionId, String workTrayId, boolean isEdit) {
        MalfunctionId = malfunctionId;
        // TextUtils.isEmpty is true for null and for length 0. A whitespace-only id is not empty
        // and is kept as given.
        if (TextUtils.isEmpty(MalfunctionId)) {
            MalfunctionId = "0";
        }

        RequestMatterList = new ArrayList<>();
        this.mWorkTrayId = workTrayId;
        this.isEdit = isEdit;
    }

    public void setMalfunctionClassNameChi(String mMalfunctionClassNameChi) {
        this.MalfunctionClassNameChi = mMalfunctionClassNameChi;
    }

    public void setMalfunctionClassNameSimChi(String mMalfunctionClassNameSimChi) {
        this.MalfunctionClassNameSimChi = mMalfunctionClassNameSimChi;
    }

    public void setMalfunctionClassNameEng(String mMalfunctionClassNameEng) {
        this.MalfunctionClassNameEng = mMalfunctionClassNameEng;
    }

    public String getMalfunctionClassNameChi() {
        return MalfunctionClassNameChi;
    }

    public String getMalfunctionClassNameSimChi() {
        return MalfunctionClassNameSimChi;
    }

    public String getMalfunctionClassNameEng() {
        return MalfunctionClassNameEng;
    }

    public String getUnitInfoId() {
        return UnitInfoId;
    }

    public void setUnitInfoId(String mUnitInfoId) {
        this.UnitInfoId = mUnitInfoId;
    }

    public String getWorkTrayMalfunctionClassId() {
        return WorkTrayMalfunctionClassId;
    }

    public void setWorkTrayMalfunctionClassId(String mWorkTrayMalfunctionClassId) {
        this.WorkTrayMalfunctionClassId = mWorkTrayMalfunctionClassId;
    }

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    public void setMalfunctionClassId(String mMalfunctionClassId) {
        this.MalfunctionClassId = mMalfunctionClassId;
    }

    public String getmWorkTrayId() {
        return mWorkTrayId;
    }

    public void setmUser(UserInterface mUser) {
        this.mUser = mUser;
    }

    /**
     * Unlike the constructor, this stores an empty or null value as given; getMalfunctionId turns
     * it into "0" when read.
     */
    public void setMalfunctionId(String mMalfunctionId) {
        this.MalfunctionId = mMalfunctionId;
    }

    public long getDoType() {
        return DoType;
    }

    public void setDoType(long doType) {
        this.DoType = doType;
    }

    public String getPointLocation() {
        return PointLocation;
    }

    public void setPointLocation(String pointLocation) {
        this.PointLocation = pointLocation;
    }

    public String getPointName() {
        return PointName;
    }

    public void setPointName(String pointName) {
        this.PointName = pointName;
    }

    public String getIssueMalfunctionClassIdList() {
        return IssueMalfunctionClassIdList;
    }

    public void setIssueMalfunctionClassIdList(String issueMalfunctionClassIdList) {
        this.IssueMalfunctionClassIdList = issueMalfunctionClassIdList;
    }

    public String getContentStr() {
        return ContentStr;
    }

    public void setContentStr(String ContentStr) {
        this.ContentStr = ContentStr;
    }

    public UserInterface getUser() {
        return mUser;
    }

    /**
     * Dereferences mUser, so this throws NullPointerException unless setUser or setmUser ran
     * first; getUserId below has the same requirement.
     */
    public String getUserToken() {
        return mUser.getUserToken();
    }

    public String getUserId() {
        return mUser.getUserId();
    }

    /**
     * Returns the same field as getmWorkTrayId.
     */
    public String getWorkTrayId() {
        return mWorkTrayId;
    }

    public List<PrehandoverItemBean> getRequestMatterList() {
        return RequestMatterList;
    }

    public void setRequestMatterList(List<PrehandoverItemBean> requestMatterList) {
        RequestMatterList = requestMatterList;
    }

    /**
     * Sets the same field as setmUser.
     */
    public void setUser(UserInterface user) {
        mUser = user;
    }

    public PrehandoverPlace getMatterPlace() {
        return MatterPlace;
    }

    public void setMatterPlace(PrehandoverPlace matterPlace) {
        this.MatterPlace = matterPlace;
    }

    /**
     * The catch covers a null list and returns 0. A list of three items returns 3.
     */
    public int getItemListCount() {
        try {
            return RequestMatterList.size();
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Normalises on read because setMalfunctionId can store an empty value. The field may hold ""
     * or null while this still reports "0".
     */
    public String getMalfunctionId() {
        if (TextUtils.isEmpty(MalfunctionId)) {
            return "0";
        }
        return MalfunctionId;
    }

    public String getSubjectMalfunctionClassId() {
        return SubjectMalfunctionClassId;
    }

    public void setSubjectMalfunctionClassId(String mSubjectMalfunctionClassId) {
        this.SubjectMalfunctionClassId = mSubjectMalfunctionClassId;
    }


    public void setPointImage(String pointImage) {
        mPointImage = pointImage;
    }

    public String getPointImage() {
        return mPointImage;
    }

    /**
     * Public and mutable by any caller; in this class only the constructor assigns it.
     */
    public boolean isEdit;

    //-上传点位图片后，服务器返回的图片路径
    public void setServerPointImagePathStr(String mServerPointImagePathStr) {
        this.mServerPointImagePathStr = mServerPointImagePathStr;
    }

    //-上传点位图片后，服务器返回的图片路径
    public String getServerPointImagePathStr() {
        return mServerPointImagePathStr;
    }

    //-记录选择的地点对象
    public LocationObjInter getLocationObj() {
        return mLocationObj;
    }

    //-记录选择的地点对象
    public void setLocationObj(LocationObjInter locationObj) {
        this.mLocationObj = locationObj;
    }

    /**
     * Null until set; newInstance requires a numeric string here.
     */
    public String getMalfunctionImageId() {
        return mMalfunctionImageId;
    }

    public void setMalfunctionImageId(String mMalfunctionImageId) {
        this.mMalfunctionImageId = mMalfunctionImageId;
    }

    /**
     * Each issue-name list is one String passed as-is to the offline bean by both conversions,
     * alongside IssueMalfunctionClassIdList.
     */
    public void setIssueMalfunctionClassNameChiList(String mIssueMalfunctionClassNameChiList) {
        this.mIssueMalfunctionClassNameChiList = mIssueMalfunctionClassNameChiList;
    }

    public String getIssueMalfunctionClassNameChiList() {
        return mIssueMalfunctionClassNameChiList;
    }

    public void setIssueMalfunctionClassNameSimChiList(String mIssueMalfunctionClassNameSimChiList) {
        this.mIssueMalfunctionClassNameSimChiList = mIssueMalfunctionClassNameSimChiList;
    }

    public String getIssueMalfunctionClassNameSimChiList() {
        return mIssueMalfunctionClassNameSimChiList;
    }

    public void setIssueMalfunctionClassNameEngList(String mIssueMalfunctionClassNameEngList) {
        this.mIssueMalfunctionClassNameEngList = mIssueMalfunctionClassNameEngList;
    }

    public String getIssueMalfunctionClassNameEngList() {
        return mIssueMalfunctionClassNameEngList;
    }

    /**
     * Both conversions copy these type names into the offline bean together with the parsed
     * SubjectMalfunctionClassId.
     */
    public String getTypeMalfunctionClassNameChi() {
        return mTypeMalfunctionClassNameChi;
    }

    public void setTypeMalfunctionClassNameChi(String mTypeMalfunctionClassNameChi) {
        this.mTypeMalfunctionClassNameChi = mTypeMalfunctionClassNameChi;
    }

    public String getTypeMalfunctionClassNameSimChi() {
        return mTypeMalfunctionClassNameSimChi;
    }

    public void setTypeMalfunctionClassNameSimChi(String mTypeMalfunctionClassNameSimChi) {
        this.mTypeMalfunctionClassNameSimChi = mTypeMalfunctionClassNameSimChi;
    }

    public String getTypeMalfunctionClassNameEng() {
        return mTypeMalfunctionClassNameEng;
    }

    public void setTypeMalfunctionClassNameEng(String mTypeMalfunctionClassNameEng) {
        this.mTypeMalfunctionClassNameEng = mTypeMalfunctionClassNameEng;
    }
}
