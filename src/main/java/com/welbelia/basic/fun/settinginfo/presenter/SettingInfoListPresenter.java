/*
 * Loads the list of setting-info records, moves a list view through its loading, content, empty
 * and failure states, and maps row positions to records for selection. Each update cancels any
 * fetch still running and subscribes to the model's list observable. That observable is built from
 * one reused argument, a default creator producing twenty generated entries, and a Gson
 * serializer. Results are stored only while a view is attached. The size, position and selection
 * methods all read that stored list, so they reflect the last successful load. detachView cancels
 * the running fetch.
 */
package com.welbelia.basic.fun.settinginfo.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoDataManager;
import com.welbelia.basic.fun.settinginfo.model.SettingInfoServerInterface;
import com.welbelia.basic.fun.settinginfo.model.bean.SettingInfoBean;
import com.welbelia.basic.fun.settinginfo.view.inter.SettingInfoListView;
import com.welbelia.do_visit.R;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class SettingInfoListPresenter extends BasePresenter<SettingInfoListView> {
    /**
     * The same argument object is reused for every fetch.
     */
    private SettingInfoServerInterface.GetSettingInfoListArg mGetBuzObjListArg = new SettingInfoServerInterface.GetSettingInfoListArg();
    private Subscription mSubscription;

    /**
     * Null until the first load; this null state also decides whether the loading UI appears.
     */
    List<SettingInfoBean> mSettingInfoBeanList;

    public void updateSettingInfoList() {
        if (!isViewAttached()) {
            return;
        }

        // The loading UI is shown only on the first load, so a refresh keeps the current list on
        // screen until the new result arrives.
        if (mSettingInfoBeanList == null) {
            getView().showLoadingSettingInfoListUi();
        }

        // Cancelling the earlier fetch ensures only the newest request can update the list.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }

        mSubscription = SettingInfoDataManager.sSettingInfoDataModel.getBuzObjListObservable(mGetBuzObjListArg)
                .setDefaultCreator(new Func1<HttpRequestable, Observable<List<SettingInfoBean>>>() {
                    @Override
                    public Observable<List<SettingInfoBean>> call(HttpRequestable httpRequestable) {
                        List<SettingInfoBean> result = new ArrayList<>();
                        for (int i = 0; i < 20; i++) {
                            result.add(new SettingInfoBean("" + i, "SettingInfo " + i));
                        }
                        return Observable.just(result);
                    }
                }, new Func1<List<SettingInfoBean>, String>() {
                    @Override
                    public String call(List<SettingInfoBean> SettingInfoBeans) {
                        return new Gson().toJson(SettingInfoBeans);
                    }
                })
                .setMode(5)
                .Observable()
                .subscribe(new Action1<List<SettingInfoBean>>() {
                    @Override
                    public void call(List<SettingInfoBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }

                        // The whole list reference is replaced, so the accessors switch to the new
                        // data at once.
                        mSettingInfoBeanList = list;
                        getView().showSettingInfoListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailSettingInfoListUi();
                            return;
                        }

                        // A NoSuchElementException is shown as an empty list rather than as a
                        // failure.
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptySettingInfoListUi();
                        } else {

                            if (e instanceof ErrorCodeException) {
                                ErrorCodeException errorCodeException = (ErrorCodeException) e;
                                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                // When the view handles an authority error code, the method
                                // returns before any empty or failure state is shown.
                                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                    return;
                                }

                                int errorCode = requestStatus.getStateCode();
                                String errorMsg = requestStatus.getStateMsg();

                                // state code 2003 is shown as an empty list
                                if (errorCode == 2003) {
                                    getView().showEmptySettingInfoListUi();
                                } else {
                                    // Any other state code shows the server's message and the
                                    // failure state.
                                    showInfo(errorMsg);
                                    getView().showFailSettingInfoListUi();
                                }
                            } else {
                                // Errors that are not server error codes show a generic failure
                                // string and print their stack trace.
                                showInfo(R.string.util_toast_failed_get_data);
                                getView().showFailSettingInfoListUi();
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops the running fetch so its callbacks cannot reach a detached view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public List<SettingInfoBean> getSettingInfoBeanList() {
        return mSettingInfoBeanList;
    }

    /**
     * There is no check here: it throws a NullPointerException before any list has loaded, and an
     * IndexOutOfBoundsException when position falls outside 0 to size minus 1.
     */
    public SettingInfoBean getSettingInfoBean8Position(int position) {
        return mSettingInfoBeanList.get(position);
    }

    /**
     * Needs a loaded list and an attached view, and passes the chosen record to the view to act
     * on.
     */
    public void selectSettingInfo(int position) {
        SettingInfoBean settingInfoBean = getSettingInfoBean8Position(position);
        getView().showSelectedSettingInfoUiAction(settingInfoBean);
    }

    /**
     * Returns 0 until a list has been loaded.
     */
    public int getSettingInfoListSize() {
        return mSettingInfoBeanList == null ? 0 : mSettingInfoBeanList.size();
    }
}
