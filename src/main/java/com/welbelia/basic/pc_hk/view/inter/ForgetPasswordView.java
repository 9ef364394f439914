/*
 * Contract for a forgotten-password screen that can open email recovery.
 */
package com.welbelia.basic.pc_hk.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 忘记密码：可转到以登记电邮取回密码的页面
 */
public interface ForgetPasswordView extends BaseView {

    void showFindPassword8EmailUiAction();
}
