/*
 * View contract for the picture-edit page: PrehandoverPictureEditionPresenter uses it to show a
 * picture item, a text item or an empty state, and to close the page after a successful save.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 事项图片的手写编辑界面
 */
public interface PrehandoverEditView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showPictureItemUi(PrehandoverItemBean prehandoverItemBean);

    void showTextItemUi(String contentStr);

    void showEmptyUI();

    void closePage();
}
