/*
 * Declares the display callbacks for one matter item: a picture form that takes the whole bean, a
 * text form that takes only the string, an empty state and page closing. Authority errors come
 * from UserBadAuthorityView.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 事项（图文 / 文字项）详情的界面
 */
public interface PrehandoverItemDetailView extends BaseView, UserBadAuthorityView<UserInterface> {

    void showPictureItemUi(PrehandoverItemBean prehandoverItemBean);

    void showTextItemUi(String contentStr);

    void showEmptyUI();

    void closePage();
}
