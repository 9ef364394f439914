/*
 * Builds the server requests for defects, their remarks and their matters. When asked for its
 * arguments, each request class creates a JsonObject, fills the shared base fields from FulModule
 * and the user, and adds its own fields. The whole object is then sent as one JsonData string.
 * Argument classes collect the fields beforehand, and the method name is chosen per call, often by
 * whether the caller is owner or staff. The report-owner classes at the end only hold state for
 * screens and make no request.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.JsonObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 执修单（缺陷单）的后台请求。每个请求以一个 JsonData 参数送出：共同的基本参数（setBaseArguments）加请求的字段。
 * 业主（AppStaffRole 为 "-1" 或空）与职员调用不同的方法。
 */
public class DefectServerInterface {

    /**
     * Reads the server option, estate, context and language from FulModule on every request.
     * FulModule.init must have been called with an estate, or this dereferences null; user must
     * also be non-null.
     */
    private static void setBaseArguments(JsonObject json, UserInterface user) {
        FulModule module = FulModule.getInstance();
        // Version and ClientType are constants; MasterSecret comes from the configured server
        // option.
        json.addProperty("Version", "1.0.0");
        json.addProperty("MasterSecret", module.getServerOption().getMasterSecret());
        json.addProperty("AppEstateId", module.getEstate().getAppEstateId());
        json.addProperty("DeviceInfo", SysRes.getDeviceInfo(module.getContext()));
        json.addProperty("ClientType", 2);
        // The language code is picked from three constants according to the language mode at this
        // moment.
        json.addProperty("Language", SysRes.chooseContentAccordingToLanguageMode(module.getLanguageMode(), 3, 2, 1));
        json.addProperty("UserId", user.getUserId());
        // The user id and token are read from user each time, so the current login is used.
        json.addProperty("UserToken", user.getUserToken());
    }

    /**
     * The owner side is a null or empty role, or the role "-1"; any other string, such as "3",
     * counts as staff.
     */
    private static boolean isOwner(String appStaffRole) {
        return TextUtils.isEmpty(appStaffRole) || "-1".equals(appStaffRole);
    }

    private static RequestArg[] jsonDataArgs(JsonObject json) {
        // All fields travel as a single form argument; for example, a JsonObject with
        // MalfunctionId "M1" becomes JsonData={...,"MalfunctionId":"M1"}.
        return new RequestArg[]{new RequestArg("JsonData", json.toString())};
    }

    //region 执修单详情

    public static class GetDefectDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
        final String mDefectId;
        final String mAppStaffRole;
        /**
         * The constructor leaves this null; setUser must be called before the request builds its
         * arguments.
         */
        UserInterface mUser;

        /**
         * The role picks the owner or staff method; null and "-1" both give the owner version.
         */
        public GetDefectDetailArg(String defectId, String appStaffRole) {
            mDefectId = defectId;
            mAppStaffRole = appStaffRole;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        @Override
        public String getIdStr() {
            // The defect id is what the base class sees as this argument's identity.
            return mDefectId;
        }
    }

    /**
     * GetMalfunctionDetails（业主）/ StaffGetMalfunctionDetails（职员）：MalfunctionId、AppStaffRole
     */
    public static class GetDefectDetail implements HttpRequestableV2 {
        /**
         * Keeps the argument by reference, so its user only has to be set before the request is
         * sent, not before construction.
         */
        private final GetDefectDetailArg mArg;

        public GetDefectDetail(GetDefectDetailArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            // The base fields go in first, then the request's own keys.
            setBaseArguments(json, mArg.mUser);
            json.addProperty("MalfunctionId", mArg.mDefectId);
            json.addProperty("AppStaffRole", mArg.mAppStaffRole);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "取得执修单详情：MalfunctionId、AppStaffRole";
        }

        @Override
        public String getMethodName() {
            // The same role string decides both the method name here and the AppStaffRole value
            // sent; for example, "-1" calls GetMalfunctionDetails.
            return isOwner(mArg.mAppStaffRole) ? "GetMalfunctionDetails" : "StaffGetMalfunctionDetails";
        }

