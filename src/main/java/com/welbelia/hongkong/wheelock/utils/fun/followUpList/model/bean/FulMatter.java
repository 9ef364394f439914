/*
 * Represents one follow-up matter built in one of three ways. A list summary (ParseObj) carries
 * only counts and a cover URL. A detail record (DetailParseObj) carries the items. A local
 * instance starts empty and gets items through addFulMatter. A matter that has
 * TempMalfunctionPoint takes its items from those points, otherwise from MatterList. Every derived
 * getter goes through getMatterList, and the image URL, item count and processing count write
 * their results back into their fields. Lifecycle checks pass MatterState to
 * FulState.chooseObj8State. Two matters are equal when they share a non-empty MatterId.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * 项目
 */
public class FulMatter implements Serializable {

    //消息内容类型
    public static final int INT_MATTER_TYPE_NON = 0;
    /**
     * These equal FulItem's item type values, 1 and 2. getMatterImageUrl compares item types
     * against the picture value here.
     */
    public static final int INT_MATTER_TYPE_PICTURE = 1;
    public static final int INT_MATTER_TYPE_TEXT = 2;

    private TextDetail TextDetail; //文字信息

    private ArrayList<FulItem> MatterList;//本次提交列表

    private final String MatterId;//项目ID

    private int MatterDetailType;//消息内容类型

    private String SubmitTime;

    private String OwnerPhone;//关联手机号

    private String MatterImageUrl;

    /**
     * Boxed so that null can mean no count is known. getItemListCount turns null into 0, while
     * getMatterPrecessingAmount can return null.
     */
    private Integer MatterAmount;

    private Integer MatterPrecessingAmount;

    private FulPlace MatterPlace;

    private int MatterState;

    private int Status;

