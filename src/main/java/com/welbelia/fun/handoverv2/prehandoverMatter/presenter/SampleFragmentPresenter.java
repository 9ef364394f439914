/*
 * Presenter for SampleFragment: updateUI calls showEmptyUI when mDatas is null and updateSpeUI1
 * otherwise, and does nothing while no view is attached.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.presenter;

import com.welbelia.fun.handoverv2.prehandoverMatter.view.base.SampleFragment;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

public class SampleFragmentPresenter extends BasePresenter<SampleFragment> {

    /**
     * A null value selects the empty UI; any non-null list, even an empty one, selects
     * updateSpeUI1.
     */
    ArrayList<String> mDatas;
    /**
     * 更新UI
     */
    public void updateUI() {
        if( null == mDatas) {
            if(isViewAttached()) {
                getView().showEmptyUI();
            }
        }else {
            if(isViewAttached()) {
                getView().updateSpeUI1();
            }
        }
    }

}
