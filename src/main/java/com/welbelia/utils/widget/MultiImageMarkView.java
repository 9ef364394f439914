/*
 * Extends the multi-image widget so that tapping a local image opens a marking screen through the
 * supplied ImageMarkView, while network images and a missing ImageMarkView keep the inherited tap
 * behaviour. While attached to a window it listens to ImageMarkActivity's result stream and passes
 * each old and new path to replaceImage. It also remembers the deletable flag and re-applies it to
 * the presenter before every list refresh.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.welbelia.utils.imageMark.model.bean.ImageMarkResultObj;
import com.welbelia.utils.imageMark.view.base.ImageMarkActivity;
import com.welbelia.utils.imageMark.view.inter.ImageMarkView;
import com.welbelia.utils.widget.multiImageView.model.bean.MultiImageBean;
import com.welbelia.utils.widget.multiImageView.presenter.MultiImagePresenter;
import com.welbelia.utils.widget.multiImageView.view.MultiImageLy;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 可標記圖片的多圖片控件: 點擊本地圖片時通過 {@link ImageMarkView} 打開標記頁面,
 * 標記保存後用新圖片替換原圖.
 */
public class MultiImageMarkView extends MultiImageLy {

    private ImageMarkView mImageMarkView;
    /**
     * Kept here so updateRv can push it back into the presenter before each refresh.
     */
    private boolean mIsDelete = false;
    private Subscription mImageMarkSubscription;

    public MultiImageMarkView(Context context) {
        super(context);
    }

    public MultiImageMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiImageMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MultiImagePresenter getPresenter() {
        // The presenter field comes from the parent class and may be null, as the checks below
        // assume.
        return presenter;
    }

    public void setImageMarkView(ImageMarkView imageMarkView) {
        mImageMarkView = imageMarkView;
    }

    /**
     * 設置是否可刪除圖片 (可編輯模式)
     */
    public void setIsDelete(boolean isDelete) {
        mIsDelete = isDelete;
        if (presenter != null) {
            presenter.setDeletable(isDelete);
            // Refreshes straight away so the delete icons appear or disappear without waiting for
            // another change.
            presenter.update();
        }
    }

    @Override
    public void updateRv() {
        if (presenter != null) {
            // Re-applied before every refresh so the presenter's flag matches this view even after
            // the presenter's data has been reset.
            presenter.setDeletable(mIsDelete);
        }
        super.updateRv();
    }

    @Override
    protected void onImageBtnClick(int position, MultiImageBean b) {
        // Only local images are handed to the marking screen; network images and a null
        // ImageMarkView use the inherited click handling.
        if (mImageMarkView != null && !b.isNetwork()) {
            mImageMarkView.startImageMark(b.getPath());
        } else {
            super.onImageBtnClick(position, b);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscribes on every attach; the matching unsubscribe in onDetachedFromWindow keeps a
        // detached view from receiving results.
        mImageMarkSubscription = ImageMarkActivity.getImageMarkResults()
                .subscribe(new Action1<ImageMarkResultObj>() {
                    @Override
                    public void call(ImageMarkResultObj resultObj) {
                        // Replaces the image whose path the marking screen was started with by the
                        // newly saved file.
                        replaceImage(resultObj.getOldImagePath(), resultObj.getNewImagePath());
                    }
                });
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mImageMarkSubscription != null) {
            mImageMarkSubscription.unsubscribe();
            mImageMarkSubscription = null;
        }
        super.onDetachedFromWindow();
    }
}
