package com.welbelia.basic.fun.locationImage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.locationImage.model.bean.LocationImageBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * <br> ClassName:   LocationImageListView
 */
public interface LocationImageListView extends BaseView, UserBadAuthorityView<UserInterface> {

    // 展示loading界面
    void showLoadingLocationImageListUi();

    // 展示主页面
    void showLocationImageListUi();

    // 没有LocationImage时的空界面
    void showEmptyLocationImageListUi();

    // 展示列表加载失败的错误界面
    void showFailLocationImageListUi();

    // 跳转去LocationImage的详细页面。
    void showSelectedLocationImageUiAction(LocationImageBean selectedLocationImageAdder);
}
