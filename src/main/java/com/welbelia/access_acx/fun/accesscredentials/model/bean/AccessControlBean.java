/*
 * Holds one access point's server-supplied settings and its runtime Bluetooth state, and passes it
 * between Android components as a Parcelable. The hardware type string steers behaviour:
 * getObj8HardwareType maps it to one of nine caller-supplied values, and toString and
 * getModuleMacAddr use that to treat types "7" and "8" apart from the rest. Signal checks compare
 * the stored RSSI with the effective threshold. Locker state is read either from three boolean
 * flags or from digit positions in LockerCode. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.welbelia.access_acx.fun.accesscredentials.model.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.welbelia.utils.resource.SysRes;
import com.dh.bluelock.object.LEDevice;

import java.util.ArrayList;

/**
 * @Description: 门禁控制器
 */
public class AccessControlBean implements Parcelable, AccessEntranceObj {
    private String QRCodeURL;
    private String LockerMD5Verify;
    private String AccessLiftNo;//lift AccessLiftNo
    private String AccessControlId;
    private int InOutType;
    private String AppEstateId;
    private String AccessName;
    private String HardwareType;
    private String Name;
    private String AccessCredentialsId;
    private boolean isSelected;
    private AccessCredentialsBean AccessCredentialsBean_2;
    private LEDevice LEDevice;
    public static final String HARDWARE_TYPE_Any = "Any";
    public static final String HARDWARE_TYPE_1_DaHao = "1";
    public static final String HARDWARE_TYPE_2_XiMo = "2";
    public static final String HARDWARE_TYPE_3_CCS = "3";
    public static final String HARDWARE_TYPE_4_weikade = "4";
    public static final String HARDWARE_TYPE_5_KUJU = "5";
    public static final String HARDWARE_TYPE_6_Apartment_Lock = "6";
    public static final String HARDWARE_TYPE_7_Vikily_Mailbox = "7";
    public static final String HARDWARE_TYPE_8_Vikily_Locker = "8";
    public static final String HARDWARE_TYPE_10_NIXON = "10";
    public static final String HARDWARE_TYPE_29_ACX_DOOR = "29";
    public static final String HARDWARE_TYPE_31_ACX_LIFT = "31";
    public static final String NEED_OPERATION_CODE_OpenDoor = "OpenDoor";
    public static final int RSSI_NoSignal = -200;
    public static final int RSSI_YESSignal = 300;
    /**
     * Starts at RSSI_NoSignal (-200), so isNoSignal is true until setRssi runs. Until then,
     * isRssiMatchThreshold is also false for any threshold above -200.
     */
    private int mRssi = RSSI_NoSignal;
    private String GateName;
    private String LocationAddr;
    private String ModuleMacAddr;
    private String ModulePassword;
    private String InstallNumber;
    private String InstallProject;
    // AndroidThreshold 非0时优先于 Threshold
    private int Threshold;
    private int AndroidThreshold;
    private long AndroidConnectionTimeout;
    private long AndroidIssueOrdersTimeout;
    /**
     * Null until createCredentials4SameControl runs or a parcel supplies a list.
     */
    private ArrayList<AccessCredentialsBean> mCredentials4SameControl;
    private String NeedOperationCode;
    private String LockerCode;
    private String Remark;
    /**
     * Not written to or read from the parcel, so a copy rebuilt by CREATOR has this field null.
     */
    private AccessACXBean accessACXBean;

