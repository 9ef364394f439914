package com.welbelia.access_acx.other.model.bean;

/**
 * 通行设置：要显示的门禁功能，以逗号分隔的代码<br>
 * 1.信箱-藍牙 2.信箱-二維碼 3.開門-藍牙 4.開門-二維碼 5.會所-藍牙 6.會所-二維碼 7.電梯-藍牙 8.電梯-二維碼 9.儲物-藍牙 10.儲物-二維碼
 */
public class AccessSettingsInfoBean {
    /** 用户的门禁功能 */
    private String AccessControlList;
    /** 职员的门禁功能 */
    private String StaffAccessControlList;

    public String getAccessControlList() {
        return AccessControlList;
    }

    public String getStaffAccessControlList() {
        return StaffAccessControlList;
    }
}
