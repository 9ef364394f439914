package com.welbelia.hkUtils.setting.view.inter;

import com.welbelia.utils.mvp.BaseView;

/**
 * 显示免责声明的视图
 */
public interface DisclaimerView extends BaseView {

    /**
     * @param title      标题
     * @param disclaimer 免责声明（HTML）
     */
    void showDisclaimerUi(String title, String disclaimer);
}
