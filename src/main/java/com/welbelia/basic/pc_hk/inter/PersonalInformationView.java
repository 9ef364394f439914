package com.welbelia.basic.pc_hk.inter;

/**
 * 个人资料页：修改手机号码与电邮
 */
public interface PersonalInformationView extends UpdateUserInfoView {

    /**
     * @param loginInfoBeanStr 修改后的登录用户的 JSON
     */
    void doAfterRequestSucc(String loginInfoBeanStr);
}
