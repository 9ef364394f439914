/*
 * Holds a flat set of per-site settings: feature presence flags, open flags, coming-soon texts,
 * icon and image URLs, style strings, names, phone numbers and a few counts. It exposes them
 * through plain getters and setters with no validation and no logic that links one field to
 * another. It also implements PageBuzObj, so the same object can travel in paged lists. Pagination
 * and row number live in their own fields, the start tag is the server time string, and the id
 * string is SettingInfoId. No call order is needed: a fresh instance answers every getter at once
 * with null, false or 0, except where a getter substitutes "". All fields are non-transient
 * instance fields, so standard Java serialization carries the paging state together with the
 * settings.
 */
package com.welbelia.basic.fun.settinginfo.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;

import java.io.Serializable;

public class SettingInfoBean implements PageBuzObj, Serializable {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_SettingInfo";
    /**
     * Declared apart from the boolean groups below but behaves like them: false until
     * setVisitorRegisterIsDel is called, and returned exactly as stored.
     */
    private boolean VisitorRegisterIsDel;

    /**
     * The getter keeps the "is" prefix and the setter drops it (setVideoCall), so bean
     * introspection sees one property named "videoCall".
     */
    private boolean isVideoCall;

    public boolean isVideoCall() {
        return isVideoCall;
    }

    public void setVideoCall(boolean videoCall) {
        isVideoCall = videoCall;
    }

    private String CICMemberImage;

    /**
     * Two style strings share one declaration; their getters return the raw value, so a bean that
     * never received them yields null rather than the "" the icon URL getters give.
     */
    private String SidebarBgCss, NavigationBarAppCss;

    public boolean isSingleBuilding() {
        return IsSingleBuilding;
    }

    public void setSingleBuilding(boolean singleBuilding) {
        IsSingleBuilding = singleBuilding;
    }

    private boolean IsSingleBuilding;

    /**
     * Plain int with no range check; a negative or zero value passed to the setter comes back
     * unchanged, and a fresh bean returns 0.
     */
    public int getNumberPeers() {
        return NumberPeers;
    }

    public void setNumberPeers(int numberPeers) {
        NumberPeers = numberPeers;
    }

    private int NumberPeers;

    /**
     * Same rules as NumberPeers: stored as given, 0 by default, nothing here compares it against
     * any list size.
     */
    public int getMaxFollowUpCheckList() {
        return MaxFollowUpCheckList;
    }

    public void setMaxFollowUpCheckList(int maxFollowUpCheckList) {
        MaxFollowUpCheckList = maxFollowUpCheckList;
    }

    private int MaxFollowUpCheckList;

    /**
     * Icon URLs have getters but no setters in this class. Every one of these getters maps null to
     * "", so on a fresh bean getNoticeIconUrl() returns "" with length 0 and callers need no null
     * check.
     */
    private String
            NoticeIconUrl,
            ClubNoticeIconUrl,
            IntercomIconUrl,
            ParcelDeliveryIconUrl,
            CourseIconUrl,
            TradePlatformIconUrl,
            EnquiryIconUrl,
            OpenDoorIconUrl,
            BorrowAndReturnIconUrl,
            ElectronicFormIconUrl,
            VisitorRegisterIconUrl;

    public boolean isVisitorRegisterIsDel() {
        return VisitorRegisterIsDel;
    }

    public void setVisitorRegisterIsDel(boolean visitorRegisterIsDel) {
        VisitorRegisterIsDel = visitorRegisterIsDel;
    }

    private String ClubhouseIconUrl;

    public String getNavigationBarAppCss() {
        return NavigationBarAppCss;
    }

    public void setNavigationBarAppCss(String navigationBarAppCss) {
        NavigationBarAppCss = navigationBarAppCss;
    }

    public String getSidebarBgCss() {
        return SidebarBgCss;
    }

    public void setSidebarBgCss(String sidebarBgCss) {
        SidebarBgCss = sidebarBgCss;
    }

    /**
     * The substitution happens on each read only; the field itself stays null, so serialization
     * still writes null for it.
     */
    public String getNoticeIconUrl() {
        return NoticeIconUrl == null ? "" : NoticeIconUrl;
    }

