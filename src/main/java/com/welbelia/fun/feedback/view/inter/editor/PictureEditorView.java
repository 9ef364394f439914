package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

/**
 * 在意见反馈的图片上涂改
 */
public interface PictureEditorView extends UserBadAuthorityView<UserInterface> {

    /**
     * 显示要涂改的图片（PictureEditorPresenter.getEditingPieceBitmap）
     */
    void showPictureEditorUi();

    void closePage();
}
