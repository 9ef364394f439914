/*
 * Loads the notice classes for the current module type and hands them to the view.
 * getAnnounceClassList waits for a logged-in user from the view and builds the request from that
 * user plus estate, language and module type. It stores the reply in mAnnounceClassList, which the
 * position and count getters read for the list. The stored subscription is cancelled on detach so
 * a late reply does not reach a view that is gone.
 */
package com.welbelia.AnnounceModule.presenter;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.AnnounceServerInterfaceV2;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 公告类别列表（GetNoticeClassList，类型为 {@link AnnounceMvpModule#getType()}）
 */
public class AnnounceClassListPresenter extends BasePresenter<AnnounceClassListView> {

    /**
     * Starts empty so the count is 0 and lookups have a list before the first reply. Each load
     * replaces the list instead of appending to it.
     */
    private ArrayList<AnnounceClassListBean> mAnnounceClassList = new ArrayList<>();
    private Subscription mSubscription;

    public void getAnnounceClassList() {
        if (!isViewAttached()) {
            return;
        }
        getView().showPageLoadingUi();
        // The unchecked cast is needed because the view interface is generic in its user type. The
        // request is built only when the view emits a logged-in user.
        mSubscription = ((AnnounceClassListView<UserInterface>) getView()).showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ArrayList<AnnounceClassListBean>>>() {
                    @Override
                    public Observable<ArrayList<AnnounceClassListBean>> call(UserInterface user) {
                        AnnounceServerInterfaceV2.GetNoticeClassList request = new AnnounceServerInterfaceV2.GetNoticeClassList(
                                user.getUserId(), user.getUserToken(), 2, AnnounceModelSources.getLanguage(),
                                AnnounceModelSources.getEstateId(), AnnounceMvpModule.getInstance().getType());
                        return AnnounceModelSources.request(request, new TypeToken<ArrayList<AnnounceClassListBean>>() {
                        }.getType(), 2);
                    }
                })
                .subscribe(new Action1<ArrayList<AnnounceClassListBean>>() {
                    @Override
                    public void call(ArrayList<AnnounceClassListBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null reply is turned into an empty list so both getters stay usable
                        // and the empty page is shown.
                        mAnnounceClassList = list == null ? new ArrayList<AnnounceClassListBean>() : list;
                        if (mAnnounceClassList.isEmpty()) {
                            getView().showEmptyAnnounceClassListUi();
                        } else {
                            getView().showAnnounceClassListUi(mAnnounceClassList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The common handler may or may not show a message; the failure page is
                        // shown either way.
                        AnnounceModelSources.dealException(throwable, getView());
                        getView().showFailAnnounceClassListUi();
                    }
                });
    }

    /**
     * Throws if position is outside 0 to count − 1, so callers should take positions from
     * getAnnounceClassListCount.
     */
    public AnnounceClassListBean getAnnounceClassBean(int position) {
        return mAnnounceClassList.get(position);
    }

    public int getAnnounceClassListCount() {
        return mAnnounceClassList.size();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
