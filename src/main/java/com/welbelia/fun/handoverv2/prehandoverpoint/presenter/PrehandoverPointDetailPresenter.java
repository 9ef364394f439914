/*
 * Finds one point by id among the points already held in the shared model's multi-page cache and
 * shows it, without sending any request. updatePrehandoverPointDetail stores the match for
 * getPrehandoverPointBean and tells the view to show it. When no cached point matches, it shows
 * the empty state.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.presenter;

import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointDataManager;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointDetailView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 标点的详情：取自分页列表已取得的标点（详情请求只带公共参数，不带标点 id，后台无从分辨）
 */
public class PrehandoverPointDetailPresenter extends BasePresenter<PrehandoverPointDetailView> {

    private final String mPrehandoverPointId;
    private PrehandoverPointBean mPrehandoverPointBean;

    public PrehandoverPointDetailPresenter(String prehandoverPointId) {
        mPrehandoverPointId = prehandoverPointId;
    }

    public void updatePrehandoverPointDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingPrehandoverPointDetailUi();
        for (PrehandoverPointBean bean : PrehandoverPointDataManager.sPrehandoverPointDataModel
                .getPrehandoverPointMultiPageCache().getPageBuzObjList()) {
            // The null check keeps a null id from matching anything, and the first match wins.
            // When nothing matches, the bean from an earlier call is kept while the empty state is
            // shown.
            if (mPrehandoverPointId != null && mPrehandoverPointId.equals(bean.getPrehandoverPointId())) {
                mPrehandoverPointBean = bean;
                getView().showPrehandoverPointDetailUi();
                return;
            }
        }
        getView().showEmptyPrehandoverPointDetailUi();
    }

    public PrehandoverPointBean getPrehandoverPointBean() {
        return mPrehandoverPointBean;
    }
}
