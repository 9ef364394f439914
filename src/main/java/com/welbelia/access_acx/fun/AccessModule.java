/*
 * Holds the shared access-credential configuration in a lazily created singleton. init stores the
 * context, server option, estate and the two flags, then passes the same values on to four
 * sub-module singletons. Separate setters hold the lift QR AES key, the log-view switch and a
 * comma-separated list of page codes. The isShow… queries parse that list again on each call, so
 * they always follow the latest setShowPageListStr value.
 */
package com.welbelia.access_acx.fun;

import android.content.Context;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.access_acx.fun.accessControl.opendoorinfo.OpenDoorInfoModule;
import com.welbelia.access_acx.fun.accessarea.AccessAreaModule;
import com.welbelia.access_acx.fun.accesscredentials.AccessCredentialsModule;
import com.welbelia.access_acx.other.OtherModule;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * 门禁凭证（蓝牙开门、二维码、升降机、信箱）的配置：后台 ServerOption、小区与语言等，由容器 App 在 AppApplication.initModuleConfig 中设置
 */
public class AccessModule {

    /**
     * volatile is what makes the double-checked locking in getInstance work; without it another
     * thread could see the reference before the constructor has finished.
     */
    private static volatile AccessModule sAccessModule;

    private Context mContext;
    private ServerOption mBgServerOption;
    private AppMerchantEstateInterface mEstate;
    private boolean mIsOwnerSide;
    private boolean mIsRelease;
    private String mAESPassword;
    private boolean mShowLogView;
    private String mShowPageListStr;

    /**
     * The first unsynchronized check skips the lock once the instance exists. The second check
     * inside the lock stops two threads that both saw null from each creating an instance.
     */
    public static AccessModule getInstance() {
        if (sAccessModule == null) {
            synchronized (AccessModule.class) {
                if (sAccessModule == null) {
                    sAccessModule = new AccessModule();
                }
            }
        }
        return sAccessModule;
    }

    /**
     * 由容器 App 在启动、登录/登出及切换小区后调用，覆盖之前的设置
     */
    public void init(Context context, ServerOption bgServerOption, AppMerchantEstateInterface estate, boolean isOwnerSide, boolean isRelease) {
        mContext = context;
        mBgServerOption = bgServerOption;
        mEstate = estate;
        mIsOwnerSide = isOwnerSide;
        mIsRelease = isRelease;
        // 门禁的各子模块（凭证、设置、区域、开门信息）与本模块共用同一配置；商户号由容器 App 另行设置，这里保留原值
        AccessCredentialsModule credentialsModule = AccessCredentialsModule.getInstance();
        // Each sub-module's merchant id is read from its own getter and fed straight back, so a
        // call here never changes it.
        credentialsModule.init(context, credentialsModule.getAppMerchantId(), bgServerOption, estate, isOwnerSide, isRelease);
        // OtherModule and OpenDoorInfoModule get neither a merchant id nor the release flag; only
        // the credentials and area modules receive isRelease.
        OtherModule.getInstance().init(context, bgServerOption, estate, isOwnerSide);
        AccessAreaModule areaModule = AccessAreaModule.getInstance();
        areaModule.init(context, areaModule.getAppMerchantId(), bgServerOption, estate, isOwnerSide, isRelease);
        OpenDoorInfoModule.getInstance().init(context, bgServerOption, estate, isOwnerSide);
    }

    public Context getContext() {
        return mContext;
    }

    public ServerOption getBgServerOption() {
        return mBgServerOption;
    }

    /**
     * 门禁读卡器的蓝牙服务 UUID
     */
    private static final String UUID_SERVER = "00001000-0000-1000-8000-00805f9b34fb";

    /**
     * 门禁读卡器（升降机）写入及通知的特征 UUID
     */
    public static final String UUID_WRITE = "00001001-0000-1000-8000-00805f9b34fb";

