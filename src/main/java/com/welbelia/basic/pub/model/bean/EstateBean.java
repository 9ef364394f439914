/*
 * Holds one estate's data for the app: its name, start image, location, service phone, clubhouse
 * branding, paging state and the ids and codes linking the estate to its app merchant. Through the
 * interfaces it implements, the same object serves as a paging object, a clubhouse or announcement
 * estate and a merchant estate. It travels between Android components as a Parcel, written and
 * read in one fixed field order. Its display name comes from the user bean stored in MMKV, and the
 * local Name field is used only when that read fails.
 */
package com.welbelia.basic.pub.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseEstateInterface;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceEstateInterface;
import com.welbelia.utils.mmkv.MMKVHelper;

import java.util.Locale;

public class EstateBean implements PageBuzObj , ClubHouseEstateInterface, AnnounceEstateInterface, AppMerchantEstateInterface {
    /**
     * 基本属性
     */
    private String Name;

    /**
     * 广告页
     */
    private boolean HasStartImage;
    private String StartImage;


    /**
     * 地址、位置
     */
    private String LocationAxis; //定位信息（经纬度）


    /**
     * 公司信息或物业客服信息
     */
    private String PSPhone;


    /**
     * 俱乐部
     */
    private String AndroidAppLogo; //APP的logo
    private String AndroidBgImageUrl; //背景图
    private boolean ClubhouseIsOpening; //俱乐部是否正在营业中（查看的时刻）

    /**
     * 分页
     */
    private int mRowNumber;
    private int mPagination;

    /**
     * State
     */
    private String CurrentServerTime; //当前服务器的时间

    /**
     * 以下两个属性，是组合的结果，而不是某个接口直接返回数据的结果
     */

    private String AppEstateId; //获取小区信息（第一个Request）返回的小区id
    /**
     * Set by the constructor, by setEstateId or from a Parcel; setEstateInterface leaves it
     * unchanged.
     */
    private String EstateId; //获取小区信息（第二个Request）返回APP信息（第一个Request）返回的小区id

public String getEstateId() {
    return EstateId;
}

    public void setEstateId(String estateId) {
        EstateId = estateId;
    }

    /**
     * 以下两个属性，是组合的结果，而不是某个接口直接返回数据的结果
     */
    private String EstateCode;  //获取小区信息（第一个Request）返回的小区code
    private String AppCode;
    private String EstateCss;  //获取小区信息（第一个Request） 获取小区信息（第一个Request）返回的小区Css

    public void setAppCode(String appCode) {
        AppCode = appCode;
    }

    public void setEstateCss(String estateCss) {
        EstateCss = estateCss;
    }

    /**
     * Only these seven fields are filled here; the booleans stay false, the paging ints stay 0 and
     * the other strings stay null until a Parcel supplies them.
     */
    public EstateBean(String appMerchantId, String appEstateId, String name, String estateId, String estateCode, String appCode, String estateCss ) {
        AppMerchantId = appMerchantId;
        AppEstateId = appEstateId;
        EstateId = estateId;
        EstateCode = estateCode;
        AppCode = appCode;
        EstateCss = estateCss;
        Name = name;
    }



    public String getAppCode() {
        // A null AppCode is returned as an empty string, so callers can concatenate or compare
        // without a null check.
        return AppCode == null ? "" : AppCode;
    }

    @Override
    public String getAppEstateId() {
        return AppEstateId;
    }

    @Override
    public void setAppEstateId(String appEstateId) {
        AppEstateId = appEstateId;
    }

    @Override
    public String getEstateCode() {
        return EstateCode;
    }

    public String getName() {
        // The result usually does not come from the Name field: the current language is passed on,
        // and getEstateName8LanguageMode returns the stored user's estate name, falling back to
        // Name only on an exception.
        return getEstateName8LanguageMode(AppConfiguration.getInstance().getLanguageMode());
    }

    public boolean isHasStartImage() {
        return HasStartImage;
    }

    public String getStartImage() {
        return StartImage;
    }

    public String getLocationAxis() {
        return LocationAxis;
    }

    public String getPSPhone() {
        return PSPhone;
    }

    public String getAndroidAppLogo() {
        return AndroidAppLogo;
    }

    public String getAndroidBgImageUrl() {
        return AndroidBgImageUrl;
    }

    public boolean isClubhouseIsOpening() {
        return ClubhouseIsOpening;
    }

    @Override
    public int getPagination() {
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }


    @Override
    public int getRowNumber() {
        return mRowNumber;

    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The current server time string serves as the paging start tag for PageBuzObj.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        // Paging identifies this item by its app estate id.
        return getAppEstateId();
    }

