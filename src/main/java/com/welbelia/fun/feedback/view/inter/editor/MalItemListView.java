/*
 * View for the image list of a feedback: it toggles the add control, refreshes the list, and opens
 * the multi-picture picker or the editor for one image, with picked paths returned through
 * AddPictureListener.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;

import java.util.ArrayList;

/**
 * 意见反馈的图片列表：新增（选图）、编辑、删除；列表由 MalItemListPresenter 的 getter 取得
 */
public interface MalItemListView extends UserBadAuthorityView<UserInterface> {

    /**
     * True while the feedback can still take more images.
     */
    void showMalItemAdditionUi(boolean ifNotFull);

    /**
     * 编辑该意见反馈（Id）中第 index 张图片
     */
    void showItemEditionUi(String malfunctionId, int index);

    void updateMalItemListUi();

    /**
     * maxCount is the number of slots left; the chosen paths come back through the listener.
     */
    void showPickMultiPictureUi(int maxCount, AddPictureListener listener);

    void showPictureEditUi(String imagePath);

    interface AddPictureListener {
        void onImgPathReturn(ArrayList<String> imagePaths);
    }
}