        @Override
        public String getTypeTag() {
            // Each request class here uses its simple class name as its type tag.
            return GetDefectDetail.class.getSimpleName();
        }
    }
    //endregion

    //region 执修单分页列表

    public static class GetDefectMultiListArg implements BaseBuzObjDataManager.GetBuzObjMultiListArg {
        final String mAppStaffRole;
        final int mSearchStatus;
        /**
         * Fields without the m prefix mirror the JSON keys they are sent under.
         */
        int SearchType;
        /**
         * Filters default to empty strings, so unset ones are still sent as "" rather than left
         * out.
         */
        String Building = "";
        String Floor = "";
        String Unit = "";
        String SubjectMalfunctionClassId = "";
        String IssueMalfunctionClassId = "";
        UserInterface mUser;

        /**
         * @param searchStatus 状态页签送往后台的状态（RepairStateBean.getRepairStateId）
         */
        public GetDefectMultiListArg(String appStaffRole, int searchStatus) {
            // Role and status are fixed for each argument. The other filters can change later
            // through the setters, and the next page request uses the new values because
            // requesters keep this object by reference.
            mAppStaffRole = appStaffRole;
            mSearchStatus = searchStatus;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        /**
         * @param searchType 0 全部，1 按单位与分类
         */
        public void setSearchType(int searchType) {
            SearchType = searchType;
        }

        public void setBuilding(String building) {
            Building = building;
        }

        public void setFloor(String floor) {
            Floor = floor;
        }

        public void setUnit(String unit) {
            Unit = unit;
        }

        public void setSubjectMalfunctionClassId(String subjectMalfunctionClassId) {
            SubjectMalfunctionClassId = subjectMalfunctionClassId;
        }

        public void setIssueMalfunctionClassId(String issueMalfunctionClassId) {
            IssueMalfunctionClassId = issueMalfunctionClassId;
        }
    }

    /**
     * GetMalfunctionList（业主）/ StaffGetMalfunctionList（职员）：按状态、单位与分类分页
     */
    public static class GetMultiDefectList extends MutiPageRequester implements HttpRequestableV2 {
        private final GetDefectMultiListArg mArg;

        public GetMultiDefectList(GetDefectMultiListArg arg) {
            // These are fixed values for the base requester; DefectDataModel sets the page
            // afterwards through setPage.
            super(1L, "");
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mArg.mUser);
            json.addProperty("AppStaffRole", mArg.mAppStaffRole);
            json.addProperty("SearchStatus", mArg.mSearchStatus);
            json.addProperty("SearchType", mArg.SearchType);
            json.addProperty("Building", mArg.Building);
            json.addProperty("Floor", mArg.Floor);
            json.addProperty("Unit", mArg.Unit);
            json.addProperty("SubjectMalfunctionClassId", mArg.SubjectMalfunctionClassId);
            json.addProperty("IssueMalfunctionClassId", mArg.IssueMalfunctionClassId);
            // dtNow and page are inherited from MutiPageRequester and sent as they stand when the
            // arguments are built.
            json.addProperty("CurrentServerTime", dtNow);
            json.addProperty("page", page);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "按状态、单位与分类分页取得执修单：AppStaffRole、SearchStatus、SearchType、Building、Floor、Unit、SubjectMalfunctionClassId、IssueMalfunctionClassId、CurrentServerTime、page";
        }

        @Override
        public String getMethodName() {
            // As with the details request, an empty or "-1" role selects the owner method.
            return isOwner(mArg.mAppStaffRole) ? "GetMalfunctionList" : "StaffGetMalfunctionList";
        }

        @Override
        public String getTypeTag() {
            return GetMultiDefectList.class.getSimpleName();
        }
    }
    //endregion

    //region 更新执修单状态

