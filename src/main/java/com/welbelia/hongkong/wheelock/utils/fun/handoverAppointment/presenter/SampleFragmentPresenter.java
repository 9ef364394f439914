/*
 * Has no data to load: when a view is attached it only tells that view to show its empty state,
 * and otherwise it does nothing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.SampleFragment;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 示例页面（及没有业务数据的须知页面）的 Presenter
 */
public class SampleFragmentPresenter extends BasePresenter<SampleFragment> {

    public void updateUI() {
        if (!isViewAttached()) {
            return;
        }
        getView().showEmptyUI();
    }
}