    public String getClubNoticeIconUrl() {
        return ClubNoticeIconUrl == null ? "" : ClubNoticeIconUrl;
    }

    public String getIntercomIconUrl() {
        return IntercomIconUrl == null ? "" : IntercomIconUrl;
    }

    public String getParcelDeliveryIconUrl() {
        return ParcelDeliveryIconUrl == null ? "" : ParcelDeliveryIconUrl;
    }

    public String getCourseIconUrl() {
        return CourseIconUrl == null ? "" : CourseIconUrl;
    }

    public String getTradePlatformIconUrl() {
        return TradePlatformIconUrl == null ? "" : TradePlatformIconUrl;
    }

    public String getEnquiryIconUrl() {
        return EnquiryIconUrl == null ? "" : EnquiryIconUrl;
    }

    public String getBorrowAndReturnIconUrl() {
        return BorrowAndReturnIconUrl == null ? "" : BorrowAndReturnIconUrl;
    }

    public String getOpenDoorIconUrl() {
        return OpenDoorIconUrl == null ? "" : OpenDoorIconUrl;
    }

    public String getElectronicFormIconUrl() {
        return ElectronicFormIconUrl == null ? "" : ElectronicFormIconUrl;
    }

    public String getVisitorRegisterIconUrl() {
        return VisitorRegisterIconUrl == null ? "" : VisitorRegisterIconUrl;
    }

    public String getClubhouseIconUrl() {
        return ClubhouseIconUrl == null ? "" : ClubhouseIconUrl;
    }

    /**
     * HasElectronicForm and IsOpen_ElectronicForm have read accessors only; they cannot be changed
     * through any method in this class.
     */
    public boolean isHasElectronicForm() {
        return HasElectronicForm;
    }

    public boolean isOpen_ElectronicForm() {
        return IsOpen_ElectronicForm;
    }

    /**
     * Only three coming-soon getters map null to "": ElectronicForm, Intercom and ParcelDelivery.
     * The rest, starting with getNoticeComingSoon below, return the field as is and can return
     * null.
     */
    public String getElectronicFormComingSoon() {
        return ElectronicFormComingSoon == null ? "" : ElectronicFormComingSoon;
    }

    /**
     * A fresh bean returns null here, not "", and no setter exists for this field.
     */
    public String getNoticeComingSoon() {
        return NoticeComingSoon;
    }

    public boolean isOpen_Notice() {
        return IsOpen_Notice;
    }

    public boolean isHasHandOverService() {
        return HasHandOverService;
    }

    public void setHasHandOverService(boolean hasHandOverService) {
        HasHandOverService = hasHandOverService;
    }

    public boolean isOpen_HandOverService() {
        return IsOpen_HandOverService;
    }

    public void setOpen_HandOverService(boolean open_HandOverService) {
        IsOpen_HandOverService = open_HandOverService;
    }

    public boolean isOpen_FollowUpCheckList() {
        return IsOpen_FollowUpCheckList;
    }

    public String getFollowUpCheckListComingSoon() {
        return FollowUpCheckListComingSoon;
    }

    public boolean isHasFollowUpCheckList() {
        return HasFollowUpCheckList;
    }

    public void setHasFollowUpCheckList(boolean hasFollowUpCheckList) {
        HasFollowUpCheckList = hasFollowUpCheckList;
    }

    public boolean isHasIntercom() {
        return HasIntercom;
    }

    /**
     * The getter follows the field name (IntercomIsOpening) instead of the IsOpen_ pattern, so
     * both spellings must be searched when changing open flags; ParcelDeliveryIsOpening and
     * ClubhouseIsOpening follow the same pattern.
     */
    public boolean isIntercomIsOpening() {
        return IntercomIsOpening;
    }

    public String getIntercomComingSoon() {
        return IntercomComingSoon == null ? "" : IntercomComingSoon;
    }

    public boolean isHasParcelDelivery() {
        return HasParcelDelivery;
    }

    public boolean isParcelDeliveryIsOpening() {
        return ParcelDeliveryIsOpening;
    }

