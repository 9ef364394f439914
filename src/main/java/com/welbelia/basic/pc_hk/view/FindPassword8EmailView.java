package com.welbelia.basic.pc_hk.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 以登记的电邮取回密码的页面
 */
public interface FindPassword8EmailView extends BaseView {

    /**
     * 电邮已发出，关闭本页
     */
    void closePage();

    /**
     * 用户没有登记电邮
     */
    void showNotProvideEmailUiAction();

    /**
     * 致电管理处
     */
    void callPsPhone();
}
