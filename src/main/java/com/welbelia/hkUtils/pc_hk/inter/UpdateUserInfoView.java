package com.welbelia.hkUtils.pc_hk.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 重新取得当前用户信息后的视图
 */
public interface UpdateUserInfoView extends BaseView {

    /**
     * @param userInfo 后台返回的用户信息（JSON）
     */
    void doAfterGetUserInfo(String userInfo);
}