    public String getParcelDeliveryComingSoon() {
        return ParcelDeliveryComingSoon == null ? "" : ParcelDeliveryComingSoon;
    }

    public boolean isOpen_EProperty() {
        return IsOpen_EProperty;
    }

    /**
     * Returns the raw string, so the value is null unless the field was filled; no setter exists
     * for it.
     */
    public String getFacilityBgImageUrl() {
        return FacilityBgImageUrl;
    }

    public String getClubhouseComingSoon() {
        return ClubhouseComingSoon;
    }

    public void setClubhouseComingSoon(String clubhouseComingSoon) {
        ClubhouseComingSoon = clubhouseComingSoon;
    }

    public String getOpenDoorComingSoon() {
        return OpenDoorComingSoon;
    }

    public void setOpenDoorComingSoon(String openDoorComingSoon) {
        OpenDoorComingSoon = openDoorComingSoon;
    }

    public String getHandOverServiceComingSoon() {
        return HandOverServiceComingSoon;
    }

    public void setHandOverServiceComingSoon(String handOverServiceComingSoon) {
        HandOverServiceComingSoon = handOverServiceComingSoon;
    }

    public boolean isHasReportRepair() {
        return HasReportRepair;
    }

    public void setHasReportRepair(boolean hasReportRepair) {
        HasReportRepair = hasReportRepair;
    }

    public String getReportRepairComingSoon() {
        return ReportRepairComingSoon;
    }

    public void setReportRepairComingSoon(String reportRepairComingSoon) {
        ReportRepairComingSoon = reportRepairComingSoon;
    }

    /**
     * Presence flags, all false until set. Several of them, such as HasClubNotice and
     * HasElectronicForm, have getters but no setters here. Further presence flags are declared
     * individually lower down (HasStartImage, HasClubhouse, HasOpenDoor, HasEnquiry, HasCourse).
     * EnableCIC shares this declaration even though it lacks the Has prefix.
     */
    private boolean

            HasEProperty,
            HasTradePlatform,
            HasElectronicForm,
            HasFollowUpCheckList,
            HasHandOverService,
            HasVisitorRegister,
            HasIntercom,
            HasParcelDelivery,
            HasClubNotice,
            HasNotice,
            HasBorrowAndReturn,
            HasCICMemberQRCode,
            HasReportRepair,
            EnableCIC;

    /**
     * Open-state flags, false by default. In this group only IsOpen_HandOverService has a setter;
     * the other six can only be read through methods.
     */
    private boolean
            IsOpen_ElectronicForm,
            IsOpen_Notice,
            IsOpen_HandOverService,
            IsOpen_FollowUpCheckList,
            IsOpen_EProperty,
            IntercomIsOpening,
            ParcelDeliveryIsOpening;


    /**
     * VRPassType defaults to 0 and its setter checks no range. VRRequiredField is likewise kept as
     * the raw string it was given.
     */
    private int VRPassType;
    private String VRRequiredField;

    /**
     * Set only by the two-argument constructor, with no setter. getIdStr hands it to the
     * PageBuzObj side, so a bean built any other way reports a null id.
     */
    private String SettingInfoId;

    public String getName() {
        return Name;
    }

    private String Name;

    /**
     * Also returned by getStartTag, so this one string serves both as server time and as the
     * paging start tag; it has no setter here.
     */
    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    private String CurrentServerTime;

    public String getSettingInfoId() {
        return SettingInfoId;
    }

    /**
     * Leaves every field at its Java default: references null, booleans false, ints 0.
     */
    public SettingInfoBean() {
    }

    /**
     * Assigns only id and name; every other field keeps its default, e.g. isHasNotice() is false
     * and getNoticeIconUrl() is "".
     */
    public SettingInfoBean(String settingInfoId, String name) {
        this.SettingInfoId = settingInfoId;
        this.Name = name;
    }

    /**
     * Builds the bean through the no-argument constructor, so SettingInfoId and Name are null and
     * getIdStr() returns null until a value arrives by other means.
     */
    public static SettingInfoBean newAdditionInstance() {
        return new SettingInfoBean();
    }

