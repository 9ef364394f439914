/*
 * View for editing one image of a feedback: it shows the image bean, opens the picture editor on
 * the local file and closes once the text is confirmed.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;

/**
 * 编辑意见反馈中的一张图片（描述、涂改）
 */
public interface MalItemEditorView extends UserBadAuthorityView<UserInterface> {

    void showMalItemEditorUi(MalfunctionBean.MalItemBean malItemBean);

    void showPictureEditUi(String imagePath);

    void closePage();
}
