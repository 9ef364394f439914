/*
 * Contact-list callback for a logged-in page, built on UserBadAuthorityView for user type U, with
 * the same method as ContactUsBaseViewV2.
 */
package com.welbelia.hkUtils.contact_us.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;

import java.util.ArrayList;

/**
 * 已登录用户的联络我们页面：联络方式按用户所在小区取得
 */
public interface ContactUsUserView<U extends UserInterface> extends UserBadAuthorityView<U> {

    void showContactUsListUi(ArrayList<ContactUsInfo> contactUsInfoList);
}