    /**
     * Paging state required by PageBuzObj, kept apart from the settings data; both ints start at
     * 0, so setPagination(2) followed by getPagination() returns 2.
     */
    private int mPagination, mRowNumber;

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

    /**
     * Changing CurrentServerTime changes what paging code receives as the start tag; the two
     * cannot differ.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }

    /**
     * Returns the same field as getSettingInfoId, so both accessors always agree.
     */
    @Override
    public String getIdStr() {
        return SettingInfoId;
    }

    /**
     * Start image flag and URL are independent: setting HasStartImage true does not require or
     * check StartImage, which may still be null.
     */
    public boolean isHasStartImage() {
        return HasStartImage;
    }

    public void setHasStartImage(boolean hasStartImage) {
        HasStartImage = hasStartImage;
    }

    private boolean HasStartImage;

    public String getStartImage() {
        return StartImage;
    }

    public void setStartImage(String startImage) {
        StartImage = startImage;
    }

    private String StartImage;

    /**
     * Phone strings are stored and returned unchanged, with no format check, and are null by
     * default.
     */
    public String getPSPhone() {
        return PSPhone;
    }

    public void setPSPhone(String pSPhone) {
        PSPhone = pSPhone;
    }

    private String PSPhone;

    public String getClubPhone() {
        return ClubPhone;
    }

    public void setClubPhone(String clubPhone) {
        ClubPhone = clubPhone;
    }

    private String ClubPhone;

    public boolean isClubhouseIsOpening() {
        return ClubhouseIsOpening;
    }

    public void setClubhouseIsOpening(boolean clubhouseIsOpening) {
        ClubhouseIsOpening = clubhouseIsOpening;
    }

    private boolean ClubhouseIsOpening;

    public String getLocationAxis() {
        return LocationAxis;
    }

    public void setLocationAxis(String locationAxis) {
        LocationAxis = locationAxis;
    }

    private String LocationAxis;

    /**
     * From here on, open-flag getters use an isIs prefix because the field itself begins with Is.
     * Bean introspection therefore names the property "isOpen_OpenDoor", whereas earlier getters
     * such as isOpen_Notice yield "open_Notice".
     */
    public boolean isIsOpen_OpenDoor() {
        return IsOpen_OpenDoor;
    }

    public void setIsOpen_OpenDoor(boolean isOpen_OpenDoor) {
        IsOpen_OpenDoor = isOpen_OpenDoor;
    }

    private boolean IsOpen_OpenDoor;

    public boolean isIsOpen_BorrowAndReturn() {
        return IsOpen_BorrowAndReturn;
    }

    public void setIsOpen_BorrowAndReturn(boolean isOpen_BorrowAndReturn) {
        IsOpen_BorrowAndReturn = isOpen_BorrowAndReturn;
    }

    /**
     * These accessors read and write a field declared in the coming-soon group near the end of the
     * class, not beside them.
     */
    public String getBorrowAndReturnComingSoon() {
        return BorrowAndReturnComingSoon;
    }

    public void setBorrowAndReturnComingSoon(String borrowAndReturnComingSoon) {
        BorrowAndReturnComingSoon = borrowAndReturnComingSoon;
    }

    private boolean IsOpen_BorrowAndReturn;

    public boolean isIsOpen_VisitorRegister() {
        return IsOpen_VisitorRegister;
    }

    public void setIsOpen_VisitorRegister(boolean isOpen_VisitorRegister) {
        IsOpen_VisitorRegister = isOpen_VisitorRegister;
    }

    public String getVisitorRegisterComingSoon() {
        return VisitorRegisterComingSoon;
    }

    public void setVisitorRegisterComingSoon(String visitorRegisterComingSoon) {
        VisitorRegisterComingSoon = visitorRegisterComingSoon;
    }

    private boolean IsOpen_VisitorRegister;

    public boolean isIsOpen_TradePlatform() {
        return IsOpen_TradePlatform;
    }

    public void setIsOpen_TradePlatform(boolean isOpen_TradePlatform) {
        IsOpen_TradePlatform = isOpen_TradePlatform;
    }

    public String getTradePlatformComingSoon() {
        return TradePlatformComingSoon;
    }

