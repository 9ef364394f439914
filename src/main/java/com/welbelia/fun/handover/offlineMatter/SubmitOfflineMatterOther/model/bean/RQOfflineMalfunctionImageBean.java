/*
 * Describes one malfunction point in an offline submission: its location, name, image and local
 * image path, the malfunction class, type and issue IDs, a type code, a content string, a list of
 * RQOfflineImageListBean images and a local ID. Each class, type and issue name is kept in SimChi,
 * Chi and Eng variants. The name getters pick one variant by language, and the SysRes-based ones
 * return an empty string when the picked variant is null. SubmitOfflineMatterBean finds an entry
 * in its list through the local ID.
 */
package com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RQOfflineMalfunctionImageBean implements Serializable {
    long MalfunctionImageId;
    long Action;
    String PointLocation;
    String PointName;
    String PointImage;
    String PointLocalUrl;
    String MalfunctionClassNameChi;
    String MalfunctionClassNameEng;
    String MalfunctionClassNameSimChi;
    long MalfunctionClassId;
    long WorkTrayMalfunctionClassId;
    long TypeMalfunctionClassId;
    String IssueMalfunctionClassIdList;
    long Type;
    String ContentStr;
    List<RQOfflineImageListBean> RQOfflineImageList;
    /**
     * Local identifier matched by SubmitOfflineMatterBean.getRQOfflineMalfunctionImage8LocalId. An
     * entry never given one reads 0, so several such entries share that ID and a lookup of 0
     * returns the first of them.
     */
    private long mLocaleId;

    public void setMalfunctionClassNameChi(String malfunctionClassNameChi) {
        MalfunctionClassNameChi = malfunctionClassNameChi;
    }

    public void setMalfunctionClassNameSimChi(String malfunctionClassNameSimChi) {
        MalfunctionClassNameSimChi = malfunctionClassNameSimChi;
    }

    public void setMalfunctionClassNameEng(String malfunctionClassNameEng) {
        MalfunctionClassNameEng = malfunctionClassNameEng;
    }

    /**
     * SysRes maps the locale to one of the codes 3, 2 or 1. Code 3 selects the SimChi name, 2 the
     * Chi name, and any other result, including 1, the Eng name. For example, if the locale maps
     * to 2 and MalfunctionClassNameChi is null, the result is an empty string, not the Eng name.
     */
    public String getMalfunctionClassName(Locale mode) {
        int i = SysRes.chooseContentAccordingToLanguageMode(mode, 3, 2, 1);
        if (i == 3) {
            return MalfunctionClassNameSimChi == null ? "" : MalfunctionClassNameSimChi;
        } else if (i == 2) {
            return MalfunctionClassNameChi == null ? "" : MalfunctionClassNameChi;
        } else {
            return MalfunctionClassNameEng == null ? "" : MalfunctionClassNameEng;
        }
    }

    public String getTypeMalfunctionClassNameChi() {
        return TypeMalfunctionClassNameChi;
    }

    public String getTypeMalfunctionClassNameSimChi() {
        return TypeMalfunctionClassNameSimChi;
    }

    public String getTypeMalfunctionClassNameEng() {
        return TypeMalfunctionClassNameEng;
    }

    public String getIssueMalfunctionClassNameChi() {
        return IssueMalfunctionClassNameChi;
    }

    public String getIssueMalfunctionClassimChi() {
        return IssueMalfunctionClassimChi;
    }

    public String getIssueMalfunctionClassEng() {
        return IssueMalfunctionClassEng;
    }

    public void setTypeMalfunctionClassNameChi(String typeMalfunctionClassNameChi) {
        TypeMalfunctionClassNameChi = typeMalfunctionClassNameChi;
    }

    public void setTypeMalfunctionClassNameSimChi(String typeMalfunctionClassNameSimChi) {
        TypeMalfunctionClassNameSimChi = typeMalfunctionClassNameSimChi;
    }

    public void setTypeMalfunctionClassNameEng(String typeMalfunctionClassNameEng) {
        TypeMalfunctionClassNameEng = typeMalfunctionClassNameEng;
    }

    /**
     * Unlike the other SysRes-based name getters, takes no locale. It reads the current language
     * from MMKVHelper on each call, then applies the same mapping (3, 2, anything else) to the
     * type name variants.
     */
    public String getTypeMalfunctionClassName() {
        int i = SysRes.chooseContentAccordingToLanguageMode(MMKVHelper.getCurrentLanguage(), 3, 2, 1);
        if (i == 3) {
            return TypeMalfunctionClassNameSimChi == null ? "" : TypeMalfunctionClassNameSimChi;
        } else if (i == 2) {
            return TypeMalfunctionClassNameChi == null ? "" : TypeMalfunctionClassNameChi;
        } else {
            return TypeMalfunctionClassNameEng == null ? "" : TypeMalfunctionClassNameEng;
        }
    }

    /**
     * Language variants of the type name, read by getTypeMalfunctionClassName and filled through
     * their own setters.
     */
    String TypeMalfunctionClassNameChi;
    String TypeMalfunctionClassNameSimChi;
    String TypeMalfunctionClassNameEng;

    /**
     * Language variants of the issue name. IssueMalfunctionClassimChi is the one returned for code
     * 3 and is passed as the first candidate to LanguageHelper.
     */
    String IssueMalfunctionClassNameChi;
    String IssueMalfunctionClassimChi;

    String IssueMalfunctionClassEng;

    public String getIssueMalfunctionClassName(Locale mode) {
        int i = SysRes.chooseContentAccordingToLanguageMode(mode, 3, 2, 1);
        if (i == 3) {
            return IssueMalfunctionClassimChi == null ? "" : IssueMalfunctionClassimChi;
        } else if (i == 2) {
            return IssueMalfunctionClassNameChi == null ? "" : IssueMalfunctionClassNameChi;
        } else {
            return IssueMalfunctionClassEng == null ? "" : IssueMalfunctionClassEng;
        }
    }

    /**
     * Picks the issue name through LanguageHelper with the stored current language instead of
     * SysRes. The Eng field fills both of the last candidate slots. Unlike
     * getIssueMalfunctionClassName, no null-to-empty replacement happens here.
     */
    public String getIssueMalfunctionClassNameList() {
        Locale language = MMKVHelper.getCurrentLanguage();
        return LanguageHelper.chooseContentAccordingToLanguageMode(language, IssueMalfunctionClassimChi, IssueMalfunctionClassNameChi, IssueMalfunctionClassEng, IssueMalfunctionClassEng);
    }

    public void setIssueMalfunctionClassNameChi(String issueMalfunctionClassNameChi) {
        IssueMalfunctionClassNameChi = issueMalfunctionClassNameChi;
    }

    public void setIssueMalfunctionClassimChi(String issueMalfunctionClassimChi) {
        IssueMalfunctionClassimChi = issueMalfunctionClassimChi;
    }

    public void setIssueMalfunctionClassEng(String issueMalfunctionClassEng) {
        IssueMalfunctionClassEng = issueMalfunctionClassEng;
    }

    /**
     * When no list is set, returns a new empty list that is not stored, so items added to it are
     * lost. To keep images, build a list and pass it to setRQOfflineImageList.
     */
    public List<RQOfflineImageListBean> getRQOfflineImageList() {
        return RQOfflineImageList == null ? new ArrayList<>() : RQOfflineImageList;
    }

    public void setRQOfflineImageList(List<RQOfflineImageListBean> RQOfflineimageList) {
        this.RQOfflineImageList = RQOfflineimageList;
    }

    public long getAction() {
        return Action;
    }

    public void setAction(long action) {
        Action = action;
    }

    public long getMalfunctionImageId() {
        return MalfunctionImageId;
    }

    public void setMalfunctionImageId(long malfunctionImageId) {
        MalfunctionImageId = malfunctionImageId;
    }

    public String getPointLocation() {
        return PointLocation == null ? "" : PointLocation;
    }

    public void setPointLocation(String pointLocation) {
        PointLocation = pointLocation;
    }

    public String getPointName() {
        return PointName == null ? "" : PointName;
    }

    public void setPointName(String pointName) {
        PointName = pointName;
    }

    public String getPointImage() {
        return PointImage == null ? "" : PointImage;
    }

    public void setPointImage(String pointImage) {
        PointImage = pointImage;
    }

    public String getPointLocalUrl() {
        return PointLocalUrl == null ? "" : PointLocalUrl;
    }

    public void setPointLocalUrl(String pointLocalUrl) {
        PointLocalUrl = pointLocalUrl;
    }

    public long getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    public void setMalfunctionClassId(long malfunctionClassId) {
        MalfunctionClassId = malfunctionClassId;
    }

    public long getWorkTrayMalfunctionClassId() {
        return WorkTrayMalfunctionClassId;
    }

    public void setWorkTrayMalfunctionClassId(long workTrayMalfunctionClassId) {
        WorkTrayMalfunctionClassId = workTrayMalfunctionClassId;
    }

    public long getTypeMalfunctionClassId() {
        return TypeMalfunctionClassId;
    }

    public void setTypeMalfunctionClassId(long typeMalfunctionClassId) {
        TypeMalfunctionClassId = typeMalfunctionClassId;
    }

    /**
     * Returns the issue class IDs as one string, or an empty string when unset; this bean does not
     * split or parse it.
     */
    public String getIssueMalfunctionClassIdList() {
        return IssueMalfunctionClassIdList == null ? "" : IssueMalfunctionClassIdList;
    }

    public void setIssueMalfunctionClassIdList(String issueMalfunctionClassIdList) {
        IssueMalfunctionClassIdList = issueMalfunctionClassIdList;
    }

    public long getType() {
        return Type;
    }

    public void setType(long type) {
        Type = type;
    }

    public String getContentStr() {
        return ContentStr == null ? "" : ContentStr;
    }

    public void setContentStr(String contentStr) {
        ContentStr = contentStr;
    }

    public long getLocaleId() {
        return mLocaleId;
    }

    public void setLocaleId(long mLocaleId) {
        this.mLocaleId = mLocaleId;
    }
}
