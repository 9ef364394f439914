/*
 * Holds one user's profile, tokens, unit location, permission string and unit, company and parking
 * lists. It exposes them through many module interfaces, so every module reads the same object.
 * Values come in through the constructors or the static copy from a UserHK, and go out through
 * getters, the two UserHK copy methods and commitSave, which hands this object to
 * AppConfiguration. Several fields, such as the unit mappings, permission string and status
 * counters, have no setter here. Many interface methods are fixed stubs that return null, 0, false
 * or a constant array, and their setters discard the argument.
 */
package com.welbelia.basic.pub.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.model.bean.OpenDoorInfoBean;
import com.welbelia.basic.fun.floorplan.model.bean.FloorPlanObjInter;
import com.welbelia.basic.fun.myproperty.model.bean.MyPropertyBean;
import com.welbelia.basic.pc_hk.model.bean.UserHK;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.HandoverV2UserInterface;
import com.welbelia.fun.interestclass.registerrecord.model.bean.CourseUserInterface;
import com.welbelia.fun.l_register_activity.register.model.bean.NewsActivityInter;
import com.welbelia.fun.lease.leaseproduct.model.bean.LeaseUserInterface;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRole;
import com.welbelia.fun.reportRepair.malfunction.model.bean.ReportRepairUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRole;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.mainland.publibs.personalcenter.User;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.LanguageHelper;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Keeps its own UserId, UserName and UserToken fields next to whatever the UserInfo constructor
 * stores, and the overridden getters here read only the local fields.
 */