    /**
     * StaffUpdateMalfunction 的参数：DoType 为操作（见 DefectUpdateStatusOperatorPresenter），其余字段按操作填写
     */
    public static class UpdateDefectArg implements Serializable {
        /**
         * These operation codes are sent as DoType; one argument object can be reused for another
         * operation through setDoType.
         */
        public static final int DO_TYPE_1_SUBMIT_CHECK = 1;
        public static final int DO_TYPE_2_EVALUATE = 2;
        public static final int DO_TYPE_3_PROCESS_COMPLETE = 3;
        public static final int DO_TYPE_4_ACCEPTANCE_THROUGH = 4;
        public static final int DO_TYPE_5_ACCEPTANCE_NOT_THROUGH = 5;
        public static final int DO_TYPE_6_CHECK_THROUGH = 6;
        public static final int DO_TYPE_7_CHECK_NOT_THROUGH = 7;
        public static final int DO_TYPE_8_HAS_FOLLOW = 8;
        public static final int DO_TYPE_9_SIGNATURE = 9;
        public static final int DO_TYPE_10_OWNER_CHECKED_PASSED = 10;
        public static final int DO_TYPE_11_OWNER_CHECKED_NOT_PASSED = 11;

        /**
         * The capitalized fields mirror the JSON keys. Every one is sent whatever the DoType, with
         * unset strings as "", LongItem as false and SubmitKey as 0.
         */
        final String MalfunctionId;
        int DoType;
        String MalfunctionImageIdList = "";
        String Type = "";
        boolean LongItem;
        String LongItemRemark = "";
        String MalfunctionClassIdList = "";
        String LongItemIdList = "";
        String EstimatedDoneTime = "";
        int SubmitKey;
        String Signature = "";

        /**
         * The id is final; DoType and the other fields can change afterwards.
         */
        public UpdateDefectArg(String malfunctionId, int doType) {
            MalfunctionId = malfunctionId;
            DoType = doType;
        }

        public void setDoType(int doType) {
            DoType = doType;
        }

        /**
         * @param matterIdList 所选事项，以英文逗号隔开
         */
        public void setMatterIdList(String matterIdList) {
            // Matter ids go out under the MalfunctionImageIdList key; for example, "11,12" selects
            // two matters.
            MalfunctionImageIdList = matterIdList;
        }

        public void setType(String type) {
            Type = type;
        }

        public void setLongItem(boolean longItem) {
            LongItem = longItem;
        }

        public void setLongItemRemark(String longItemRemark) {
            LongItemRemark = longItemRemark;
        }

        public void setMalfunctionClassIdList(String malfunctionClassIdList) {
            MalfunctionClassIdList = malfunctionClassIdList;
        }

        public void setLongItemIdList(String longItemIdList) {
            LongItemIdList = longItemIdList;
        }

        public void setEstimatedDoneTime(String estimatedDoneTime) {
            EstimatedDoneTime = estimatedDoneTime;
        }

        /**
         * @param submitKey 1 进入单位，2 交锁匙（锁匙箱）
         */
        public void setSubmitKey(int submitKey) {
            SubmitKey = submitKey;
        }

        /**
         * @param signature 签名图片的网址
         */
        public void setSignature(String signature) {
            Signature = signature;
        }
    }

    public static class UpdateDefect implements HttpRequestableV2 {
        private final UserInterface mUser;
        private final boolean mIsOwnerSide;
        private final UpdateDefectArg mArg;