    public String getMalfunctionClassId() {
        return MalfunctionClassId;
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Tries MalfunctionClassId first, then the place's id, and falls back to "". The name getter
     * below falls back to null instead.
     */
    public String getMatterPlaceId() {
        if (!TextUtils.isEmpty(MalfunctionClassId)) {
            return MalfunctionClassId;
        }
        if (MatterPlace == null) {
            return "";
        }
        return MatterPlace.getMatterPlaceId();
    }

    /**
     * Name wins when it is non-empty. With no Name and no place the result is null.
     */
    public String getMatterPlaceName() {
        if (!TextUtils.isEmpty(Name)) {
            return Name;
        }
        if (MatterPlace == null) {
            return null;
        }
        return MatterPlace.getMatterPlaceName();
    }


    private String MalfunctionClassId;
    private String Name;
    private ArrayList<TempMalfunctionPointBean> TempMalfunctionPoint;

    public String getMatterId() {
        return MatterId;
    }

    public int getMatterDetailType() {
        return this.MatterDetailType;
    }

    /**
     * A null TextDetail raises NullPointerException, which is caught here and turned into null.
     */
    public String getTextDetail() {
        try {
            return TextDetail.TextDetailTitle;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Built fresh from TempMalfunctionPoint when the matter has points (changes to the returned
     * list are not stored); otherwise the MatterList field itself (local and detail matters).
     */
    public ArrayList<FulItem> getMatterList() {
        return TempMalfunctionPoint == null ? MatterList : getMatterListFromTemp();
    }

    public String getOwnerPhone() {
        return OwnerPhone;
    }

    public FulPlace getMatterPlace() {
        return MatterPlace;
    }

    public void setOwnerPhone(String ownerPhone) {
        OwnerPhone = ownerPhone;
    }

    public void setMatterDetailType(int matterDetailType) {
        MatterDetailType = matterDetailType;
    }

    /**
     * Needs a non-null TextDetail. Local and summary matters always create one; a detail matter
     * gets whatever its parsed object held. Unlike the getter, this does not catch the exception.
     */
    public void setTextDetail(String textDetail) {
        TextDetail.TextDetailTitle = textDetail;
    }


    public int getMatterState() {
        return MatterState;
    }

    public void setMatterPlace(FulPlace place) {
        MatterPlace = place;
    }

    /**
     * With no cached URL, this caches the first item's server URL; a submitted matter returns the
     * first picture item's URL without caching it. The item type is compared with the matter
     * constant, and both picture values are 1. Unsubmitted matters then replace the cache with the
     * first item's local path. An empty list or any other failure gives null.
     */
    public String getMatterImageUrl() {
        if (TextUtils.isEmpty(MatterImageUrl)) {
            try {
                MatterImageUrl = getMatterList().get(0).getImageUrl();
                for (FulItem fulItem : getMatterList()) {
                    if (fulItem.getItemType() == INT_MATTER_TYPE_PICTURE && !isUnSubmitted()) {
                        return fulItem.getImageUrl();
                    }
                }
            } catch (Exception e) {
                return null;
            }
        }

        if (isUnSubmitted()) {
            try {
                MatterImageUrl = getMatterList().get(0).getLocalImageUrl();
            } catch (Exception e) {
                return null;
            }
        }

        return MatterImageUrl;
    }

    /**
     * Takes the time of the first item, which is the newest one when items were added through
     * addFulMatter. An empty list is caught and gives null.
     */
    public DateTime getLastUpdateTime() {
        if (getMatterList() != null) {
            try {
                return getMatterList().get(0).getAddTime();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * When items are available, their count replaces MatterAmount. A list summary has no items, so
     * the server's count is kept. For example, a summary with MatterAmount 5 returns 5.
     */
    public int getItemListCount() {
        if (getMatterList() != null) {
            try {
                MatterAmount = getMatterList().size();
            } catch (Exception e) {
                return 0;
            }
        }
        return MatterAmount == null ? 0 : MatterAmount;
    }

    /**
     * Recounts when items exist or the matter is unsubmitted; an unsubmitted matter without items
     * stores 0. Otherwise it returns the server value, which may be null.
     */
    public Integer getMatterPrecessingAmount() {
        if (getMatterList() != null || isUnSubmitted()) {
            Integer amount = 0;
            if (getMatterList() != null) {
                for (FulItem fulItem : getMatterList()) {
                    if (fulItem.isProcessing()) {
                        amount++;
                    }
                }
            }
            MatterPrecessingAmount = amount;
        }
        return MatterPrecessingAmount;
    }

    public String getSubmitTime() {
        return SubmitTime;
    }

    public FulMatter(String matterId, String submitTime, String ownerPhone, int matterDetailType, int matterState, FulPlace matterPlace, ArrayList<FulItem> matterList, TextDetail textDetail, String matterImageUrl, Integer matterAmount, Integer matterProgressingAmount) {
        this.MatterId = matterId;
        this.SubmitTime = submitTime;
        this.OwnerPhone = ownerPhone;
        this.MatterPlace = matterPlace;
        this.MatterDetailType = matterDetailType;
        this.MatterState = matterState;
        this.MatterList = matterList;
        this.TextDetail = textDetail;
        this.MatterImageUrl = matterImageUrl;
        this.MatterAmount = matterAmount;
        this.MatterPrecessingAmount = matterProgressingAmount;
    }

    /**
     * Picks one of four values according to the matter's state. The order of the values is the
     * order FulState.chooseObj8State takes them.
     */
    public static <T> T chooseObj8MatterState(FulMatter matter, T unSubmitObj, T notifyProblemObj, T notifyEngineerObj, T engineerFinishedObj) {
        int matterState = matter.getMatterState();
        return FulState.chooseObj8State(matterState, unSubmitObj, notifyProblemObj, notifyEngineerObj, engineerFinishedObj);
    }

    /**
     * Inserts at index 0 so that the newest item comes first. It always returns 0. It writes to
     * MatterList, which getMatterList does not return when the matter has points.
     */
    public int addFulMatter(FulItem item) {
        if (MatterList == null) {
            MatterList = new ArrayList<FulItem>();
        }
        MatterList.add(0, item);
        return 0;
    }

    /**
     * True for the first two state choices and false for the other two. getMatterImageUrl and
     * getMatterPrecessingAmount branch on this.
     */
    public boolean isUnSubmitted() {
        return FulState.chooseObj8State(MatterState, true, true, false, false);
    }

    public void clearRecordType() {
        MatterDetailType = FulMatter.INT_MATTER_TYPE_NON;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof FulMatter) {
            String matterId = ((FulMatter) o).getMatterId();
            if (!TextUtils.isEmpty(matterId) && matterId.equals(MatterId)) {
                return true;
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return TextUtils.isEmpty(MatterId) ? super.hashCode() : MatterId.hashCode();
    }

    /**
     * Id given to every local matter. Local matters created from the factory therefore all compare
     * equal to each other.
     */
    public static final String ID_LOCAL_RECORD = "0";

    /**
     * A new local matter has type NON, state 4, an empty item list and the current time as its
     * submit time. Its amounts and cover URL are null, so the getters compute them from the items.
     */
    public static FulMatter newLocalEmptyInstance(String ownerPhone, FulPlace fulPlace) {
        TextDetail textDetail = new TextDetail("", 4);
        String submitTime = new DateTime().toString();
        ArrayList<FulItem> fulItem = new ArrayList<FulItem>();
        return new FulMatter(ID_LOCAL_RECORD, submitTime, ownerPhone, INT_MATTER_TYPE_NON, 4, fulPlace, fulItem, textDetail, null, null, null);
    }

    //Test
    public static FulMatter newTestInstance(int index) {
        // An even index gives a text matter and an odd index a picture matter. An index divisible
        // by 3 gives state 2, otherwise 1. For example, index 6 gives a text matter in state 2
        // with six test items.
        boolean isEvenIndex = index % 2 == 0;
        int type = isEvenIndex ? INT_MATTER_TYPE_TEXT : INT_MATTER_TYPE_PICTURE;

        boolean isBipartition = index % 3 == 0;
        int state = isBipartition ? 2 : 1;

        ArrayList<FulItem> fulItem = new ArrayList<FulItem>();
        for (int i = 0; i < index; ++i) {
            FulItem f = FulItem.newTestInstance(i);
            fulItem.add(f);
        }

        TextDetail textDetail = new TextDetail("content " + index, 4);

        String submitTime = new DateTime().toString();
        String position = "position " + index;
        FulPlace fulPlace = new FulPlace(position);
        String phone = "0553 00000" + index;

        return new FulMatter(String.valueOf(index), submitTime, phone, type, state, fulPlace, fulItem, textDetail, null, null, null);
    }

    public static class TextDetail implements Serializable {
        String TextDetailTitle;
        int TextDetailState;

        public TextDetail(String textDetailTitle, int textDetailState) {
            TextDetailTitle = textDetailTitle;
            TextDetailState = textDetailState;
        }
    }


    /**
     * Shape of one row in the matter list. Here MalfunctionClassId is an int, while the detail
     * shape holds a string.
     */
    public static class ParseObj {
        String MatterId;
        int MatterDetailType;
        public int MalfunctionClassId;
        public String MalfunctionClassName;
        int MatterState;
        public String MatterPlaceName;
        String SubmitTime;
        String MatterImageUrl;
        int MatterAmount;
        String CurrentSeverTime;
        public String TextDetail;
        int MatterPrecessingAmount;
        int MatterCompletedAmount;
    }

    /**
     * Summaries get no item list and an empty owner phone, so the count getters return the server
     * amounts. The place is built from the int id turned into a string.
     */
    private static FulMatter newServerInstance(ParseObj parseObj) {
        String matterId = parseObj.MatterId;
        int matterType = parseObj.MatterDetailType;
        int matterState = parseObj.MatterState;
        FulPlace fulPlace = new FulPlace(String.valueOf(parseObj.MalfunctionClassId), parseObj.MatterPlaceName);
        String submitTime = parseObj.SubmitTime;
        String matterImageUrl = parseObj.MatterImageUrl;
        int matterAmount = parseObj.MatterAmount;
        int matterProgressingAmount = parseObj.MatterPrecessingAmount;
        String ownerPhone = "";
        ArrayList<FulItem> fulItems = null;
        TextDetail textDetail = new TextDetail(parseObj.TextDetail, 4);
        return new FulMatter(matterId, submitTime, ownerPhone, matterType, matterState, fulPlace, fulItems, textDetail, matterImageUrl, matterAmount, matterProgressingAmount);
    }

    /**
     * A null input gives an empty list, so callers can iterate over the result without a null
     * check.
     */
    public static ArrayList<FulMatter> newServerInstanceList(ArrayList<ParseObj> parseObjArrayList) {
        ArrayList<FulMatter> fulMatterArrayList = new ArrayList<>();
        if (parseObjArrayList == null) {
            return fulMatterArrayList;
        }
        for (ParseObj parseObj : parseObjArrayList) {
            FulMatter fulMatter = FulMatter.newServerInstance(parseObj);
            fulMatterArrayList.add(fulMatter);
        }
        return fulMatterArrayList;
    }


    /**
     * Shape of a matter detail. The factory below reads the id, type, state, class id and name,
     * time, phone, URL, amounts, text detail and PictureDetail.
     */
    public static class DetailParseObj implements Serializable {
        private String MatterId;
        private int MatterDetailType;
        private String MalfunctionClassId;
        private String MalfunctionClassName;
        private int MatterState;
        private Object MatterPlaceName;
        private String SubmitTime;
        private String OwnerPhone;
        private String MatterImageUrl;
        private int MatterAmount;
        private String CurrentSeverTime;
        private TextDetail TextDetail;
        private String Remark;//发送端编写的备注
        private ArrayList<FulItem> PictureDetail;

        private int MatterPrecessingAmount;
        private int MatterCompletedAmount;


    }


    /**
     * The place is made from the class id and name, and the items come from PictureDetail, which
     * may be null.
     */
    public static FulMatter newServerInstance(DetailParseObj parseObj) {
        String matterId = parseObj.MatterId;
        int matterType = parseObj.MatterDetailType;
        int matterState = parseObj.MatterState;
        FulPlace fulPlace = new FulPlace(parseObj.MalfunctionClassId, parseObj.MalfunctionClassName);
        String submitTime = parseObj.SubmitTime;
        String ownerPhone = parseObj.OwnerPhone;
        String matterImageUrl = parseObj.MatterImageUrl;

        int matterAmount = parseObj.MatterAmount;
        int matterProgressingAmount = parseObj.MatterPrecessingAmount;

        TextDetail textDetail = parseObj.TextDetail;

        ArrayList<FulItem> fulItems = parseObj.PictureDetail;

        return new FulMatter(matterId, submitTime, ownerPhone, matterType, matterState, fulPlace, fulItems, textDetail, matterImageUrl, matterAmount, matterProgressingAmount);
    }


    /**
     * True as soon as one picture item has no description. It throws NullPointerException when
     * getMatterList returns null, as it does for a list summary.
     */
    public boolean isPictureDescriptionEmpty() {
        for (FulItem fulItem : getMatterList()) {
            if (fulItem.isPictureItemType() && TextUtils.isEmpty(fulItem.getContentStr())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Slots left under the limit of 10, never below 0. For example, 7 items leave 3 and 12 items
     * leave 0.
     */
    public int getSurplusItemNum() {
        int surplusNum = INT_MAX_ITEM_COUNT - getItemListCount();
        return surplusNum < 0 ? 0 : surplusNum;
    }

    public void clearFulMatterList() {
        MatterList = new ArrayList<>();
    }

    public static final int INT_MAX_ITEM_COUNT = 10;

    /**
     * Reads the MatterList field directly, not the point items. A null list gives false; an empty
     * list gives true.
     */
    public boolean isItemListAllIncludePicture() {
        if (MatterList == null) {
            return false;
        }
        for (FulItem fulItem : MatterList) {
            if (!fulItem.isPictureItemType()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Flattens the items of all points in order; null for a list summary, which has no points
     * (its callers check for null). Every point's item list must be non-null, or this throws.
     */
    public ArrayList<FulItem> getMatterListFromTemp() {
        if (TempMalfunctionPoint == null) {
            return null;
        }

        ArrayList<FulItem> fulItemArrayList = new ArrayList<>();
        for (TempMalfunctionPointBean bean : TempMalfunctionPoint) {
            fulItemArrayList.addAll(bean.getMatterList());
        }

        return fulItemArrayList;
    }

    public ArrayList<TempMalfunctionPointBean> getTempMalfunctionPoint() {
        return TempMalfunctionPoint;
    }

}
