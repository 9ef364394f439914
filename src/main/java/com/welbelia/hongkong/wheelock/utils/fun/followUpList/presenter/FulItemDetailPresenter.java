/*
 * Stores only the matter id and item index given at construction; every behaviour beyond that
 * comes from BasePresenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 事项的一项：页面从自己的参数取得该项，这里只记着所属事项与位置
 */
public class FulItemDetailPresenter<V extends FulItemDetailView> extends BasePresenter<V> {

    private final String mMatterId;
    private final int mItemIndex;

    public FulItemDetailPresenter(String matterId, int itemIndex) {
        mMatterId = matterId;
        mItemIndex = itemIndex;
    }
}
