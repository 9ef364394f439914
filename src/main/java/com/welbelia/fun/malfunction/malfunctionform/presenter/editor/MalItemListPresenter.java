/*
 * Drives the image list of the report bean given through setMalfunctionBean. It refreshes the
 * view, opens the picker capped at the remaining slots, adds each picked path through
 * MalfunctionDataModel, and deletes an item or opens it for editing by position. The other public
 * actions return early when the bean is missing or the position is out of range, so calls made
 * before setMalfunctionBean do nothing.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataModel;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalItemListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * 报修单（MalfunctionBean）的图片列表：选图新增（复制到 App 的目录）、编辑、删除（连同复制的文件）
 */
public class MalItemListPresenter extends BasePresenter<MalItemListView> {
    private MalfunctionBean mMalfunctionBean;

    public void setMalfunctionBean(MalfunctionBean malfunctionBean) {
        mMalfunctionBean = malfunctionBean;
    }

    public void updateMalItemList() {
        if (!isViewAttached() || mMalfunctionBean == null) {
            return;
        }
        // The add control shows only while slots remain; the list is redrawn after.
        getView().showMalItemAdditionUi(mMalfunctionBean.getSurplusItemNum() > 0);
        getView().updateMalItemListUi();
    }

    /**
     * 最多选到报修单还可加的张数
     */
    public void addPictureItem() {
        if (!isViewAttached() || mMalfunctionBean == null) {
            return;
        }
        getView().showPickMultiPictureUi(mMalfunctionBean.getSurplusItemNum(), new MalItemListView.AddPictureListener() {
            @Override
            public void onImgPathReturn(ArrayList<String> imagePaths) {
                // Each path is added to the bean through the data model, with a single refresh at
                // the end.
                for (String imagePath : imagePaths) {
                    MalfunctionDataModel.createPicture2Matter(mMalfunctionBean, imagePath);
                }
                updateMalItemList();
            }
        });
    }

    /**
     * @return 该位置没有图片时为 null
     */
    public MalfunctionBean.MalItemBean getMalItem8position(int position) {
        // The bound comes from getItemListCount, so a position equal to the count returns null
        // rather than throwing.
        if (mMalfunctionBean == null || position < 0 || position >= getMalItemListSize()) {
            return null;
        }
        return mMalfunctionBean.getMalfunctionImage().get(position);
    }

    public void deleteItem8Position(int position) {
        // The range check through getMalItem8position keeps out-of-range positions away from the
        // data model.
        if (getMalItem8position(position) == null) {
            return;
        }
        MalfunctionDataModel.removePicture4Matter(mMalfunctionBean, position);
        updateMalItemList();
    }

    public void editItem8position(int position) {
        MalfunctionBean.MalItemBean malItemBean = getMalItem8position(position);
        if (malItemBean == null || !isViewAttached()) {
            return;
        }
        getView().showItemEditionUi(position, malItemBean);
    }

    public int getMalItemListSize() {
        return mMalfunctionBean == null ? 0 : mMalfunctionBean.getItemListCount();
    }
}
