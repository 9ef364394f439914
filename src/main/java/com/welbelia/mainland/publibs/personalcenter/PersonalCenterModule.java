/*
 * Contract the host app implements so the shop side can read and set the user, read the current
 * estate and gate actions on login. It also fetches or picks delivery addresses. Results of the
 * login and address steps come back through abstract listener classes instead of return values.
 */
package com.welbelia.mainland.publibs.personalcenter;

import android.app.Activity;

import com.welbelia.Module.bean.addressManager.AddressInterface;
import com.welbelia.mainland.publibs.personalcenter.bean.AppEstateBean;
import com.welbelia.mainland.publibs.personalcenter.listener.CheckLoginListener;
import com.welbelia.mainland.publibs.personalcenter.listener.OrderListener;

/**
 * 商城模块所用的个人中心功能（登录用户、当前小区、登录检查、收货地址、专区），由宿主应用实现并交给商城模块。
 */
public interface PersonalCenterModule {

    /**
     * @throws PersonalCenterException.UserNotLoginException 未登录时
     */
    User getUser() throws PersonalCenterException.UserNotLoginException;

    /**
     * Stores the user that getUser later returns; how it is kept is up to the implementation.
     */
    void setUser(User user);

    /**
     * @return 当前小区；没有时为 null
     */
    AppEstateBean getAppEstate();

    /**
     * @return 已登录时为 true；未登录时为 false，并打开登录，结果回调 listener
     */
    boolean checkUserLogin(Activity activity, CheckLoginListener listener);

    /**
     * 打开商城专区
     */
    void gotoSpecialModel(Activity activity);

    /**
     * 取默认收货地址
     */
    void getDefultAddr(Activity activity, OrderListener listener);

    /**
     * 打开收货地址列表选择地址
     *
     * @param isManageMode    true 为管理地址，false 为选择地址
     * @param selectedAddress 当前选中的地址，可为 null
     */
    void chooserAddr(Activity activity, boolean isManageMode, AddressInterface selectedAddress, OrderListener listener);
}
