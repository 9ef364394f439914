/*
 * Result screen for a scanned code. The view gets success with the sent argument and the
 * ResultBean, failure with the argument only, or a request to log in and return. Page opening
 * comes from AppPageStarterView.
 */
package com.welbelia.basic.fun.qrScanner.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.qrScanner.model.QrCodeServerInterface;
import com.welbelia.basic.fun.qrScanner.model.bean.ResultBean;
import com.welbelia.fun.appPage.view.inter.AppPageStarterView;

/**
 * 扫描结果页：检查成功打开二维码指向的页面，失败关闭
 */
public interface QrCodeResultView extends AppPageStarterView, UserBadAuthorityView<UserInterface> {

    void showCheckQrCodeSuccUi(QrCodeServerInterface.CheckQrCodeArg arg, ResultBean resultBean);

    void showCheckQrCodeFailUi(QrCodeServerInterface.CheckQrCodeArg arg);

    void go2LoginThenBack();
}
