package com.welbelia.hkUtils.pc_hk.inter;

/**
 * 重新取得当前用户信息后的视图
 */
public interface UpdateUserInfoView extends HkBadAuthorityHandlerView {

    /**
     * @param userInfo 后台返回的用户信息（JSON）
     */
    void doAfterGetUserInfo(String userInfo);
}
