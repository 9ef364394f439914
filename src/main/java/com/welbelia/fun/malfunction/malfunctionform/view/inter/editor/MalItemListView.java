/*
 * Picture list contract for a report form. The presenter tells the view whether more pictures may
 * be added, which row to open for editing, and when to redraw the list, which the view reads back.
 * Picking is asynchronous: showPickMultiPictureUi gets a cap and a callback, and the chosen paths
 * come back through AddPictureListener.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

import java.util.ArrayList;

/**
 * 报修单的图片列表：新增（选图）、编辑、删除；列表由 MalItemListPresenter 的 getter 取得
 */
public interface MalItemListView extends UserBadAuthorityView<UserInterface> {

    /**
     * @param ifAllowAddItem 还可以再加图片
     */
    void showMalItemAdditionUi(boolean ifAllowAddItem);

    void showItemEditionUi(int position, MalfunctionBean.MalItemBean malItemBean);

    void updateMalItemListUi();

    /**
     * 选最多 maxCount 张图片，选好后交给 listener
     */
    void showPickMultiPictureUi(int maxCount, AddPictureListener listener);

    void showPictureEditUi(String imagePath);

    interface AddPictureListener {
        void onImgPathReturn(ArrayList<String> imagePaths);
    }
}
