/*
 * Models one entry of a follow-up matter, either a picture or a text item as chosen by Type, with
 * its status, long-lead fields, issue classification and a list of follow-up remarks. The three
 * factories pass state 4 and fill only the path, content and type. All other fields keep their
 * Java defaults unless setters assign them or the object is filled from stored data. The chosen
 * work tray and work issues sit beside those fields, and a chosen issue list decides isEmpty
 * before any path or text is checked. FulMatter counts items through isProcessing and reads the
 * path and URL fields for its cover image.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.widget.multiImageView.model.bean.ImageUrlBean;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

public class FulItem implements Serializable {

    /**
     * Values stored in Type. isPictureItemType tests only for 1, so any other value, not just 2,
     * is treated as a text item.
     */
    public static final int INT_ITEM_TYPE_PICTURE = 1;//图片
    public static final int INT_ITEM_TYPE_TEXT = 2;//文字

    private String LocalImageUrl;//本地路径
    private String ImageUrl;//网络路径

    private ArrayList<ImageUrlBean> ImageList;//网络图片

    private int PictureDetailState;//状态:0不显示,2不通知,1通知工程,3工程处理中,4等待提交,5工程已完成

    private String ContentStr;//文字说明
    private int Type;//当前item类型 1：图片 2：文字
    private String AddTime;//添加时间
    private boolean mStatusChecked;

    private String TypeMalfunctionClassName;

    private String MalfunctionImageId;
    private String MatterId;
    private boolean IsReport;
    private boolean ReportOwner;

    private int LongLeadItemStatus; //长期问题项目状态 0：非问题 1：已通过 2：未通过 3：待审核 4：未提交

    private String LongLeadItemMalfunctionClassName; //长期问题第二层名称

    private String LongLeadItemMalfunctionClassId; //长期问题第二层id

    private boolean HasRemark;
    //选择的故障描述
    private String IssueMalfunctionClassNameList;
    private String IssueMalfunctionClassIdList;

    public String getMalfunctionImageId() {
        return MalfunctionImageId;
    }

    public boolean isReport() {
        return IsReport;
    }

    public String getTypeMalfunctionClassName() {
        return TypeMalfunctionClassName;
    }


    private ArrayList<AfterMalfunctionImageRemark> AfterMalfunctionImageRemark; //跟进记录

    public String getLocalImageUrl() {
        return LocalImageUrl;
    }

    /**
     * Passes PictureDetailState to FulState.chooseObj8State with true for the first three choices
     * and false for the last. FulMatter.getMatterPrecessingAmount counts the items for which this
     * returns true.
     */
    public boolean isProcessing() {
        return FulState.chooseObj8State(PictureDetailState, true, true, true, false);
    }

    public String getContentStr() {
        return ContentStr;
    }

    public void setLocalImageUrl(String localImageUrl) {
        LocalImageUrl = localImageUrl;
    }

    public void setContentStr(String contentStr) {
        ContentStr = contentStr;
    }

    public int getItemType() {
        return Type;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getMatterId() {
        return MalfunctionImageId;
    }


    /**
     * Image attached to a follow-up remark. Both the low and the high image URL return the single
     * ImageUrl, so every size shows the same file.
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
     * One follow-up record: remark text, staff id, staff names in two languages, the time it was
     * added and its own images.
     */
    public static class AfterMalfunctionImageRemark implements Serializable {

        private String AfterMalfunctionImageRemarkId;
        private String Remark;
        private String Staff;
        private String StaffNameChi;
        private String StaffNameEng;
        private String AddTime;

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
         * Parses the stored string on each call. Joda treats a null value as the current time, and
         * a string it cannot parse throws IllegalArgumentException.
         */
        public DateTime getAddTime() {
            return new DateTime(AddTime);
        }

        private ArrayList<AfterMalfunctionImage> AfterMalfunctionImage;

        public ArrayList<FulItem.AfterMalfunctionImage> getAfterMalfunctionImage() {
            return AfterMalfunctionImage;
        }

        /**
         * Copies the images into a list typed by the interface, because an
         * ArrayList<AfterMalfunctionImage> cannot be passed where an ArrayList<RvImageInterface>
         * is expected. addAll throws NullPointerException when AfterMalfunctionImage is null.
         */
        public ArrayList<RvImageInterface> getRvImageList() {
            ArrayList<RvImageInterface> list = new ArrayList<>();
            list.addAll(AfterMalfunctionImage);
            return list;
        }
    }

    /**
     * Test data: an even index gives a picture item and an odd index a text item, all in state 4.
     * The fixed URL is passed as the local path. For example, index 3 gives a text item with
     * content "Matter Content 3".
     */
    public static FulItem newTestInstance(int index) {
        boolean isTypePicture = index % 2 == 0;
        int type = isTypePicture ? FulItem.INT_ITEM_TYPE_PICTURE : FulItem.INT_ITEM_TYPE_TEXT;
        String text = "Matter Content " + index;
        return new FulItem("http://files.example/ManageImages/20160128164320/cb22e4fe-b1ac-4a03-a9dc-af0f1f33cede.png", 4, text, type);
    }

    /**
     * A new local picture starts in state 4 with empty text, so isEmpty depends on the path alone.
     */
    public static FulItem newLocalPictureInstance(String localUrl) {
        return new FulItem(localUrl, 4, "", INT_ITEM_TYPE_PICTURE);
    }

    /**
     * A text item starts with an empty path and empty content, so it is empty until content is set
     * or issues are chosen.
     */
    public static FulItem newLocalTextInstance() {
        return new FulItem("", 4, "", INT_ITEM_TYPE_TEXT);
    }

    public boolean isPictureItemType() {
        return Type == INT_ITEM_TYPE_PICTURE;
    }

    /**
     * Sets only these four fields. Status, ids, remark lists and image lists remain null, 0 or
     * false.
     */
    public FulItem(String localImageUrl, int pictureDetailState, String contentStr, int type) {
        LocalImageUrl = localImageUrl;
        PictureDetailState = pictureDetailState;
        ContentStr = contentStr;
        Type = type;
    }

    /**
     * Setting any issue list, even an empty one, makes the item count as not empty. Without one, a
     * picture item needs a local path and a text item needs content. For example, a picture item
     * with path "" and no selection returns true.
     */
    public boolean isEmpty() {
        boolean isSelectedAllItem = mSelectedMultiWorkIssueBeen != null;
        if (isPictureItemType()) {
            return !(isSelectedAllItem || !TextUtils.isEmpty(LocalImageUrl));
        }
        return !(isSelectedAllItem || !TextUtils.isEmpty(ContentStr));
    }

    /**
     * Same parsing as the remark time: null gives the current time and a malformed string throws.
     */
    public DateTime getAddTime() {
        return new DateTime(AddTime);
    }

    private String mMatterPlaceName;//地点名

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

    public int getLongLeadItemStatus() {
        return LongLeadItemStatus;
    }

    public String getLongLeadItemMalfunctionClassId() {
        return LongLeadItemMalfunctionClassId;
    }


    private int Status; //1 已通过 2 未通过 3 跟进中 4 未跟进

    public boolean isStatusChecked() {
        return mStatusChecked;
    }

    public void setStatusChecked(boolean statusChecked) {
        mStatusChecked = statusChecked;
    }



    private String mMatterPlaceId;

    public void setMatterPlaceId(String matterPlaceId) {
        mMatterPlaceId = matterPlaceId;
    }

    public String getMatterPlaceId() {
        return mMatterPlaceId;
    }

    private String WorkTrayMalfunctionClassId; //工作盘第二层ID

    public String getWorkTrayMalfunctionClassId() {
        return WorkTrayMalfunctionClassId;
    }

    private String WorkTrayMalfunctionClassName; //工作盘第二层名称

    public String getWorkTrayMalfunctionClassName() {
        return WorkTrayMalfunctionClassName;
    }

    public String getIssueMalfunctionClassIdList() {
        return IssueMalfunctionClassIdList;
    }

    public String getIssueMalfunctionClassNameList() {
        return IssueMalfunctionClassNameList;
    }

    public void setSelectedWorkTrayBean(WorkTrayBean selectedWorkTrayBean) {
        mSelectedWorkTrayBean = selectedWorkTrayBean;
    }

    public void setSelectedMultiWorkIssueBeen(ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen) {
        mSelectedMultiWorkIssueBeen = selectedMultiWorkIssueBeen;
    }

    /**
     * Held only through the setters below, never through the constructor. isEmpty and
     * getSelectedIssueMalfunctionClassIdList read the issue list.
     */
    private WorkTrayBean mSelectedWorkTrayBean;//local

    private ArrayList<WorkIssueBean> mSelectedMultiWorkIssueBeen;//local

    public WorkTrayBean getSelectedWorkTrayBean() {
        return mSelectedWorkTrayBean;
    }

    public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {
        return mSelectedMultiWorkIssueBeen;
    }

    /**
     * Builds the id string from the chosen issues through WorkIssueBean.getWorkIssueIdListString.
     * It returns null until a list is set and is separate from IssueMalfunctionClassIdList.
     */
    public String getSelectedIssueMalfunctionClassIdList() {
        return mSelectedMultiWorkIssueBeen == null ? null : WorkIssueBean.getWorkIssueIdListString(mSelectedMultiWorkIssueBeen);
    }


    public void setLongLeadItemStatus(int longLeadItemStatus) {
        LongLeadItemStatus = longLeadItemStatus;
    }

    public String getLongLeadItemMalfunctionClassName() {
        return LongLeadItemMalfunctionClassName;
    }

    public void setLongLeadItemMalfunctionClassName(String longLeadItemMalfunctionClassName) {
        LongLeadItemMalfunctionClassName = longLeadItemMalfunctionClassName;
    }

    public void setLongLeadItemMalfunctionClassId(String longLeadItemMalfunctionClassId) {
        LongLeadItemMalfunctionClassId = longLeadItemMalfunctionClassId;
    }

    public boolean isReportOwner() {
        return ReportOwner;
    }

    public ArrayList<FulItem.AfterMalfunctionImageRemark> getAfterMalfunctionImageRemark() {
        return AfterMalfunctionImageRemark;
    }

    public void setReportOwner(boolean reportOwner) {
        ReportOwner = reportOwner;
    }

    public ArrayList<ImageUrlBean> getImageList() {
        return ImageList;
    }
}
