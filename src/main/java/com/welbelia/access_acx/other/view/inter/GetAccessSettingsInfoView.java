package com.welbelia.access_acx.other.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 取得通行设置的页面：由它取得已登录的用户
 */
public interface GetAccessSettingsInfoView extends UserBadAuthorityView<UserInterface> {
}
