package com.welbelia.basic.pc_hk.inter;

/**
 * 账户资料页：头像修改后的登录用户
 */
public interface PersonalCenterView extends UpdateUserInfoView {

    /**
     * @param userBeanStr 修改头像后的登录用户的 JSON
     */
    void showAfterEditUserAvatar(String userBeanStr);
}