        /**
         * @param isOwnerSide true：业主的操作（UpdateMalfunction），false：职员的操作（StaffUpdateMalfunction）
         */
        public UpdateDefect(UserInterface user, boolean isOwnerSide, UpdateDefectArg arg) {
            mUser = user;
            mIsOwnerSide = isOwnerSide;
            // Keeps arg by reference, so changes made to it before sending are included.
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            // The eleven argument fields are copied in declaration order after the base fields, so
            // a field added to UpdateDefectArg also needs a line here.
            json.addProperty("MalfunctionId", mArg.MalfunctionId);
            json.addProperty("DoType", mArg.DoType);
            json.addProperty("MalfunctionImageIdList", mArg.MalfunctionImageIdList);
            json.addProperty("Type", mArg.Type);
            // LongItem is sent as a JSON boolean, and DoType and SubmitKey as numbers; every other
            // field is a string.
            json.addProperty("LongItem", mArg.LongItem);
            json.addProperty("LongItemRemark", mArg.LongItemRemark);
            json.addProperty("MalfunctionClassIdList", mArg.MalfunctionClassIdList);
            json.addProperty("LongItemIdList", mArg.LongItemIdList);
            json.addProperty("EstimatedDoneTime", mArg.EstimatedDoneTime);
            json.addProperty("SubmitKey", mArg.SubmitKey);
            json.addProperty("Signature", mArg.Signature);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "更新执修单：MalfunctionId、DoType、MalfunctionImageIdList、Type、LongItem、LongItemRemark、MalfunctionClassIdList、LongItemIdList、EstimatedDoneTime、SubmitKey、Signature";
        }

        @Override
        public String getMethodName() {
            // Here the caller chooses the side explicitly, unlike the role-based choice in the
            // detail and list requests.
            return mIsOwnerSide ? "UpdateMalfunction" : "StaffUpdateMalfunction";
        }

        @Override
        public String getTypeTag() {
            return UpdateDefect.class.getSimpleName();
        }
    }
    //endregion

    //region 提交执修单（业主）

    /**
     * 业主提交（或修改）执修单：SubmitKey 1 进入单位，2 交锁匙
     */
    public static class UploadRepairArg implements Serializable {
        /**
         * The id is fixed; only SubmitKey can change after construction.
         */
        final String MalfunctionId;
        int SubmitKey;

        public UploadRepairArg(String malfunctionId, int submitKey) {
            MalfunctionId = malfunctionId;
            SubmitKey = submitKey;
        }

        public String getMalfunctionId() {
            return MalfunctionId;
        }

        public int getSubmitKey() {
            return SubmitKey;
        }

        public void setSubmitKey(int submitKey) {
            SubmitKey = submitKey;
        }
    }

    /**
     * SubmitMalfunction：MalfunctionId、SubmitKey
     */
    public static class UploadRepair implements HttpRequestableV2 {
        private final UserInterface mUser;
        private final UploadRepairArg mArg;

        /**
         * Keeps user and arg by reference, so a SubmitKey changed through setSubmitKey before
         * sending is the one sent.
         */
        public UploadRepair(UserInterface user, UploadRepairArg arg) {
            mUser = user;
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            json.addProperty("MalfunctionId", mArg.MalfunctionId);
            // Only the id and the SubmitKey choice are sent beyond the base fields.
            json.addProperty("SubmitKey", mArg.SubmitKey);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "业主提交执修单：MalfunctionId、SubmitKey（1 进入单位，2 交锁匙）";
        }

        @Override
        public String getMethodName() {
            // Always the owner method, whatever the user's role.
            return "SubmitMalfunction";
        }

        @Override
        public String getTypeTag() {
            return UploadRepair.class.getSimpleName();
        }
    }
    //endregion

    //region 执修单备注

    /**
     * GetMalfunctionRemarkList：MalfunctionId、AppStaffRole
     */
    public static class GetRemarkList implements HttpRequestableV2 {
        private final UserInterface mUser;
        /**
         * The role is sent as a field but does not change the method name.
         */
        private final String mAppStaffRole;
        private final String mDefectId;

        /**
         * All three values are fixed at construction; the user must be non-null when the arguments
         * are built.
         */
        public GetRemarkList(UserInterface user, String appStaffRole, String defectId) {
            mUser = user;
            mAppStaffRole = appStaffRole;
            mDefectId = defectId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            json.addProperty("AppStaffRole", mAppStaffRole);
            // DefectDataManager.getRemarkListObservable parses the reply into RemarkBean items.
            json.addProperty("MalfunctionId", mDefectId);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "取得执修单的备注：MalfunctionId、AppStaffRole";
        }