    public AccessControlBean() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. Adding, removing or reordering
     * a field on one side only shifts every later read and corrupts the rebuilt object.
     */
    protected AccessControlBean(Parcel in) {
        QRCodeURL = in.readString();
        LockerMD5Verify = in.readString();
        AccessLiftNo = in.readString();
        AccessControlId = in.readString();
        InOutType = in.readInt();
        AppEstateId = in.readString();
        AccessName = in.readString();
        HardwareType = in.readString();
        Name = in.readString();
        AccessCredentialsId = in.readString();
        isSelected = in.readByte() != 0;
        AccessCredentialsBean_2 = in.readParcelable(AccessCredentialsBean.class.getClassLoader());
        LEDevice = in.readParcelable(LEDevice.class.getClassLoader());
        mRssi = in.readInt();
        GateName = in.readString();
        LocationAddr = in.readString();
        ModuleMacAddr = in.readString();
        ModulePassword = in.readString();
        InstallNumber = in.readString();
        InstallProject = in.readString();
        Threshold = in.readInt();
        AndroidThreshold = in.readInt();
        AndroidConnectionTimeout = in.readLong();
        AndroidIssueOrdersTimeout = in.readLong();
        mCredentials4SameControl = in.createTypedArrayList(AccessCredentialsBean.CREATOR);
        NeedOperationCode = in.readString();
        LockerCode = in.readString();
        Remark = in.readString();
        // The three locker flags are the last three bytes, matching the end of writeToParcel.
        mConnectState = in.readByte() != 0;
        mOpenState = in.readByte() != 0;
        mGoodsState = in.readByte() != 0;
    }


    public AccessACXBean getAccessACXBean() {
        return accessACXBean;
    }

    public void setAccessACXBean(AccessACXBean accessACXBean) {
        this.accessACXBean = accessACXBean;
    }

    /**
     * Picks the argument whose position matches the hardware type code. The first eight arguments
     * match codes "1" to "8", and the ninth matches code "10".
     */
    public static <T> T getObj8HardwareType(String HardwareType
            , T obj1DH
            , T obj2XM
            , T obj3CCS
            , T obj4WKD
            , T obj5KUJU
            , T obj6APartmentLock
            , T obj7VikilyMailBox
            , T obj8VikilyLocker
            , T obj9JJSCONNEX) {
        // A switch on a null String throws NullPointerException, so HardwareType must be set
        // before any caller reaches here.
        switch (HardwareType) {
            case HARDWARE_TYPE_1_DaHao:
                return obj1DH;
            case HARDWARE_TYPE_2_XiMo:
                return obj2XM;
            case HARDWARE_TYPE_3_CCS:
                return obj3CCS;
            case HARDWARE_TYPE_4_weikade:
                return obj4WKD;
            case HARDWARE_TYPE_5_KUJU:
                return obj5KUJU;
            case HARDWARE_TYPE_6_Apartment_Lock:
                return obj6APartmentLock;
            case HARDWARE_TYPE_7_Vikily_Mailbox:
                return obj7VikilyMailBox;
            case HARDWARE_TYPE_8_Vikily_Locker:
                return obj8VikilyLocker;
            case HARDWARE_TYPE_10_NIXON:
                return obj9JJSCONNEX;
        }
        // Any unlisted code, such as "29", "31" or "Any", falls back to the first argument. For
        // example, type "29" gets obj1DH.
        return obj1DH;
    }

    /**
     * Linear scan using equals. An empty list gives false, a null HardwareType never matches, and
     * a null element in the list throws NullPointerException.
     */
    public static boolean isHardwareTypeInclude(String HardwareType, ArrayList<String> HardwareTypeList) {
        for (String Temp : HardwareTypeList) {
            if (Temp.equals(HardwareType)) {
                return true;
            }
        }
        return false;
    }

    public AccessCredentialsBean getAccessCredentialsBean() {
        return AccessCredentialsBean_2;
    }

    public void setAccessCredentialsBean(AccessCredentialsBean accessCredentialsBean) {
        AccessCredentialsBean_2 = accessCredentialsBean;
    }

    public String getInstallProject() {
        return InstallProject;
    }

    public void setInstallProject(String installProject) {
        InstallProject = installProject;
    }

