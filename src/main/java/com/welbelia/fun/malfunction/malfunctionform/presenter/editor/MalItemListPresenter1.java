/*
 * Does the same image-list work as the bean-based presenter, but on a submit argument fixed at
 * construction, so it has no null check for its target. Picked paths are added through
 * MalfunctionDataModel, and the add control follows the remaining slot count. Items are fetched,
 * deleted or opened for editing by position after a range check against the argument's item count.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter.editor;

import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataModel;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.editor.MalItemListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

/**
 * 报修单提交参数（UploadMalfunctionArg）的图片列表：选图新增（复制到 App 的目录）、编辑、删除（连同复制的文件）
 */
public class MalItemListPresenter1 extends BasePresenter<MalItemListView> {
    /**
     * Must not be null: every method uses it without checking.
     */
    private final MalfunctionServerInterface.UploadMalfunctionArg mUploadMalfunctionArg;

    public MalItemListPresenter1(MalfunctionServerInterface.UploadMalfunctionArg uploadMalfunctionArg) {
        mUploadMalfunctionArg = uploadMalfunctionArg;
    }

    public void updateMalItemList() {
        if (!isViewAttached()) {
            return;
        }
        // For example, with a remaining count of 0 the add control is hidden, and the list still
        // redraws.
        getView().showMalItemAdditionUi(mUploadMalfunctionArg.getSurplusItemNum() > 0);
        getView().updateMalItemListUi();
    }

    /**
     * 最多选到还可加的张数
     */
    public void addPictureItem() {
        if (!isViewAttached()) {
            return;
        }
        // The picker limit is the remaining count at the moment the picker opens.
        getView().showPickMultiPictureUi(mUploadMalfunctionArg.getSurplusItemNum(), new MalItemListView.AddPictureListener() {
            @Override
            public void onImgPathReturn(ArrayList<String> imagePaths) {
                for (String imagePath : imagePaths) {
                    // Each returned path is added in order, then the list and add control are
                    // refreshed once.
                    MalfunctionDataModel.createPicture2Matter(mUploadMalfunctionArg, imagePath);
                }
                updateMalItemList();
            }
        });
    }

    /**
     * @return 该位置没有图片时为 null
     */
    public MalfunctionBean.MalItemBean getMalItem8position(int position) {
        // Rejects negative positions and positions at or past the count, so deleteItem8Position
        // and editItem8position can rely on a non-null result.
        if (position < 0 || position >= getMalItemListSize()) {
            return null;
        }
        return mUploadMalfunctionArg.getMalfunctionImage().get(position);
    }

    public void deleteItem8Position(int position) {
        if (getMalItem8position(position) == null) {
            return;
        }
        // The refresh lets the add control reappear once a slot frees up.
        MalfunctionDataModel.removePicture4Matter(mUploadMalfunctionArg, position);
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
        return mUploadMalfunctionArg.getItemListCount();
    }
}
