package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;
import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;

/**
 * 设定页面：语言切换后重新取得的用户信息经 doAfterGetUserInfo 交回；身份状态码由 HkBadAuthorityHandlerView 处理
 */
public interface SettingBaseView extends UpdateUserInfoView, HkBadAuthorityHandlerView {
}
