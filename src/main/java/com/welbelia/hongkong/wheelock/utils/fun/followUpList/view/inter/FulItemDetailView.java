/*
 * Contract for one matter item: a picture from its FulItem, plain text, an empty state, or
 * closing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.utils.mvp.BaseView;

/**
 * 事项的一项（图片或文字）
 */
public interface FulItemDetailView extends BaseView {

    void showPictureItemUi(FulItem item);

    void showTextItemUi(String text);

    void showEmptyUI();

    void closePage();
}
