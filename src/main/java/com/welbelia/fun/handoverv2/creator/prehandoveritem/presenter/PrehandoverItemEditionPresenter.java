/*
 * Edits one prehandover item in place. updateEditionUI copies the item's local image path into
 * mImageUrl and shows the text or picture editor. editPicture gives the view a listener that
 * replaces mImageUrl. saveMatter writes that path and the form values back into the same bean and
 * reports it to the view. The static getLocalImageUrl resolves a local image path, creating one
 * from server data through HandoverV2DataManager when none is stored.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemEditionView;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.fun.handoverv2.workTrayIssue.workTray.model.bean.WorkTrayBean;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * 编辑移交事项
 *
 */

public class PrehandoverItemEditionPresenter extends BasePresenter<PrehandoverItemEditionView> {
    /**
     * Working copy of the image path; it reaches the bean only in saveMatter, so a picture edit
     * that is never saved leaves the bean unchanged.
     */
    private String mImageUrl;

    /**
     * Lets the picture editor hand the chosen path back to this presenter.
     */
    public interface PictureEditUiListener {
        void commitPictureUrl(String pictureUrl);
    }

    private PictureEditUiListener mPictureEditUiListener;

    private PrehandoverItemBean mPrehandoverItemBean;

    public PrehandoverItemEditionPresenter(PrehandoverItemBean prehandoverItemBean) {
        mPrehandoverItemBean = prehandoverItemBean;
    }

    public void updateEditionUI() {
        if (!isViewAttached()) return;

        if (mPrehandoverItemBean == null) {
            getView().showEmptyUI();
            return;
        }

        final int itemType = mPrehandoverItemBean.getItemType();

        mImageUrl = mPrehandoverItemBean.getLocalImageUrl();

        // 1: 图片类型
        if (itemType != 1) {
            getView().updateTextEditionUi(mPrehandoverItemBean);
            getView().showTextItemUi(mPrehandoverItemBean.getContentStr());
        } else {
            getView().updatePictureEditionUi(mPrehandoverItemBean);
            getView().showPictureItemUi(mPrehandoverItemBean);
        }
    }

    /**
     * Expects a non-null item and an attached view, and mImageUrl set by updateEditionUI or
     * editPicture, since its value overwrites the bean's path. The position argument is stored as
     * the item's defect count.
     */
    public void saveMatter(String title, WorkIssueBean selectedSubjectBean, ArrayList<WorkTrayBean> selectedMultiWorkIssueBeens, String id, int position) {
        mPrehandoverItemBean.setLocalImageUrl(mImageUrl);
        mPrehandoverItemBean.setContentStr(title);
        mPrehandoverItemBean.setWorkTrayId(id);
        mPrehandoverItemBean.setSelectedSubjectBean(selectedSubjectBean);
        mPrehandoverItemBean.setSelectedMultiWorkIssueBeen(selectedMultiWorkIssueBeens);
        mPrehandoverItemBean.setNoOfDefects(position);
        getView().showSaveItemSucc(mPrehandoverItemBean);
    }

    public void editPicture() {
        // Each call replaces the previous listener; the listener only updates mImageUrl, so the
        // chosen path reaches the bean at saveMatter.
        mPictureEditUiListener = new PictureEditUiListener() {
            @Override
            public void commitPictureUrl(String pictureUrl) {
                mImageUrl = pictureUrl;
            }
        };

        // The editor opens on the bean's stored path, not on mImageUrl, so a second edit before
        // saving starts from the saved image.
        final String localImageUrl = mPrehandoverItemBean.getLocalImageUrl();
        getView().showPictureEditUi(localImageUrl, mPictureEditUiListener);
    }

    public PrehandoverItemBean getPrehandoverItem() {
        return mPrehandoverItemBean;
    }

    public static Observable<String> getLocalImageUrl(PrehandoverItemBean prehandoverItemBean, Context context) {
        final String localUrl = prehandoverItemBean.getLocalImageUrl();
        // A null or empty path leads to creating a local image from server data and emitting the
        // updated bean's path; otherwise the stored path is emitted at once.
        if (TextUtils.isEmpty(localUrl)) {
            return HandoverV2DataManager.createLocalImageFromServerObservable(prehandoverItemBean, context)
                    .map(new Func1<PrehandoverItemBean, String>() {
                        @Override
                        public String call(PrehandoverItemBean newPrehandoverItemBean) {
                            return newPrehandoverItemBean.getLocalImageUrl();
                        }
                    });
        }
        return Observable.just(localUrl);
    }
}