    public void setTradePlatformComingSoon(String tradePlatformComingSoon) {
        TradePlatformComingSoon = tradePlatformComingSoon;
    }

    private boolean IsOpen_TradePlatform;

    public boolean isIsOpen_EleResidence() {
        return IsOpen_EleResidence;
    }

    public void setIsOpen_EleResidence(boolean isOpen_EleResidence) {
        IsOpen_EleResidence = isOpen_EleResidence;
    }

    public String getEleResidenceComingSoon() {
        return EleResidenceComingSoon;
    }

    public void setEleResidenceComingSoon(String eleResidenceComingSoon) {
        EleResidenceComingSoon = eleResidenceComingSoon;
    }

    private boolean IsOpen_EleResidence;

    public boolean isIsOpen_Course() {
        return IsOpen_Course;
    }

    public void setIsOpen_Course(boolean isOpen_Course) {
        IsOpen_Course = isOpen_Course;
    }

    public String getCourseComingSoon() {
        return CourseComingSoon;
    }

    public void setCourseComingSoon(String courseComingSoon) {
        CourseComingSoon = courseComingSoon;
    }

    private boolean IsOpen_Course;

    /**
     * Three name variants are stored independently; nothing here falls back from one to another
     * when a variant is null.
     */
    public String getChiName() {
        return ChiName;
    }

    public void setChiName(String chiName) {
        ChiName = chiName;
    }

    private String ChiName;

    public String getSimChiName() {
        return SimChiName;
    }

    public void setSimChiName(String simChiName) {
        SimChiName = simChiName;
    }

    private String SimChiName;

    public String getEngName() {
        return EngName;
    }

    public void setEngName(String engName) {
        EngName = engName;
    }

    private String EngName;

    public boolean isHasClubhouse() {
        return HasClubhouse;
    }

    public void setHasClubhouse(boolean hasClubhouse) {
        HasClubhouse = hasClubhouse;
    }

    private boolean HasClubhouse;

    public boolean isCanUseWorkShop() {
        return CanUseWorkShop;
    }

    public void setCanUseWorkShop(boolean canUseWorkShop) {
        CanUseWorkShop = canUseWorkShop;
    }

    private boolean CanUseWorkShop;

    /**
     * CICMemberImage and the logo and background image strings below return raw values and can be
     * null, unlike the icon URL getters.
     */
    public String getCICMemberImage() {
        return CICMemberImage;
    }

    public void setCICMemberImage(String CICMemberImage) {
        this.CICMemberImage = CICMemberImage;
    }

    public String getIOSAppLogo() {
        return iOSAppLogo;
    }

    public void setIOSAppLogo(String iOSAppLogo) {
        this.iOSAppLogo = iOSAppLogo;
    }

    private String iOSAppLogo;

    public String getAndroidAppLogo() {
        return AndroidAppLogo;
    }

    public void setAndroidAppLogo(String androidAppLogo) {
        AndroidAppLogo = androidAppLogo;
    }

    private String AndroidAppLogo;

    public String getIOSBgImageUrl() {
        return iOSBgImageUrl;
    }

    public void setIOSBgImageUrl(String iOSBgImageUrl) {
        this.iOSBgImageUrl = iOSBgImageUrl;
    }

    private String iOSBgImageUrl;

    public String getAndroidBgImageUrl() {
        return AndroidBgImageUrl;
    }

    public void setAndroidBgImageUrl(String androidBgImageUrl) {
        AndroidBgImageUrl = androidBgImageUrl;
    }

    private String AndroidBgImageUrl;

    public String getUserAppCss() {
        return UserAppCss;
    }

    public void setUserAppCss(String userAppCss) {
        UserAppCss = userAppCss;
    }

    private String UserAppCss;

    private String FacilityBgImageUrl;

    public boolean isHasOpenDoor() {
        return HasOpenDoor;
    }

    public void setHasOpenDoor(boolean hasOpenDoor) {
        HasOpenDoor = hasOpenDoor;
    }

    private boolean HasOpenDoor;

    public boolean isHasEnquiry() {
        return HasEnquiry;
    }

    public void setHasEnquiry(boolean hasEnquiry) {
        HasEnquiry = hasEnquiry;
    }

