package com.welbelia.basic.fun.locationImage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

/**
 * <br> ClassName:   LocationImageDetailView
 * <br> Description:  展示LocationImage的详细内容
 */
public interface LocationImageDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    // 展示loading界面
    void showLoadingLocationImageDetailUi();

    // 展示主页面
    void showLocationImageDetailUi();

    // 没有LocationImage时的空界面
    void showEmptyLocationImageDetailUi();

    // 展示详情加载失败的错误界面
    void showFailLocationImageDetailUi();

}
