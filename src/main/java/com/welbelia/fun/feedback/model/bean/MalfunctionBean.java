/*
 * Holds one feedback entry both while it is edited on the device and as it is read from or sent to
 * the server; Gson maps its capitalised fields in FeedbackDataManager and UploadMalfunction. The
 * constructor and the lazy getters keep the class and image lists non-null, even when Gson creates
 * the bean without running the constructor. Chosen classes are kept one slot per type position,
 * and getSurplusItemNum counts free image slots against INT_MAX_ITEM_COUNT. The paging fields and
 * the server time implement PageBuzObj for the paged list.
 */
package com.welbelia.fun.feedback.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 一条意见反馈：标题（内容）、所选分类、图片、联络资料及是否需要回复
 */
public class MalfunctionBean implements PageBuzObj, Serializable {
    /** 新建中（未提交）的意见反馈的 Id */
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Malfunction";
    /** 最多的图片数 */
    public static final int INT_MAX_ITEM_COUNT = 3;

    private String MalfunctionId;
    private String Title;
    private String ContactSalutation;
    private String ContactName;
    private String ContactNumber;
    private String ContactEmailAddress;
    private boolean NeedReply;
    private String AddTime;
    private String CurrentServerTime;
    private ArrayList<MalTypeBean.MalClassBean> MalfunctionClassList;
    private ArrayList<MalItemBean> MalfunctionImage;
    private int mPagination;
    private int mRowNumber;

    /**
     * The only constructor; FeedbackDataManager passes ID_LOCAL_ADDITION here for a new entry, and
     * UploadMalfunction sends that placeholder as an empty id.
     */
    public MalfunctionBean(String malfunctionId) {
        MalfunctionId = malfunctionId;
        MalfunctionClassList = new ArrayList<>();
        MalfunctionImage = new ArrayList<>();
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getContactSalutation() {
        return ContactSalutation;
    }

    public void setContactSalutation(String contactSalutation) {
        ContactSalutation = contactSalutation;
    }

    public String getContactName() {
        return ContactName;
    }

    public void setContactName(String contactName) {
        ContactName = contactName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        ContactNumber = contactNumber;
    }

    public String getContactEmailAddress() {
        return ContactEmailAddress;
    }

    public void setContactEmailAddress(String contactEmailAddress) {
        ContactEmailAddress = contactEmailAddress;
    }

    public boolean isNeedReply() {
        return NeedReply;
    }

    public void setNeedReply(boolean needReply) {
        NeedReply = needReply;
    }

    public String getAddTime() {
        return AddTime;
    }

    public ArrayList<MalItemBean> getMalfunctionImage() {
        // Same lazy creation as the class list, so image counts and appends work on a bean read
        // from JSON.
        if (MalfunctionImage == null) {
            MalfunctionImage = new ArrayList<>();
        }
        return MalfunctionImage;
    }

    /**
     * 所选的分类，按类型的位置
     */
    public ArrayList<MalTypeBean.MalClassBean> getMalfunctionClassList() {
        if (MalfunctionClassList == null) {
            MalfunctionClassList = new ArrayList<>();
        }
        return MalfunctionClassList;
    }

    /**
     * 选定该类型位置的分类（代替原来的），位置超出时加在最后
     */
    public void setMalfunctionClass(int typePosition, MalTypeBean.MalClassBean malClassBean) {
        // Example: with selections [A, B], position 1 gives [A, C], while position 5 or -1 appends
        // and gives [A, B, C]. Slot indexes match type positions only if the types are first
        // chosen in the order 0, 1, 2; choosing position 2 on an empty list puts the class at
        // index 0.
        ArrayList<MalTypeBean.MalClassBean> list = getMalfunctionClassList();
        if (typePosition >= 0 && typePosition < list.size()) {
            list.set(typePosition, malClassBean);
        } else {
            list.add(malClassBean);
        }
    }

    public boolean isMalClassSelected(MalTypeBean.MalClassBean malClassBean) {
        // Matching is by class id only and skips null slots, so a class counts as selected at
        // whatever type position it sits. malClassBean must be non-null.
        for (MalTypeBean.MalClassBean selected : getMalfunctionClassList()) {
            if (selected != null && selected.getMalfunctionClassId() == malClassBean.getMalfunctionClassId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 还可以加的图片数
     */
    public int getSurplusItemNum() {
        // Example: 2 images give 1. If the list ever holds more than the limit, for example 4, the
        // result is clamped to 0 instead of -1.
        return Math.max(0, INT_MAX_ITEM_COUNT - getMalfunctionImage().size());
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
        return MalfunctionId;
    }

    /**
     * 一张图片（LocalImageUrl 为本机复制的文件，上传后 ImageUrl 为后台地址）及其描述
     */
    public static class MalItemBean implements Serializable {
        /**
         * LocalImageUrl is fixed at construction; ImageUrl stays null until setImageUrl stores the
         * server address.
         */
        private String LocalImageUrl;
        private String ImageUrl;
        private String Content;

        public MalItemBean(String localImageUrl) {
            LocalImageUrl = localImageUrl;
        }

        public String getLocalImageUrl() {
            return LocalImageUrl;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String content) {
            Content = content;
        }
    }
}
