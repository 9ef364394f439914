package com.welbelia.basic.fun.locationImage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * <br> ClassName:   LocationImageOperationsView
 * <br> Description: LocationImage编辑操作的结果界面
 */
public interface LocationImageOperationsView extends BaseView, UserBadAuthorityView<UserInterface> {

    // 编辑图片成功界面
    void showEditLocationImageSuccUi(LocationImageServerInterface.EditLocationImageArg arg, ResultBean result);

    // 编辑图片失败界面
    void showEditLocationImageFailUi(LocationImageServerInterface.EditLocationImageArg arg);
}
