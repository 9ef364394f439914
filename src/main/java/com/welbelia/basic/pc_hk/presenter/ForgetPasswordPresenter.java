package com.welbelia.basic.pc_hk.presenter;

import com.welbelia.basic.pc_hk.view.inter.ForgetPasswordView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 忘记密码页面的 presenter
 */
public class ForgetPasswordPresenter extends BasePresenter<ForgetPasswordView> {
}