    private boolean HasEnquiry;

    public boolean isIsOpen_Enquiry() {
        return IsOpen_Enquiry;
    }

    public void setIsOpen_Enquiry(boolean isOpen_Enquiry) {
        IsOpen_Enquiry = isOpen_Enquiry;
    }

    public String getEnquiryComingSoon() {
        return EnquiryComingSoon;
    }

    public void setEnquiryComingSoon(String enquiryComingSoon) {
        EnquiryComingSoon = enquiryComingSoon;
    }

    /**
     * IsOpen_Enquiry and EnquiryComingSoon are declared individually here rather than in the
     * grouped declarations, but behave the same: false and null until set.
     */
    private boolean IsOpen_Enquiry;

    private String EnquiryComingSoon;

    public boolean isHasCourse() {
        return HasCourse;
    }

    public void setHasCourse(boolean hasCourse) {
        HasCourse = hasCourse;
    }

    private boolean HasCourse;

    /**
     * The value is returned as stored; no code here maps particular numbers to behaviour.
     */
    public int getVRPassType() {
        return VRPassType;
    }

    public void setVRPassType(int VRPassType) {
        this.VRPassType = VRPassType;
    }

    public String getVRRequiredField() {
        return VRRequiredField;
    }

    public void setVRRequiredField(String VRRequiredField) {
        this.VRRequiredField = VRRequiredField;
    }

    /**
     * Coming-soon texts, null until set. Setters exist for all of them except ElectronicForm,
     * Notice, FollowUpCheckList, Intercom and ParcelDelivery, which can only be read through
     * methods.
     */
    private String
            VisitorRegisterComingSoon,
            BorrowAndReturnComingSoon,
            ElectronicFormComingSoon,
            NoticeComingSoon,
            FollowUpCheckListComingSoon,
            HandOverServiceComingSoon,
            ReportRepairComingSoon,
            IntercomComingSoon,
            ParcelDeliveryComingSoon,
            ClubhouseComingSoon,
            OpenDoorComingSoon,
            CourseComingSoon,
            TradePlatformComingSoon,
            EleResidenceComingSoon;

    /**
     * EnableCIC, HasCICMemberQRCode and CICMemberImage are independent: setting one does not
     * update or check the others.
     */
    public boolean isEnableCIC() {
        return EnableCIC;
    }

    public void setEnableCIC(boolean enableCIC) {
        EnableCIC = enableCIC;
    }

    public boolean isHasCICMemberQRCode() {
        return HasCICMemberQRCode;
    }

    public void setHasCICMemberQRCode(boolean hasCICMemberQRCode) {
        HasCICMemberQRCode = hasCICMemberQRCode;
    }

    public boolean isHasNotice() {
        return HasNotice;
    }

    public void setHasNotice(boolean hasNotice) {
        HasNotice = hasNotice;
    }

    /**
     * HasClubNotice has only a getter, while HasNotice next to it has both getter and setter.
     */
    public boolean isHasClubNotice() {
        return HasClubNotice;
    }

    public boolean isHasEProperty() {
        return HasEProperty;
    }

    public void setHasEProperty(boolean hasEProperty) {
        HasEProperty = hasEProperty;
    }

    public boolean isHasTradePlatform() {
        return HasTradePlatform;
    }

    public void setHasTradePlatform(boolean hasTradePlatform) {
        HasTradePlatform = hasTradePlatform;
    }

    public boolean isHasBorrowAndReturn() {
        return HasBorrowAndReturn;
    }

    public void setHasBorrowAndReturn(boolean hasBorrowAndReturn) {
        HasBorrowAndReturn = hasBorrowAndReturn;
    }

    /**
     * Sits beside VisitorRegisterIsDel, IsOpen_VisitorRegister and VisitorRegisterComingSoon, but
     * no accessor derives one of these from another; each is returned exactly as stored.
     */
    public boolean isHasVisitorRegister() {
        return HasVisitorRegister;
    }

    public void setHasVisitorRegister(boolean hasVisitorRegister) {
        HasVisitorRegister = hasVisitorRegister;
    }



}
