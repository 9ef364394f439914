/*
 * Receives the upload argument to show in the editor, then the outcome of uploading that same
 * argument.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.myproperty.model.MyPropertyServerInterface;
import com.welbelia.basic.fun.myproperty.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 新增单位的编辑页
 */
public interface MyPropertyCreatorView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showMyPropertyEditorUI(MyPropertyServerInterface.UploadMyPropertyArg arg);

    void showUploadEditedMyPropertySuccUi(MyPropertyServerInterface.UploadMyPropertyArg arg, ResultBean resultBean);

    /**
     * Failure carries no ResultBean, only the argument that was sent, so the view can tell which
     * submission failed.
     */
    void showUploadEditedMyPropertyFailUi(MyPropertyServerInterface.UploadMyPropertyArg arg);
}