        @Override
        public String getMethodName() {
            return "GetMalfunctionRemarkList";
        }

        @Override
        public String getTypeTag() {
            return GetRemarkList.class.getSimpleName();
        }
    }

    /**
     * SubmitMalfunctionRemark：MalfunctionId、Remark、ToAll（给所有角色看）、AppStaffRole
     */
    public static class SubmitRemark implements HttpRequestableV2 {
        private final UserInterface mUser;
        private final String mDefectId;
        private final String mRemark;
        private final boolean mToAll;
        private final String mAppStaffRole;

        public SubmitRemark(UserInterface user, String defectId, String remark, boolean toAll, String appStaffRole) {
            mUser = user;
            mDefectId = defectId;
            mRemark = remark;
            mToAll = toAll;
            mAppStaffRole = appStaffRole;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            json.addProperty("MalfunctionId", mDefectId);
            json.addProperty("Remark", mRemark);
            // ToAll is sent as a JSON boolean.
            json.addProperty("ToAll", mToAll);
            json.addProperty("AppStaffRole", mAppStaffRole);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "提交执修单的备注：MalfunctionId、Remark、ToAll、AppStaffRole";
        }

        @Override
        public String getMethodName() {
            // The method name is the same for every role; only the AppStaffRole field differs.
            return "SubmitMalfunctionRemark";
        }

        @Override
        public String getTypeTag() {
            return SubmitRemark.class.getSimpleName();
        }
    }
    //endregion

    //region 事项的留言与修改

    /**
     * SubmitMalfunctionMatterRemark：事项的留言与图片；IsReport 为 true 时是报告业主
     */
    public static class SubmitMatterRemark implements HttpRequestableV2 {
        private final UserInterface mUser;
        private final String mMatterId;
        private final String mRemark;
        /**
         * Kept by reference and joined only when the arguments are built.
         */
        private final ArrayList<String> mImageUrlList;
        private final boolean mIsReport;
        private final String mAppStaffRole;

        public SubmitMatterRemark(UserInterface user, String matterId, String remark, ArrayList<String> imageUrlList,
                                  boolean isReport, String appStaffRole) {
            mUser = user;
            mMatterId = matterId;
            mRemark = remark;
            mImageUrlList = imageUrlList;
            mIsReport = isReport;
            mAppStaffRole = appStaffRole;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            // The matter id goes out under the MalfunctionImageId key.
            json.addProperty("MalfunctionImageId", mMatterId);
            json.addProperty("Remark", mRemark);
            // Joins the URLs with commas: [a.jpg, b.jpg] becomes "a.jpg,b.jpg", and an empty list
            // gives an empty string. The list must not be null.
            json.addProperty("ImageUrlList", TextUtils.join(",", mImageUrlList));
            json.addProperty("IsReport", mIsReport);
            json.addProperty("AppStaffRole", mAppStaffRole);
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "提交事项的留言：MalfunctionImageId、Remark、ImageUrlList（以英文逗号隔开）、IsReport、AppStaffRole";
        }

        @Override
        public String getMethodName() {
            return "SubmitMalfunctionMatterRemark";
        }

        @Override
        public String getTypeTag() {
            return SubmitMatterRemark.class.getSimpleName();
        }
    }

    /**
     * UpdateMalfunctionMatter：改事项的位置（MalfunctionClassId、事项类别与状况）或长期问题（LongLeadItem*）；
     * DoType 1 改位置，2 改长期问题，3 已看过报告
     */
    public static class UpdateMatter implements HttpRequestableV2 {
        public static final int DO_TYPE_1_POSITION_CLASS = 1;
        public static final int DO_TYPE_2_LONG_LEAD_ITEM = 2;
        /**
         * Only these three DoType codes are named; the constructor accepts any int and sends it
         * unchanged.
         */
        public static final int DO_TYPE_3_CHECK_REPORT = 3;

