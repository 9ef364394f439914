/*
 * Adds edit-mode calls to the item view: refreshing a picture or text item after changes, and
 * opening a picture editor for an image URL.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemEditionPresenter;

/**
 * 编辑事项的一项：图片项可以标注图片，文字项编辑文字
 */
public interface FulItemEditionView extends FulItemDetailView {

    void updatePictureEditionUi(FulItem fulItem);

    void updateTextEditionUi(FulItem fulItem);

    /**
     * The listener type is declared by FulItemEditionPresenter.
     */
    void showPictureEditUi(String editImageUrl, FulItemEditionPresenter.PictureEditUiListener pictureEditUiListener);
}