public class UserBean extends UserInfo implements Serializable,
        UserInterface,
        PageBuzObj,
        User,
        HoaUserInterface,
        LeaseUserInterface,
        FulUserInterface, HoaFulRole,MalfunctionClerk, NewsActivityInter, ReportRepairUserInterface, HandoverV2UserInterface, FloorPlanObjInter, MalfunctionRole, CourseUserInterface, ClubHouseUserInterface {

    ///1:智能面板 2:维修报事 3:易会议
    public static final String APP_PERMISSION_SmartPanel = "1";
    /**
     * Permission codes are compared by isHasPermission against whole comma-separated entries of
     * AppPermission, so "2" matches in "1,2,3" but not in "12".
     */
    public static final String APP_PERMISSION_RepairReport = "2";
    public static final String APP_PERMISSION_EasyMetting = "3";
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Sample";
    private String Gender;
    private String AccessToken;
    private String NickName;
    private String Avatar;
    private String UserId;
    private String UserName;
    private String UserDisplayName;
    private String UserToken;
    private String Alias;
    private String TagsList;
    private String Native_User_Id;
    private String EmailAll;
    private String Email;
    private String Email2;
    private String HomePhone;
    private String MobilePhone;
    private long ResultType;
    private boolean IsOwner;
    private boolean CanReport;
    private boolean CanReportProject;
    private boolean IsSingleBuilding;
    private String Building;
    private String Unit;
    private String Floor;
    /**
     * Top-level status returned by the no-argument getReportProjectStatus; the overload taking a
     * mapping id never reads it and looks in UserUnitMapping instead.
     */
    private int ReportProjectStatus;
    /**
     * Returned as the paging start tag by getStartTag, not by any getter of its own name.
     */
    private String CurrentServerTime;
    private String CICMemberQRCode;
    private long QRCodeEffectiveDuration;

    private String FloorPlan;
    private int HandoverFloorPlanX;
    private int HandoverFloorPlanY;
    private String HandoverFloorPlan;
    private String HouseFloorInfoId;

    private String CompanyName;
    private String CompanyId;
    private String AppEstateId;
    private String EstateNameChi;
    private String EstateNameEng;
    private String EstateNameSimChi;


    private String AndroidUmengAppKey;

    /**
     * Package-private and without setters; read only through the interface getters getDLPEndTime
     * and getMLPEndTime.
     */
    String DLPEndTime;
    String MLPEndTime;

    public boolean isSingleBuilding() {
        return IsSingleBuilding;
    }

    public void setSingleBuilding(boolean singleBuilding) {
        IsSingleBuilding = singleBuilding;
    }

    public String getAndroidUmengAppKey() {
        return AndroidUmengAppKey;
    }

    public void setAndroidUmengAppKey(String androidUmengAppKey) {
        AndroidUmengAppKey = androidUmengAppKey;
    }

    public String getAppEstateId() {
        return AppEstateId;
    }

    public void setAppEstateId(String appEstateId) {
        AppEstateId = appEstateId;
    }

    /**
     * Copies field by field from a UserHK; reportProjectStatus is fixed at 0, and Email2,
     * EmailAll, Gender, permissions and all lists are left at their defaults. A null hk throws at
     * the first getter call.
     */
    public static UserBean newInstance(UserHK hk) {
        UserBean bean = new UserBean(hk.getUserId(), hk.getUserToken(), hk.getUserName(), hk.getAlias(), hk.getTagsList(), hk.getNative_User_Id(),
                hk.getNickName(), hk.getAvatar(), hk.getUserDisplayName(), hk.getEmail(), hk.getHomePhone(), hk.getMobilePhone(), hk.getResultType(),
                hk.isOwner(), hk.isCanReport(), hk.isCanReportProject(), hk.getBuilding(), hk.getUnit(), hk.getFloor(), 0);
        return bean;
    }

    public UserBean(String userId, String userToken, String userName, String alias, String tagsList, String native_User_Id,
                    String nickName, String avatar, String userDisplayName, String email, String homePhone, String mobilePhone, long resultType,
                    boolean isOwner, boolean canReport, boolean canReportProject, String building, String unit, String floor, int reportProjectStatus) {
        // Passes userName as the last three superclass arguments, while the five-argument
        // constructor passes alias and tagsList in those places.
        super(userId, userToken, userName, userName, userName);

        UserId = userId;
        UserName = userName;
        UserToken = userToken;

        Alias = alias;
        TagsList = tagsList;
        Native_User_Id = native_User_Id;
        NickName = nickName;
        Avatar = avatar;
        UserDisplayName = userDisplayName;
        Email = email;
        HomePhone = homePhone;
        MobilePhone = mobilePhone;
        ResultType = resultType;
        IsOwner = isOwner;
        CanReport = canReport;
        CanReportProject = canReportProject;
        Building = building;
        Unit = unit;
        Floor = floor;
        ReportProjectStatus = reportProjectStatus;
    }

    /**
     * Leaves every field at its default, so isVisitor is true until UserId, UserName or UserToken
     * is set.
     */
    public UserBean() {
    }

    /**
     * Only the superclass receives these values; this class's UserId, UserName and UserToken stay
     * null, so getUserId returns null and isVisitor returns true for a bean built this way.
     */
    public UserBean(String userId, String userToken, String userName, String alias, String tagsList) {
        super(userId, userToken, userName, alias, tagsList);
    }

    @Override
    public String[] getAppStaffPermission() {
        // Always an empty array, while the HoaFul and HandoverV2 variants below always return the
        // single entry "-1".
        return new String[0];
    }

    @Override
    public String[] getHoaFulAppStaffPermission() {
        return new String[]{"-1"};
    }

    @Override
    public String[] getHandoverV2AppStaffPermission() {
        return new String[]{"-1"};
    }

    public ArrayList<OpenDoorInfoBean> getUserOpenDoorPermission() {
        // Returns the stored list itself, or null when nothing filled it; no setter exists in this
        // class.
        return OpenDoorInfoEntity;
    }

    @Override
    public String getRoleId() {
        // The role id is the user id, so both come from the same field.
        return UserId;
    }

    /**
     * None of these four counters has a setter here; after any constructor in this class they stay
     * 0.
     */
    private int AddMatterStatus;
    private int DetailsAddMatterStatus;
    private int MatterStatus;
    private int CanHandoverHouseBook;


    @Override
    public int getReportProjectStatus() {
        return ReportProjectStatus;
    }

    @Override
    public int getAddMatterStatus() {
        return AddMatterStatus;
    }

    @Override
    public int getDetailsAddMatterStatus() {
        return DetailsAddMatterStatus;
    }

    @Override
    public int getMatterStatus() {
        return MatterStatus;
    }

    @Override
    public int getCanHandoverHouseBook() {
        return CanHandoverHouseBook;
    }

    @Override
    public ArrayList<HoaParkingPlaceBean> getParkingPlaceList() {
        // Returns the same list as getCarParkingSpaceInfo, so a change through either getter shows
        // in both.
        return CarParkingSpaceInfo;
    }

    @Override
    public String getFloorPlan() {
        return FloorPlan;
    }

    @Override
    public String getDLPEndTime() {
        return DLPEndTime;
    }

    @Override
    public String getMLPEndTime() {
        return MLPEndTime;
    }

    /**
     * Status of the unit mapping with the given id; 3 for user type 2 or when no mapping matches.
     */
    public int getReportProjectStatus(String userUnitMappingId) {
        // User type 2 short-circuits to 3 before the list is read. Example: with mappings "A"
        // (status 1) and "B" (status 0), the id "B" gives 0 and "C" gives 3. The first matching id
        // wins, a null argument matches nothing, and a mapping whose own id is null throws when it
        // is reached.
        if (UserType == 2) {
            return 3;
        }
        if (UserUnitMapping == null) {
            return 3;
        }
        for (UserUnitMapping info : UserUnitMapping) {
            if (info.getUserUnitMappingId().equals(userUnitMappingId)) {
                return info.getReportProjectStatus();
            }
        }
        return 3;
    }

    @Override
    public int getUserType() {
        return UserType;
    }

    /**
     * Tenant is 1 here, while getReportProjectStatus special-cases type 2; the two values are not
     * interchangeable.
     */
    public static final int USER_TYPE_Tenant = 1;

    /**
     * setUserType ignores its argument, so no method in this class writes this field and it stays
     * 0 after any constructor here.
     */
    private int UserType;


    @Override
    public String getAvator() {
        // Reads the same Avatar field as getAvatar; the two spellings are aliases.
        return Avatar;
    }

    @Override
    public void setAvator(String avator) {
        Avatar = avator;
    }

    private String mPassword;

    /**
     * Paging state required by PageBuzObj; nothing else in this class reads it.
     */
    private int mPagination;
    private int mRowNumber;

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
    public String getGender() {
        return Gender;
    }

    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return UserId;
    }

    @Override
    public String getTel() {
        return MobilePhone;
    }

    @Override
    public String getFirstName() {
        // Both first and last name return UserName unchanged, so a caller joining them gets the
        // name twice.
        return UserName;
    }

    @Override
    public String getLastName() {
        return UserName;
    }

    @Override
    public String getUserId() {
        return UserId;
    }

    @Override
    public String getUserName() {
        return UserName;
    }

    @Override
    public String getUserToken() {
        return UserToken;
    }

    private String HandoverTips;
    /**
     * AccessToken
     */
    public String getAccessToken() {
        return AccessToken;
    }
    public void setAccessToken(String accessToken) {
        AccessToken = accessToken;
    }
    public String getAlias() {
        return Alias;
    }

    public String getTagsList() {
        return TagsList;
    }

    public String getNative_User_Id() {
        return Native_User_Id;
    }

    @Override
    public String getNickName() {
        return NickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getUserDisplayName() {
        return UserDisplayName;
    }

    public String getEmailAll() {
        return EmailAll;
    }

    @Override
    public String getEmail() {
        return Email;
    }

    @Override
    public String getEmail2() {
        return Email2;
    }


    public String getHomePhone() {
        return HomePhone;
    }

    @Override
    public String getMobilePhone() {
        return MobilePhone;
    }

    public long getResultType() {
        return ResultType;
    }

    public boolean isOwner() {
        return IsOwner;
    }

    public boolean isCanReport() {
        return CanReport;
    }

    @Override
    public boolean isVisitor() {
        // Requires all three parts: an empty or null UserId with both UserName and UserToken null.
        // An empty UserId with a non-null token is not a visitor.
        return TextUtils.isEmpty(UserId) && UserName == null && UserToken == null;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public void setEmail2(String email2) {
        Email2 = email2;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public boolean isCanReportProject() {
        return CanReportProject;
    }

    @Override
    public String getBuilding() {
        // Null and empty both become "", so callers never see null here. The UserHK copies
        // therefore receive "", while getDefaultUnitData reads the raw fields and can pass null.
        return TextUtils.isEmpty(Building) ? "" : Building;
    }

    @Override
    public String getUnit() {
        return TextUtils.isEmpty(Unit) ? "" : Unit;
    }

    @Override
    public String getFloor() {
        return TextUtils.isEmpty(Floor) ? "" : Floor;
    }

    @Override
    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    @Override
    public void setUserToken(String userToken) {
        UserToken = userToken;
    }

    @Override
    public String getUserName8LanguageMode(Locale language) {
        // Locale.equals needs an exact match: Locale.ENGLISH has no country, so en_US falls
        // through to UserDisplayName, and only zh_CN matches SIMPLIFIED_CHINESE.
        if (language.equals(Locale.ENGLISH)) {
            return UserEngDisplayName;
        }
        if (language.equals(Locale.SIMPLIFIED_CHINESE)) {
            return UserSimChiDisplayName;
        }
        return UserDisplayName;
    }

    @Override
    public void setUserName8LanguageMode(Locale language, String name) {
        // Ignores the language and writes UserName, whereas the matching getter reads the
        // display-name fields, so the value set here is read back through getUserName.
        UserName = name;
    }

    @Override
    public String getNickName8LanguageMode(Locale language) {
        // Ignores the language and uses UserDisplayName, not NickName, for both the get and set of
        // the language-mode nick name.
        return UserDisplayName;
    }

    @Override
    public void setNickName8LanguageMode(Locale language, String name) {
        UserDisplayName = name;
    }

    @Override
    public String getPassword() {
        return this.mPassword;
    }

    @Override
    public void setPassword(String password) {
        this.mPassword = password;
    }

    public void setGender(String gender) {
        Gender = gender;
    }

    private String UserSimChiDisplayName;
    private String UserEngDisplayName;

    public String getUserSimChiDisplayName() {
        return UserSimChiDisplayName;
    }

    public void setUserSimChiDisplayName(String userSimChiDisplayName) {
        UserSimChiDisplayName = userSimChiDisplayName;
    }

    public String getUserEngDisplayName() {
        return UserEngDisplayName;
    }

    public void setUserEngDisplayName(String userEngDisplayName) {
        UserEngDisplayName = userEngDisplayName;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setTagsList(String tagsList) {
        TagsList = tagsList;
    }

    public void setNative_User_Id(String native_User_Id) {
        Native_User_Id = native_User_Id;
    }

    @Override
    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setUserDisplayName(String userDisplayName) {
        UserDisplayName = userDisplayName;
    }

    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public void setResultType(long resultType) {
        ResultType = resultType;
    }

    public void setOwner(boolean owner) {
        IsOwner = owner;
    }

    public void setCanReport(boolean canReport) {
        CanReport = canReport;
    }

    public void setCanReportProject(boolean canReportProject) {
        CanReportProject = canReportProject;
    }

    @Override
    public UserBean setBuilding(String building) {
        Building = building;
        return this;
    }

    @Override
    public UserBean setUnit(String unit) {
        Unit = unit;
        return this;
    }

    @Override
    public boolean commitSave() {
        // setUserLoginBean must run before commitSave so that this bean is the one committed; the
        // method returns true whatever the commit does.
        AppConfiguration.getInstance()
                .setUserLoginBean(this)
                .commitSave();
        return true;
    }

    @Override
    public UserBean setFloor(String floor) {
        Floor = floor;
        return this;
    }




    public static UserHK newUserHKInstance(UserBean userBean) {
        // UserHK takes its arguments in a different order from newInstance (email, mobile and
        // avatar come early), so keep both lists aligned when fields are added. Building, unit and
        // floor pass through the normalising getters and arrive as "" rather than null.
        UserHK userHK = new UserHK(userBean.getUserId(), userBean.getUserToken(), userBean.getUserName(), userBean.getEmail(),
                userBean.getMobilePhone(), userBean.getAvatar(), userBean.getAlias(), userBean.getTagsList(),
                userBean.getNative_User_Id(), userBean.getNickName(), userBean.getUserDisplayName(), userBean.getHomePhone(),
                userBean.getResultType(), userBean.isOwner(), userBean.isCanReport(), userBean.isCanReportProject(),
                userBean.getBuilding(), userBean.getUnit(), userBean.getFloor());
        return userHK;
    }
    public static com.welbelia.hkUtils.pc_hk.model.bean.UserHK newUserHKInstanceVj(UserBean userBean) {
        // Same copy as newUserHKInstance, targeting the UserHK class of the hkUtils package with
        // the identical argument order.
        com.welbelia.hkUtils.pc_hk.model.bean.UserHK userHK = new com.welbelia.hkUtils.pc_hk.model.bean.UserHK(userBean.getUserId(), userBean.getUserToken(), userBean.getUserName(), userBean.getEmail(),
                userBean.getMobilePhone(), userBean.getAvatar(), userBean.getAlias(), userBean.getTagsList(),
                userBean.getNative_User_Id(), userBean.getNickName(), userBean.getUserDisplayName(), userBean.getHomePhone(),
                userBean.getResultType(), userBean.isOwner(), userBean.isCanReport(), userBean.isCanReportProject(),
                userBean.getBuilding(), userBean.getUnit(), userBean.getFloor());
        return userHK;
    }


    /**
     * 车位相关信息
     */
    ArrayList<HoaParkingPlaceBean> CarParkingSpaceInfo;
    public ArrayList<HoaParkingPlaceBean> getCarParkingSpaceInfo() {
        return CarParkingSpaceInfo;
    }

    /**
     * 权限 list
     */
    private String AppPermission;

    /**
     * Re-splits on each call. A null AppPermission throws inside the try and yields an empty
     * array; "" yields one empty entry; spaces are kept, so "1, 2" gives " 2", which does not
     * match "2"; trailing empty entries such as in "1,2," are dropped by split.
     */
    public String[] getAppPermission() {
        try {
            return AppPermission.split(",");
        } catch (Exception e) {
            return new String[0];
        }
    }

    /**
     * 判断用户权限
     */
    public boolean isHasPermission(String permission) {
        // With no entries the loop is skipped and the result is false even for a null permission;
        // with entries, a null permission throws on equals.
        for (String s : getAppPermission()) {
            if (permission.equals(s)) {
                return true;
            }
        }
        return false;
    }



    @Override
    public String getMalfunctionRoleType() {
        // Fixed at "Tenant" regardless of UserType.
        return "Tenant";
    }
    public String getCompanyId() {
        return CompanyId;
    }

    public String getHandoverTips() {
        return HandoverTips;
    }


    /**
     * The field shares its name with the inner class; in the loop of getReportProjectStatus the
     * type position names the class and the expression position names this field.
     */
    private ArrayList<UserUnitMapping> UserUnitMapping;

    public ArrayList<UserUnitMapping> getUserUnitMapping() {
        return UserUnitMapping;
    }

    private ArrayList<CompanyUnitMapping> CompanyUnitMapping;

    public ArrayList<CompanyUnitMapping> getCompanyUnitMapping() {
        return CompanyUnitMapping;
    }

    @Override
    public int getHandoverFloorPlanX() {
        return HandoverFloorPlanX;
    }

    @Override
    public int getHandoverFloorPlanY() {
        return HandoverFloorPlanY;
    }
    @Override
    public String getHandoverFloorPlan() {
        return HandoverFloorPlan;
    }

    @Override
    public String getHouseFloorInfoId() {
        return HouseFloorInfoId;
    }
    @Override
    public String getCompanyName() {
        return CompanyName;
    }


    @Override
    public BigDecimal getLaborUnitPrice() {
        // Always null; callers of this interface method must handle that.
        return null;
    }

    /**
     * A non-static inner class, so each instance carries a reference to its enclosing UserBean,
     * and serializing one also serializes that UserBean. No fields have setters.
     */
    public class UserUnitMapping implements Serializable {
        private String UserUnitMappingId;
        public String getUserUnitMappingId() {
            return UserUnitMappingId;
        }


        private String UserId;
        public String getUserId() {
            return UserId;
        }

        private String Building;
        public String getBuilding() {
            return Building;
        }

        private String Floor;
        public String getFloor() {
            return Floor;
        }

        private String Unit;
        public String getUnit() {
            return Unit;
        }

        /**
         * 查看房屋平面圖
         */
        private String FloorPlan;
        public String getFloorPlan() {
            return FloorPlan;
        }

        /**
         * A String here, while the top-level CanHandoverHouseBook is an int; values do not move
         * between the two in this class.
         */
        private String CanHandoverHouseBook;
        public String getCanHandoverHouseBook() {
            return CanHandoverHouseBook;
        }

        private String IsBooked;
        public String getIsBooked() {
            return IsBooked;
        }

        private String HandoverHouseRecordId;
        public String getHandoverHouseRecordId() {
            return HandoverHouseRecordId;
        }

        private int ReportProjectStatus;
        public int getReportProjectStatus() {
            return ReportProjectStatus;
        }

        /**
         * A String as well, unlike the int AddMatterStatus at the top level.
         */
        private String AddMatterStatus;
        public String getAddMatterStatus() {
            return AddMatterStatus;
        }

    /**
     * 装修状态
     */
        private String MatterStatus;
        public String getMatterStatus() {
            return MatterStatus;
        }

        /**
         * 距装修截止日期剩余天数
         */
        private String DaysRemaining;
        public String getDaysRemaining() {
            return DaysRemaining;
        }

        /**
         * Holds the inner CarParkingSpaceInfo type, not the HoaParkingPlaceBean list that the
         * outer field of the same name holds.
         */
        private ArrayList<CarParkingSpaceInfo> CarParkingSpaceInfo;
        public ArrayList<CarParkingSpaceInfo> getCarParkingSpaceInfo() {
            return CarParkingSpaceInfo;
        }
    }

    /**
     * A non-static inner class like UserUnitMapping, tying each company-to-unit entry to its
     * enclosing UserBean; the fields have getters only.
     */
    public class CompanyUnitMapping implements Serializable {
        private String CompanyUnitMappingId;
        public String getCompanyUnitMappingId() {
            return CompanyUnitMappingId;
        }

        private String CompanyId;
        public String getCompanyId() {
            return CompanyId;
        }

        private String Building;
        public String getBuilding() {
            return Building;
        }

        private String Floor;
        public String getFloor() {
            return Floor;
        }

        private String Unit;
        public String getUnit() {
            return Unit;
        }
    }

    /**
     * Its name matches the outer field holding HoaParkingPlaceBean items; only the list inside
     * UserUnitMapping uses this class.
     */
    public class CarParkingSpaceInfo implements Serializable {
        private String CarParkingSpaceInfoId;
        public String getCarParkingSpaceInfoId() {
            return CarParkingSpaceInfoId;
        }


        /**
         * 车位楼层
         */
        private String CarParkingFloor;
        public String getCarParkingFloor() {
            return CarParkingFloor;
        }

        /**
         * 车位编号
         */
        private String SpaceNo;

        public String getSpaceNo() {
            return SpaceNo;
        }

        private String CarParkingSpaceFloorPlan;
        public String getCarParkingSpaceFloorPlan() {
            return CarParkingSpaceFloorPlan;
        }
    }

    @Override
    public int getPositionType() {
        // Fixed at 0.
        return 0;
    }

    public String getCICMemberQRCode() {
        return CICMemberQRCode;
    }

    public long getQRCodeEffectiveDuration() {
        return QRCodeEffectiveDuration;
    }

    private String CICMemberInfo;

    public String getCICMemberInfo() {
        return CICMemberInfo;
    }

    ArrayList<OpenDoorInfoBean> OpenDoorInfoEntity;

    ArrayList<MyPropertyBean> DefaultUnitData;

    public ArrayList<MyPropertyBean> getDefaultUnitData() {
        // When the stored list is null, a new one-element list is built from the raw Building,
        // Unit and Floor fields, which may be null, and is not stored back. Items added to that
        // returned list are therefore lost on the next call. A stored list is returned itself.
        ArrayList<MyPropertyBean> list = DefaultUnitData;
        if (list == null) {
            list = new ArrayList<>();
            list.add(new MyPropertyBean("", Building, Unit, Floor, "", "1", "", "", true, IsSingleBuilding));
        }
        return list;
    }

    public String getEstateName() {
        // The language is read from MMKVHelper on each call, so the result follows later language
        // changes. The English name fills both of the last two arguments.
        Locale locale = MMKVHelper.getCurrentLanguage();
        String simple = EstateNameSimChi;
        String tra = EstateNameChi;
        String eng = EstateNameEng;
        return LanguageHelper.chooseContentAccordingToLanguageMode(locale, simple, tra, eng, eng);
    }

    @Override
    public String toString() {
        // Prints only UserName, so tokens, password and contact data do not appear in the string
        // form.
        return "{ UserName='" + UserName + "'}";
    }

    @Override
    public String getAddress8LanguageMode(Locale language) {
        // This and the getters below return fixed null, 0 or false values, and their paired
        // setters discard the argument, so a set is never read back.
        return null;
    }

    @Override
    public String getAppUserChiName() {
        return null;
    }

    @Override
    public void setAddress8LanguageMode(Locale language, String address) {

    }

    @Override
    public void setAppUserChiName(String appUserChiName) {

    }

    /**
     * Discards the value, which is why UserType keeps whatever it already holds.
     */
    @Override
    public void setUserType(int userType) {

    }

    /**
     * A no-op; isVisitor is always derived from UserId, UserName and UserToken instead.
     */
    @Override
    public void setIsVisitor(boolean isVisitor) {
    }

    @Override
    public long getGroupId() {
        return 0;
    }

    @Override
    public void setGroupId(long groupId) {

    }

    @Override
    public String getIdCard() {
        return null;
    }

    @Override
    public void setIdCard(String idCard) {

    }

    @Override
    public String getLastLoginTime() {
        return null;
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {

    }

    @Override
    public String getVerifiedEstateIdList() {
        return null;
    }

    @Override
    public void setVerifiedEstateIdList(String verifiedEstateIdList) {

    }

    @Override
    public boolean isManager() {
        return false;
    }

    @Override
    public boolean isHasPayPwd() {
        // Always false, and setHasPayPwd and setPayPassword below store nothing, so getPayPassword
        // stays null.
        return false;
    }

    @Override
    public void setHasPayPwd(boolean hasPayPwd) {

    }

    @Override
    public void setPayPassword(String password) {

    }

    @Override
    public String getPayPassword() {
        return null;
    }
}
