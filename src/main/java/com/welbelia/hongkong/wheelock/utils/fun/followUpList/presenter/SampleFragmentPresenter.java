/*
 * Presenter that, when updateUI is called, makes the attached SampleFragment show its empty state.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.SampleFragment;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 示例页面的 Presenter
 */
public class SampleFragmentPresenter extends BasePresenter<SampleFragment> {

    public void updateUI() {
        // A call made after the view has detached is simply ignored.
        if (!isViewAttached()) {
            return;
        }
        getView().showEmptyUI();
    }
}
