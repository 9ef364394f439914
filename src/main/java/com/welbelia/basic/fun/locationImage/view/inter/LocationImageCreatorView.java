package com.welbelia.basic.fun.locationImage.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.locationImage.model.LocationImageServerInterface;
import com.welbelia.basic.fun.locationImage.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * <br> ClassName:   LocationImageCreatorView
 */
public interface LocationImageCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {

    // 展示编辑/新增图片界面
    void showLocationImageEditorUI(LocationImageServerInterface.UploadLocationImageArg arg);

    // 编辑/新增图片成功界面
    void showUploadEditedLocationImageSuccUi(LocationImageServerInterface.UploadLocationImageArg arg, ResultBean result);

    // 编辑/新增图片失败界面
    void showUploadEditedLocationImageFailUi(LocationImageServerInterface.UploadLocationImageArg arg);
}