    @Override
    public String toString() {
        // Builds a short type label, so type "3" yields "3CSS" and an unlisted type such as "29"
        // yields "1DH" through the fallback.
        String str = getObj8HardwareType(HardwareType, "1DH", "2XM", "3CSS", "4WKD", "5KUJU", "6DY01", "7VKLMB", "8VKLLK", "NIXON");
        // The threshold goes in as an int through %4$d. The RSSI goes in as a string through %7$s.
        String gatStr = String.format("%1$s[%2$s,%3$s](%4$d,%5$s)(%6$s,%7$s)(%8$s）", Name, GateName, AccessName, getThreshold(), ModulePassword, ModuleMacAddr, mRssi, str);
        String LiftStr = String.format("%1$s[%2$s,%3$s](%4$d,%5$s)(%6$s,%7$s)(%8$s）", Name, AccessLiftNo, AccessName, getThreshold(), ModulePassword, ModuleMacAddr, mRssi, str);
        // Types "7" and "8" show AccessLiftNo in the slot where every other type shows GateName.
        return getObj8HardwareType(HardwareType, gatStr, gatStr, gatStr, gatStr, gatStr, gatStr, LiftStr, LiftStr, gatStr);
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getAccessControlId() {
        return AccessControlId;
    }

    public void setAccessControlId(String accessControlId) {
        AccessControlId = accessControlId;
    }

    public int getInOutType() {
        return InOutType;
    }

    public void setInOutType(int inOutType) {
        InOutType = inOutType;
    }

    public String getAppEstateId() {
        return AppEstateId;
    }

    public void setAppEstateId(String appEstateId) {
        AppEstateId = appEstateId;
    }

    /**
     * Returns the name lowercased, so isInGate can match lowercase constants. A null or empty name
     * comes back unchanged.
     */
    public String getAccessName() {
        if (!TextUtils.isEmpty(AccessName)) {
            return AccessName.toLowerCase();
        }
        return AccessName;
    }

    public void setAccessName(String accessName) {
        AccessName = accessName;
    }

    public String getHardwareType() {
        return HardwareType;
    }

    public void setHardwareType(String hardwareType) {
        HardwareType = hardwareType;
    }

    /**
     * Maps both null and empty to "", so callers never get null.
     */
    @Override
    public String getName() {
        if (TextUtils.isEmpty(Name))
            return "";
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public static final Creator<AccessControlBean> CREATOR = new Creator<AccessControlBean>() {
        @Override
        public AccessControlBean createFromParcel(Parcel in) {
            return new AccessControlBean(in);
        }

        @Override
        public AccessControlBean[] newArray(int size) {
            return new AccessControlBean[size];
        }
    };

    public static Creator<AccessControlBean> getCREATOR() {
        return CREATOR;
    }

    public String getAccessCredentialsId() {
        return AccessCredentialsId;
    }

    public void setAccessCredentialsId(String accessCredentialsId) {
        AccessCredentialsId = accessCredentialsId;
    }

    /**
     * Lowercased for the same substring checks as getAccessName, and a null or empty value is
     * returned as is.
     */
    public String getGateName() {
        if (!TextUtils.isEmpty(GateName)) {
            return GateName.toLowerCase();
        }
        return GateName;
    }

    public void setGateName(String gateName) {
        GateName = gateName;
    }

    public String getLocationAddr() {
        return LocationAddr;
    }

    public void setLocationAddr(String locationAddr) {
        LocationAddr = locationAddr;
    }

    /**
     * For types "7" and "8", the address is the part after the first "*" in AccessLiftNo. For
     * example, "12*34" gives "34". Other types return ModuleMacAddr.
     */
    public String getModuleMacAddr() {
        String mac = "";
        try {
            // A null AccessLiftNo or one without "*" throws, and the catch leaves mac as "".
            mac = AccessLiftNo.split("\\*")[1];
        } catch (Exception e) {
        }
        return getObj8HardwareType(HardwareType, ModuleMacAddr, ModuleMacAddr, ModuleMacAddr, ModuleMacAddr, ModuleMacAddr, ModuleMacAddr, mac, mac, ModuleMacAddr);
    }

    public void setModuleMacAddr(String moduleMacAddr) {
        ModuleMacAddr = moduleMacAddr;
    }

    public String getModulePassword() {
        return ModulePassword;
    }

    public void setModulePassword(String modulePassword) {
        ModulePassword = modulePassword;
    }

    /**
     * A null value becomes "0"; any other value is trimmed but keeps its case.
     */
    public String getInstallNumber() {
        if (InstallNumber != null) {
            return InstallNumber.trim();
        }
        return "0";
    }

    public void setInstallNumber(String installNumber) {
        InstallNumber = installNumber;
    }

    /**
     * For example, Threshold -80 with AndroidThreshold 0 gives -80, while AndroidThreshold -70
     * gives -70.
     */
    public int getThreshold() {
        if ((AndroidThreshold != 0)) {
            return AndroidThreshold;
        } else {
            return Threshold;
        }
    }

    public void setThreshold(int threshold) {
        Threshold = threshold;
    }

    public long getAndroidConnectionTimeout() {
        return AndroidConnectionTimeout;
    }

    public void setAndroidConnectionTimeout(long connectionTimeout) {
        AndroidConnectionTimeout = connectionTimeout;
    }

    public long getAndroidIssueOrdersTimeout() {
        return AndroidIssueOrdersTimeout;
    }

    public void setAndroidIssueOrdersTimeout(long issueOrdersTimeout) {
        AndroidIssueOrdersTimeout = issueOrdersTimeout;
    }


    public void setLEDevice(LEDevice mLEDevice) {
        LEDevice = mLEDevice;
    }

    public LEDevice getLEDevice() {
        return LEDevice;
    }


    public void setRssi(int rssi) {
        mRssi = rssi;
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * Types "7" and "8" report 3, and every other type reports 1. As in getObj8HardwareType, a
     * null HardwareType throws.
     */
    @Override
    public int getAccessEntranceType() {
        switch (HardwareType) {
            case HARDWARE_TYPE_7_Vikily_Mailbox:
            case HARDWARE_TYPE_8_Vikily_Locker:
                return 3;
            default:
                return 1;
        }
    }


    /**
     * Checks whether the lowercased gate or access name contains any of six fixed identifiers,
     * each lowercased before comparison. If the name is null, String.valueOf gives "null", which
     * none of them contain.
     */
    public boolean isInGate() {
        if (String.valueOf(getGateName()).contains("05F36863F6Dzjb".toLowerCase())) {
            return true;
        }

        if (String.valueOf(getGateName()).contains("05F3686C4DDzjb".toLowerCase())) {
            return true;
        }

        if (String.valueOf(getAccessName()).contains("V4112725073".toLowerCase())) {
            return true;
        }

        if (String.valueOf(getAccessName()).contains("V4113589385".toLowerCase())) {
            return true;
        }

        if (String.valueOf(getAccessName()).contains("V4112719990".toLowerCase())) {
            return true;
        }

        if (String.valueOf(getAccessName()).contains("V4112695440".toLowerCase())) {
            return true;
        }

        return false;
    }

    /**
     * True only while the RSSI equals the -200 sentinel, either from the field's starting value or
     * from setRssi(RSSI_NoSignal).
     */
    public boolean isNoSignal() {
        return getRssi() == RSSI_NoSignal;
    }

    /**
     * Replaces any earlier list with a fresh one holding just this credential, rather than
     * appending to it.
     */
    public void createCredentials4SameControl(AccessCredentialsBean accessCredentialsBean) {
        mCredentials4SameControl = new ArrayList<>();
        mCredentials4SameControl.add(accessCredentialsBean);
    }

    /**
     * Returns the field itself, so changes a caller makes to the list show up in this object.
     */
    public ArrayList<AccessCredentialsBean> getCredentials4SameControl() {
        return mCredentials4SameControl;
    }

    /**
     * Uses SysRes.isNotNAstring as the gate, not a null check alone. A passing value is lowercased
     * as well as trimmed, and any other value gives "0".
     */
    public String getInstallNumber2() {
        if (SysRes.isNotNAstring(InstallNumber)) {
            return InstallNumber.toLowerCase().trim();
        }
        return "0";
    }

    public String getQRCodeURL() {
        return QRCodeURL;
    }

    public void setQRCodeURL(String QRCodeURL) {
        this.QRCodeURL = QRCodeURL;
    }

    public String getLockerMD5Verify() {
        return LockerMD5Verify;
    }

    public void setLockerMD5Verify(String lockerMD5Verify) {
        LockerMD5Verify = lockerMD5Verify;
    }

    public String getAccessLiftNo() {
        return AccessLiftNo;
    }

    public void setAccessLiftNo(String accessLiftNo) {
        AccessLiftNo = accessLiftNo;
    }

    public String getNeedOperationCode() {
        return NeedOperationCode;
    }

    public void setNeedOperationCode(String needOperationCode) {
        NeedOperationCode = needOperationCode;
    }

    public String getLockerCode() {
        return LockerCode;
    }

    public void setLockerCode(String lockerCode) {
        LockerCode = lockerCode;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    // 连接状态 0-未连接，1-已连接
    private boolean mConnectState;
    // 开关门状态 0-关门，1-开门
    private boolean mOpenState;
    // 物品状态   0-箱内无物品，1-箱内有物品
    private boolean mGoodsState;

    public void setConnectState(boolean connectState) {
        mConnectState = connectState;
    }

    public boolean getConnectState() {
        return mConnectState;
    }

    public void setOpenState(boolean openState) {
        mOpenState = openState;
    }

    public boolean getOpenState() {
        return mOpenState;
    }

    public void setGoodsState(boolean goodsState) {
        mGoodsState = goodsState;
    }

    public boolean isConnectState() {
        return mConnectState;
    }


    public boolean isOpenState() {
        return mOpenState;
    }

    /**
     * Reads the second character of LockerCode, the open-door slot in the connect/open/goods
     * layout. For example, "110" gives true. A null or too-short code throws inside the try and
     * returns false.
     */
    public boolean isOpenStateBE() {
        try {
            return "1".equals(LockerCode.substring(1, 2));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isGoodsState() {
        return mGoodsState;
    }


    /**
     * Reads the third character of LockerCode, so "110" gives false and "101" gives true. A null
     * or too-short code returns false.
     */
    public boolean isGoodsStateBE() {
        try {
            return "1".equals(LockerCode.substring(2, 3));
        } catch (Exception e) {
            return false;
        }
    }

    public boolean getGoodsState() {
        return mGoodsState;
    }

    /**
     * Joins the flags in connect, open, goods order, which is the digit layout that isOpenStateBE
     * and isGoodsStateBE read from LockerCode. For example, connected and closed with goods gives
     * "101".
     */
    private String generateStateStr(boolean mConnectState, boolean mOpenState, boolean mGoodsState) {
        String ConnectStateStr = mConnectState ? "1" : "0";
        String OpenStateStr = mOpenState ? "1" : "0";
        String GoodsStateStr = mGoodsState ? "1" : "0";
        return ConnectStateStr + OpenStateStr + GoodsStateStr;
    }

    public String getAllStateStr() {
        return generateStateStr(mConnectState, mOpenState, mGoodsState);
    }

    /**
     * Passes when the RSSI is at or above the effective threshold. For example, -75 passes against
     * -80, but the -200 default does not.
     */
    public boolean isRssiMatchThreshold() {
        return mRssi >= getThreshold();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in the order the Parcel constructor reads them back, and the two must be
     * changed together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(QRCodeURL);
        dest.writeString(LockerMD5Verify);
        dest.writeString(AccessLiftNo);
        dest.writeString(AccessControlId);
        dest.writeInt(InOutType);
        dest.writeString(AppEstateId);
        dest.writeString(AccessName);
        dest.writeString(HardwareType);
        dest.writeString(Name);
        dest.writeString(AccessCredentialsId);
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeParcelable(AccessCredentialsBean_2, flags);
        dest.writeParcelable(LEDevice, flags);
        dest.writeInt(mRssi);
        dest.writeString(GateName);
        dest.writeString(LocationAddr);
        dest.writeString(ModuleMacAddr);
        dest.writeString(ModulePassword);
        dest.writeString(InstallNumber);
        dest.writeString(InstallProject);
        dest.writeInt(Threshold);
        dest.writeInt(AndroidThreshold);
        dest.writeLong(AndroidConnectionTimeout);
        dest.writeLong(AndroidIssueOrdersTimeout);
        // A null list is written in a form that createTypedArrayList reads back as null, so the
        // field stays null after the round trip.
        dest.writeTypedList(mCredentials4SameControl);
        dest.writeString(NeedOperationCode);
        dest.writeString(LockerCode);
        dest.writeString(Remark);
        dest.writeByte((byte) (mConnectState ? 1 : 0));
        dest.writeByte((byte) (mOpenState ? 1 : 0));
        dest.writeByte((byte) (mGoodsState ? 1 : 0));
    }

    /**
     * Returns this object itself when it is used through AccessEntranceObj.
     */
    @Override
    public AccessControlBean getAccessControlBean() {
        return this;
    }
}
