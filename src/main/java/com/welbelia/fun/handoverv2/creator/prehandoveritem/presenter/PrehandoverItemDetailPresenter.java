/*
 * Shows one prehandover item read-only, as text or as a picture. The two-argument constructor
 * finds the matter in the HandoverV2DataManager cache and takes the item at the given index.
 * updateUI then picks the UI from the item type and calls afterItemDetailUpdated, an empty hook
 * for subclasses. The remark methods and updatePrehandoverItemDetail are empty defaults.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter.PrehandoverItemDetailView;
import com.welbelia.fun.handoverv2.defect.model.bean.RemarkBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.HandoverV2DataManager;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 移交事项详情，分文本和图片两种类型.
 *
 */

public class PrehandoverItemDetailPresenter<V extends PrehandoverItemDetailView> extends BasePresenter<V> {

    protected MalfunctionClassBean mMalfunctionClassBean;
    protected PrehandoverItemBean mPrehandoverItemBean;

    /**
     * Leaves both fields null, so updateUI closes the page unless a subclass sets
     * mPrehandoverItemBean first.
     */
    public PrehandoverItemDetailPresenter(String handoverMatterID){
    }

    /**
     * 展示移交事项列表的移交事项
     */
    public PrehandoverItemDetailPresenter(String handoverMatterID, int position) {
        mMalfunctionClassBean = HandoverV2DataManager.getCache().getMatter8id(handoverMatterID);
        // A missing matter, a null item list or an out-of-range index all fall back to a new local
        // picture item with an empty path, so the page shows an empty picture instead of closing.
        try {
            mPrehandoverItemBean = mMalfunctionClassBean.getPrehandoverItems().get(position);
        } catch (Exception e) {
            mPrehandoverItemBean = PrehandoverItemBean.newLocalPictureInstance("");
        }
    }

    public void updateUI() {
        if (!isViewAttached())
            return;

        if (mPrehandoverItemBean == null) {
            getView().closePage();
            return;
        }

        // 1: 图片类型
        if (mPrehandoverItemBean.getItemType() != PrehandoverItemBean.INT_ITEM_TYPE_PICTURE) {
            getView().showTextItemUi(mPrehandoverItemBean.getContentStr());
        } else {
            getView().showPictureItemUi(mPrehandoverItemBean);
        }
        afterItemDetailUpdated();
    }

    protected void afterItemDetailUpdated(){}

    public PrehandoverItemBean getPrehandoverItem() {
        return mPrehandoverItemBean;
    }

    public void updatePrehandoverItemDetail() {
    }

    public int getRemarkListSize() {
        return 0;
    }

    public RemarkBean getRemarkBean8Position(int position) {
        return null;
    }
}
