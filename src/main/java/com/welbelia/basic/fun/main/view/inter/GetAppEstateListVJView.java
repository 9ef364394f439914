/*
 * Callback pair a view implements to receive the estate page result: success comes with the bean,
 * failure with nothing.
 */
package com.welbelia.basic.fun.main.view.inter;

import com.welbelia.basic.fun.main.model.bean.GetAppEstateBean;

/**
 * 取得小区页面地址的视图
 */
public interface GetAppEstateListVJView {

    void showGetAppEstateListVJSuccUi(GetAppEstateBean getAppEstateBean);

    void showGetAppEstateListVJFailUi();
}
