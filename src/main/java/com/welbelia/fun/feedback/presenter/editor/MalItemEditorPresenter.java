/*
 * Edits one image of the feedback being composed. It uses its own
 * MalfunctionDetail4EditingPresenter with the same Id to fetch the editing copy, picks the image
 * at the given index and shows it. Text changes are written straight onto that image bean, with no
 * separate save step. The inner presenter shares this presenter's view and is attached and
 * detached together with it.
 */
package com.welbelia.fun.feedback.presenter.editor;

import com.welbelia.fun.feedback.model.bean.MalfunctionBean;
import com.welbelia.fun.feedback.view.inter.editor.MalItemEditorView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 编辑意见反馈（编辑中的那份）中的一张图片：描述文字与涂改
 */
public class MalItemEditorPresenter extends BasePresenter<MalItemEditorView> {
    private final int mItemIndex;
    private final MalfunctionDetail4EditingPresenter mDetail4EditingPresenter;
    /**
     * Null until the detail arrives with a valid index; the edit methods do nothing while it is
     * null.
     */
    private MalfunctionBean.MalItemBean mMalItemBean;

    public MalItemEditorPresenter(String malfunctionId, int itemIndex) {
        mItemIndex = itemIndex;
        mDetail4EditingPresenter = new MalfunctionDetail4EditingPresenter(malfunctionId);
    }

    @Override
    public void attachView(MalItemEditorView view) {
        super.attachView(view);
        // The inner presenter needs the view for the login action that starts its request.
        mDetail4EditingPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mDetail4EditingPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    public void updateMalItemEditor() {
        mDetail4EditingPresenter.setListener(new MalfunctionDetail4EditingPresenter.OnMalfunctionDetailListener() {
            @Override
            public void onGetMalfunctionDetailSucc(MalfunctionBean malfunctionBean) {
                // An index outside the image list leaves the bean null, and the editor UI is never
                // shown.
                if (mItemIndex < 0 || mItemIndex >= malfunctionBean.getMalfunctionImage().size()) {
                    return;
                }
                mMalItemBean = malfunctionBean.getMalfunctionImage().get(mItemIndex);
                if (isViewAttached()) {
                    getView().showMalItemEditorUi(mMalItemBean);
                }
            }

            @Override
            public void onGetMalfunctionDetailFail(Throwable throwable) {
                throwable.printStackTrace();
            }
        }).updateMalfunctionDetail();
    }

    public void changeItemContent(String content) {
        // Mutates the bean obtained from the editing copy in place.
        if (mMalItemBean != null) {
            mMalItemBean.setContent(content);
        }
    }

    public void editPicture() {
        if (mMalItemBean != null && isViewAttached()) {
            getView().showPictureEditUi(mMalItemBean.getLocalImageUrl());
        }
    }

    /**
     * 确认描述并返回
     */
    public void confirmMatter(String content) {
        // The text is trimmed before it is stored, so surrounding spaces are dropped; a null
        // argument would throw here.
        changeItemContent(content.trim());
        if (isViewAttached()) {
            getView().closePage();
        }
    }
}
