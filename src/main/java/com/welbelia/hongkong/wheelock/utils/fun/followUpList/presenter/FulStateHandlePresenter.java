/*
 * Waits for the follow-up user from the view and picks one of three view states from that user's
 * add-matter status, closing the page if getting the user fails.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.FulStateHandleView;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 按用户新增事项的权限（getAddMatterStatus）决定事项列表的状态：1 可浏览并提交，2 只可浏览，其他关闭
 */
public class FulStateHandlePresenter extends BasePresenter<FulStateHandleView> {

    private Subscription mSubscription;

    public void handleFulState() {
        if (!isViewAttached()) {
            return;
        }
        mSubscription = getView().getFulUser().subscribe(new Action1<FulUserInterface>() {
            @Override
            public void call(FulUserInterface user) {
                if (!isViewAttached()) {
                    return;
                }
                // Any status other than 1 or 2, including unknown values, leads to the close
                // state.
                switch (user.getAddMatterStatus()) {
                    case 1:
                        getView().showUiAction4BrowsableAndSubmittableState();
                        break;
                    case 2:
                        getView().showUiAction4BrowsableButUnSubmittableState();
                        break;
                    default:
                        getView().showUiAction4CloseState();
                        break;
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If getting the user fails, the page is closed instead of showing a state.
                if (isViewAttached()) {
                    getView().closePage();
                }
            }
        });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the pending user lookup so no state change reaches a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
