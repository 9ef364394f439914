/*
 * Pages through the visitor registrations of one merchant. Loaded items live in the shared data
 * model's page cache, not in this presenter, so after being told to redraw the view reads them
 * through getRegisterRecordListSize and getRegisterRecordBean8Position. reLoadFirstPage clears the
 * cache and loads page 1, loadNextPage asks the cache for the next page number, and both end in
 * loadPage, which keeps at most one request running.
 */
package com.welbelia.fun.visitorregister.registerrecord.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataManager;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordDataModel;
import com.welbelia.fun.visitorregister.registerrecord.model.RegisterRecordServerInterface;
import com.welbelia.fun.visitorregister.registerrecord.model.bean.RegisterRecordBean;
import com.welbelia.fun.visitorregister.registerrecord.view.inter.RegisterRecordMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 访客登记记录（分页，每页 10 项）：列表存在 DataModel 的分页数据集中
 */
public class RegisterRecordMultiListPresenter extends BasePresenter<RegisterRecordMultiListView> {

    /**
     * One argument object reused for every page; only its user is updated on each request.
     */
    private final RegisterRecordServerInterface.GetRegisterRecordMultiListArg mArg;
    private Subscription mSubscription;

    /**
     * @param appMerchantId 登记所属的商户（物业）
     */
    public RegisterRecordMultiListPresenter(String appMerchantId) {
        mArg = new RegisterRecordServerInterface.GetRegisterRecordMultiListArg(appMerchantId);
    }

    private RegisterRecordDataModel.RegisterRecordMultiPageBuzObjCache getDataSet() {
        return RegisterRecordDataManager.sRegisterRecordDataModel.getRegisterRecordMultiPageCache();
    }

    public void reLoadFirstPage() {
        // destroyAllCache clears every cache of the shared model, not just this list, so a refresh
        // starts from an empty data set.
        RegisterRecordDataManager.sRegisterRecordDataModel.destroyAllCache();
        loadPage(1);
    }

    public void loadNextPage() {
        // Once the cache reports the end, further calls send nothing.
        if (getDataSet().isReachEnd()) {
            return;
        }
        loadPage(getDataSet().getNextPagination());
    }

    public RegisterRecordBean getRegisterRecordBean8Position(int position) {
        return getDataSet().getPageBuzObj8Position(position);
    }

    public int getRegisterRecordListSize() {
        return getDataSet().getPageBuzObjListSize();
    }

    public void selectRegisterRecord(int position) {
        if (isViewAttached()) {
            getView().showSelectedRegisterRecordUiAction(getRegisterRecordBean8Position(position));
        }
    }

    private void loadPage(final int page) {
        if (!isViewAttached()) {
            return;
        }
        // Flags for the view: first open with nothing loaded gives (true, true, false), a refresh
        // with items already shown gives (false, true, false), and page 3 gives (false, false,
        // true).
        getView().showLoadingRegisterRecordListUi(page == 1 && getRegisterRecordListSize() == 0, page == 1, page > 1);
        // Any earlier page request is dropped first, so a slower, older response cannot redraw the
        // list after a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<RegisterRecordBean>>>() {
                    @Override
                    public Observable<List<RegisterRecordBean>> call(UserInterface user) {
                        mArg.setUser(user);
                        return RegisterRecordDataManager.sRegisterRecordDataModel.getBuzObjMultiListObservable(page, mArg).Observable();
                    }
                })
                .subscribe(new Action1<List<RegisterRecordBean>>() {
                    @Override
                    public void call(List<RegisterRecordBean> list) {
                        if (isViewAttached()) {
                            // The list argument is not used; the view reads the items from the
                            // cache through the position getters.
                            getView().showRegisterRecordListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        boolean isCommon = ModelSourceExceptionUtils.dealCommonException(throwable, getView());
                        // With items already loaded, an error still shows the list, so earlier
                        // pages stay visible; only an empty list falls through to the empty or
                        // failure UI.
                        if (getRegisterRecordListSize() > 0) {
                            getView().showRegisterRecordListUi();
                        } else if (!isCommon && throwable instanceof NoSuchElementException) {
                            getView().showEmptyRegisterRecordListUi();
                        } else {
                            getView().showFailRegisterRecordListUi();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