        private final UserInterface mUser;
        private final int mDoType;
        private final String mMatterId;
        /**
         * Holds the extra fields collected by put for the chosen DoType; only string values can be
         * added.
         */
        private final JsonObject mFields = new JsonObject();

        public UpdateMatter(UserInterface user, int doType, String matterId) {
            mUser = user;
            // The matter id and DoType are fixed; only the put fields vary from one request to
            // another.
            mDoType = doType;
            mMatterId = matterId;
        }

        /**
         * Returns this so calls can be chained, as in new UpdateMatter(user, 1,
         * "7").put("MalfunctionClassId", "3"). Putting the same key again keeps the last value.
         */
        public UpdateMatter put(String key, String value) {
            mFields.addProperty(key, value);
            return this;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            JsonObject json = new JsonObject();
            setBaseArguments(json, mUser);
            json.addProperty("DoType", mDoType);
            json.addProperty("MalfunctionImageId", mMatterId);
            // The extra fields are added after DoType and MalfunctionImageId, so a put that uses
            // either key replaces that value in the JSON sent.
            for (String key : mFields.keySet()) {
                json.add(key, mFields.get(key));
            }
            return jsonDataArgs(json);
        }

        @Override
        public String getMethodDescription() {
            return "修改事项：DoType（1 位置，2 长期问题，3 已看过报告）、MalfunctionImageId 及按 DoType 的字段";
        }

        @Override
        public String getMethodName() {
            return "UpdateMalfunctionMatter";
        }

        @Override
        public String getTypeTag() {
            return UpdateMatter.class.getSimpleName();
        }
    }
    //endregion

    //region 报告业主

    /**
     * 报告业主的一张图片：后台的网址，及下载到本地（可标注）的路径
     */
    public static class ReportOwnerImage implements Serializable {
        private final String mImageUrl;
        /**
         * Stays null until setLocalImageUrl is called.
         */
        private String mLocalImageUrl;

        public ReportOwnerImage(String imageUrl) {
            // The server URL is fixed at creation.
            mImageUrl = imageUrl;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getLocalImageUrl() {
            return mLocalImageUrl;
        }

        /**
         * After this call, getImageUrl2SHow4Edit prefers the local path.
         */
        public void setLocalImageUrl(String localImageUrl) {
            mLocalImageUrl = localImageUrl;
        }

        /**
         * @return 要显示或编辑的图片：有本地的（已下载或已标注）时为本地路径，否则为网址
         */
        public String getImageUrl2SHow4Edit() {
            // An empty local path counts as absent: with a local path of "" and URL u.jpg this
            // returns u.jpg, and after setLocalImageUrl("/x.jpg") it returns /x.jpg.
            return TextUtils.isEmpty(mLocalImageUrl) ? mImageUrl : mLocalImageUrl;
        }
    }

    /**
     * 报告业主的内容：说明与所选的图片（在选图、编辑与列表页面之间共用）
     */
    public static class ReportOwnerArg implements Serializable {
        private final String mMatterId;
        /**
         * Starts empty rather than null.
         */
        private String mRemark = "";
        /**
         * Created once and never replaced. getReportOwnerImage hands out this live list, so
         * screens add and remove images on it directly.
         */
        private final ArrayList<ReportOwnerImage> mReportOwnerImage = new ArrayList<>();

        public ReportOwnerArg(String matterId) {
            // Each ReportOwnerArg belongs to one matter, and its id cannot change.
            mMatterId = matterId;
        }

        public String getMatterId() {
            return mMatterId;
        }

        public String getRemark() {
            return mRemark;
        }

        public void setRemark(String remark) {
            // There is no null check, so a null set here is later returned as null.
            mRemark = remark;
        }

        public ArrayList<ReportOwnerImage> getReportOwnerImage() {
            return mReportOwnerImage;
        }
    }
    //endregion
}