    /*
     * 门禁页面的代码（后台设置 AccessControlList / StaffAccessControlList，以逗号分隔）：
     * 1.信箱-藍牙 2.信箱-二維碼 3.開門-藍牙 4.開門-二維碼 5.會所-藍牙 6.會所-二維碼 7.電梯-藍牙 8.電梯-二維碼 9.儲物-藍牙 10.儲物-二維碼
     * （会所页即时向后台取得权限，开门及储物页使用缓存）
     */
    public static final String PAGE_MAILBOX = "1";
    public static final String PAGE_MAILBOX_QR_CODE = "2";
    public static final String PAGE_CACHE_DOOR = "3";
    public static final String PAGE_CACHE_DOOR_QR_CODE = "4";
    public static final String PAGE_REQUEST_DATA_INSTANTLY = "5";
    public static final String PAGE_REQUEST_DATA_INSTANTLY_QR_CODE = "6";
    public static final String PAGE_LIFT = "7";
    public static final String PAGE_LIFT_QR_CODE = "8";
    public static final String PAGE_CACHE_LOCKER = "9";
    public static final String PAGE_CACHE_LOCKER_QR_CODE = "10";

    /**
     * An instance getter over a private static constant, so every caller gets the same UUID
     * whatever instance it uses.
     */
    public String getUUID_SERVER() {
        return UUID_SERVER;
    }

    /**
     * @param aesPassword 升降机二维码的 AES 密钥（16 字节）
     */
    public void setAESPassword(String aesPassword) {
        // The key is stored as given and returned unchanged by getAESPassword; nothing here checks
        // its length or content.
        mAESPassword = aesPassword;
    }

    public String getAESPassword() {
        return mAESPassword;
    }

    /**
     * @param showLogView 是否在门禁页显示蓝牙通信记录
     */
    public void setShowLogView(boolean showLogView) {
        mShowLogView = showLogView;
    }

    public boolean isShowLogView() {
        return mShowLogView;
    }

    /**
     * @param showPageListStr 要显示的门禁页面代码，如 "3,4"
     */
    public void setShowPageListStr(String showPageListStr) {
        // Until this is called the list is null, and every isShow… query returns false, so no page
        // is shown.
        mShowPageListStr = showPageListStr;
    }

    /**
     * The list is split on commas and each code is trimmed before an exact string comparison. For
     * "3, 4", the pieces "3" and " 4" become "3" and "4", so codes 3 and 4 match. Because whole
     * codes are compared, "1" does not match "10". An empty list string splits into a single empty
     * piece and matches nothing.
     */
    private boolean isShowPage(String pageCode) {
        if (mShowPageListStr == null) {
            return false;
        }
        for (String code : mShowPageListStr.split(",")) {
            if (pageCode.equals(code.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Code "5" is the clubhouse Bluetooth page, which the page-code comment describes as fetching
     * permissions from the server at once.
     */
    public boolean isShowRequestDataInstantlyPage() {
        return isShowPage(PAGE_REQUEST_DATA_INSTANTLY);
    }

    public boolean isShowRequestDataInstantlyQRCodePage() {
        return isShowPage(PAGE_REQUEST_DATA_INSTANTLY_QR_CODE);
    }

    /**
     * Code "3" is the door page that works from cached permissions.
     */
    public boolean isShowCacheDoorPage() {
        return isShowPage(PAGE_CACHE_DOOR);
    }

    public boolean isShowCacheDoorQRCodePage() {
        return isShowPage(PAGE_CACHE_DOOR_QR_CODE);
    }

    public boolean isShowCacheLockerPage() {
        return isShowPage(PAGE_CACHE_LOCKER);
    }

    public boolean isShowCacheLockerQRCodePage() {
        return isShowPage(PAGE_CACHE_LOCKER_QR_CODE);
    }

    /**
     * Mailbox and lift have only a combined query: either the Bluetooth or the QR code turns the
     * page on, unlike door, clubhouse and locker, which have one query per code.
     */
    public boolean isShowMailboxPage() {
        return isShowPage(PAGE_MAILBOX) || isShowPage(PAGE_MAILBOX_QR_CODE);
    }

    /**
     * True for code "7" or "8"; with "8" alone the lift page is still shown.
     */
    public boolean isShowLiftPage() {
        return isShowPage(PAGE_LIFT) || isShowPage(PAGE_LIFT_QR_CODE);
    }
}
