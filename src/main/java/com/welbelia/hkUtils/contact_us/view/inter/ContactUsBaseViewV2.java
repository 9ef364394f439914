/*
 * The same contact-list callback as ContactUsBaseView, but built on UserBadAuthorityView for user
 * type T instead of on BaseView.
 */
package com.welbelia.hkUtils.contact_us.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;

import java.util.ArrayList;

/**
 * 联络我们页面（带用户）：显示按类别分组的联络方式
 */
public interface ContactUsBaseViewV2<T extends UserInterface> extends UserBadAuthorityView<T> {

    void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfoList);
}