    /**
     * Parcel implements
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly. Both
        // booleans are written as one byte, 1 or 0.
        dest.writeString(Name);
        dest.writeByte(HasStartImage ? (byte) 1 : (byte) 0);
        dest.writeString(StartImage);
        dest.writeString(LocationAxis);
        dest.writeString(PSPhone);
        dest.writeString(AndroidAppLogo);
        dest.writeString(AndroidBgImageUrl);
        dest.writeByte(ClubhouseIsOpening ? (byte) 1 : (byte) 0);
        dest.writeString(AppEstateId);
        dest.writeString(EstateId);
        dest.writeString(EstateCode);
        dest.writeString(AppCode);
        dest.writeString(EstateCss);
        dest.writeString(AppMerchantId);
        // The two paging ints and the server time are written last, after all the identifier
        // strings.
        dest.writeInt(this.mRowNumber);
        dest.writeInt(this.mPagination);
        dest.writeString(this.CurrentServerTime);
    }


    /**
     * Fields are read in the same sequence writeToParcel used. Adding a field means inserting it
     * at the same position in both methods, or every later field is read into the wrong slot.
     */
    protected EstateBean(Parcel in) {
        Name = in.readString();
        // Any non-zero byte reads as true, so the 1 written for true comes back as true and 0 as
        // false.
        HasStartImage = in.readByte() != 0;
        StartImage = in.readString();
        LocationAxis = in.readString();
        PSPhone = in.readString();
        AndroidAppLogo = in.readString();
        AndroidBgImageUrl = in.readString();
        ClubhouseIsOpening = in.readByte() != 0;
        AppEstateId = in.readString();
        EstateId = in.readString();
        EstateCode = in.readString();
        AppCode = in.readString();
        EstateCss = in.readString();
        AppMerchantId = in.readString();
        mRowNumber = in.readInt();
        mPagination = in.readInt();
        CurrentServerTime = in.readString();
    }

    /**
     * Android rebuilds instances through this static CREATOR, which hands the Parcel to the
     * protected constructor.
     */
    public static final Parcelable.Creator<EstateBean> CREATOR = new Parcelable.Creator<EstateBean>() {
        @Override
        public EstateBean createFromParcel(Parcel source) {
            return new EstateBean(source);
        }

        @Override
        public EstateBean[] newArray(int size) {
            return new EstateBean[size];
        }
    };


    /**
     * 用于AppMerchantEstateInterface的函数 Start
     */
    private String AppMerchantId;//获取小区信息（第一个Request）返回的APP商户Id
    @Override
    public String getAppMerchantId() {
        return AppMerchantId;
    }

    @Override
    public void setAppMerchantId(String appMerchantId) {
        AppMerchantId = appMerchantId;
    }

    @Override
    public void setEstateInterface(EstateInterface ei) {
        // Copies identity data from another estate. Of the values copied, only AppEstateId and
        // EstateCss are stored here, because the other setters in this class have empty bodies.
        setAppCityId(ei.getAppCityId());
        // The language is read once so that the city and estate names are both requested in the
        // same locale.
        Locale currentLanguageMode = BaseAppConfiguration.getInstance()
                .getLanguageMode();
        setCityName8LanguageMode(currentLanguageMode,
                ei.getCityName8LanguageMode(currentLanguageMode));

        setAppEstateId(ei.getAppEstateId());
        setEstateCode(ei.getEstateCode());
        setEstateName8LanguageMode(currentLanguageMode,
                ei.getEstateName8LanguageMode(currentLanguageMode));
        // Assigned directly rather than through a setter; setEstateCss would store the same value.
        EstateCss = ei.getEstateCss();
    }

    /**
     * 用于AppMerchantEstateInterface的函数 End
     */

    /**
     * 方法由于继承AppMerchantEstateInterface值默认被支持，没有实现时值返回probably null
     * 请在相应的Bean中按查询值方式实现
     * Start
     */
    @Override
    public String getEstateId4Old() {
        // Always returns null in this class.
        return null;
    }

    @Override
    public String getAppCode4Old() {
        return null;
    }

    @Override
    public String getEstateCode4Old() {
        return null;

    }

    @Override
    public String getEstateCss() {
        return null;
    }

    @Override
    public String getCityName8LanguageMode(Locale locale) {
        return null;
    }


    /**
     * 方法由于继承BaseEstateBean值默认被支持，没有实现时值返回probably null 或 EInvalidFlag
     * 请在相应的Bean中按查询值方式实现
     * Start
     */
    @Override
    public long getAppCityId() {
        // Always returns 0; the matching setter keeps nothing.
        return 0;
    }

    @Override
    public void setAppCityId(long cityId) {

    }

    @Override
    public void setCityName8LanguageMode(Locale locale, String cityName) {

    }

    @Override
    public void setEstateCode(String estateCode) {

    }

    @Override
    public void setEstateName8LanguageMode(Locale locale, String estateName) {

    }
    /*
     * 方法由于继承BaseEstateBean值默认被支持，没有实现时值返回probably null
     * 请在相应的Bean中按查询值方式实现
     * End
     */

    @Override
    public String getEstateName8LanguageMode(Locale locale) {
        try {
            // Reads the saved UserBean from MMKV storage. If the read throws, or the bean is null
            // and the next call throws a NullPointerException, the catch block returns the local
            // Name instead.
            UserBean bean=MMKVHelper.getUserBean(UserBean.class);
            return bean.getEstateName();
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback example: with no stored user, the Name set in the constructor or read from
            // the Parcel is returned.
            return Name;
        }

    }

    @Override
    public EstateInterface getEstateInterface() {
        // This bean is itself an EstateInterface, so it returns itself rather than a separate
        // copy.
        return this;
    }
}
