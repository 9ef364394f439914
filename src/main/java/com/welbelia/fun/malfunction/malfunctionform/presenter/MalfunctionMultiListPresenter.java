/*
 * Pages through the malfunction records for one state and drives a list view. The data sits in a
 * MalfunctionDataModel that MalfunctionDataManager picks by state id. The view reads rows back
 * through this presenter's position, list and count getters, all of which go to that model's
 * multi-page cache. reLoadFirstPage clears the cache and fetches page 1, and loadNextPage asks the
 * cache for the next page number. Each fetch waits for the view's login action to emit a user,
 * stores it on a shared argument, then requests the page. Only one fetch runs at a time, and
 * detachView cancels it. Results are mapped to list, empty, end-of-list or failure UI states.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataModel;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionMultiListView;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class MalfunctionMultiListPresenter extends BasePresenter<MalfunctionMultiListView> {
    private Subscription mSubscription;
    private MalfunctionStateBean mStatusBean;
    /**
     * Built once from the state bean and reused for every page; getMalfunctionList8Page overwrites
     * its user on each fetch.
     */
    private MalfunctionServerInterface.GetMalfunctionMultiListArg lGetBuzObjMultiListArg;

    public MalfunctionMultiListPresenter(MalfunctionStateBean statusBean) {
        mStatusBean = statusBean;
        lGetBuzObjMultiListArg = new MalfunctionServerInterface.GetMalfunctionMultiListArg(mStatusBean);
    }

    public MalfunctionServerInterface.GetMalfunctionMultiListArg getMultiMalfunctionListArg() {
        return lGetBuzObjMultiListArg;
    }

    public void reLoadFirstPage() {
        // The state's cache is cleared before the fetch, so the list is rebuilt from page 1. If a
        // fetch is already running, getMalfunctionList8Page returns without fetching, but the
        // cache has still been cleared.
        getMalfunctionDataModel().destroyBuzObjMultiCache();
        getView().showMalfunctionListUi();
        loadFirstPage();
    }

    private MalfunctionDataModel getMalfunctionDataModel() {
        // Keyed by state id, so each state's list has its own model and page cache.
        return MalfunctionDataManager.getMalfunctionDataModel(mStatusBean.getMalfunctionStateId());
    }

    /**
     * 每次刷新页面就直接调用这一个方法
     */
    private void loadFirstPage() {
        getMalfunctionList8Page(1);
    }

    public void loadNextPage() {
        MalfunctionDataModel.MalfunctionMultiPageBuzObjCache cache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
        // Once the cache reports it has reached the end, no request is made; otherwise the cache
        // supplies the page number to load.
        if (cache.isReachEnd()) {
            return;
        }

        int nextPagination = cache.getNextPagination();
        getMalfunctionList8Page(nextPagination);
    }

    public void getMalfunctionList8Page(final int page) {
        if (!isViewAttached()) {
            return;
        }

        // A finished Rx subscription reports itself as unsubscribed, so only a fetch that is still
        // running blocks this one; the new call is dropped, not queued.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }

        // True only when nothing is cached yet, for example on the first load or right after
        // reLoadFirstPage.
        boolean collectAllToFooter = getMalfunctionDataModel().getMalfunctionMultiPageCache().isEmpty();
        getView().showLoadingMalfunctionListUi(collectAllToFooter, true, false);

        // The user comes from the view's login action, which emits it. The flatMap puts it on the
        // shared argument before that argument is used to request the page.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MalfunctionBean>>>() {
                    public Observable<List<MalfunctionBean>> call(UserInterface user) {
                        lGetBuzObjMultiListArg.setUser(user);

                        return getMalfunctionDataModel().getBuzObjMultiListObservable(page, lGetBuzObjMultiListArg)
                                .Observable();
                    }
                }).subscribe(new Action1<List<MalfunctionBean>>() {
                    // The emitted list is not read here; the view redraws from the cache through
                    // this presenter's getters.
                    public void call(List<MalfunctionBean> MalfunctionBeanList) {
                        if (!isViewAttached()) {
                            return;
                        }

                        getView().showLoadingMalfunctionListUi(false, false, false);
                        getView().showMalfunctionListUi();
                    }
                }, new Action1<Throwable>() {
                    public void call(Throwable e) {
                        if (!isViewAttached()) {
                            return;
                        }

                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showLoadingMalfunctionListUi(false, false, false);
                            getView().showFailMalfunctionListUi();
                            return;
                        }

                        // If the user is no longer logged in, only the no-user UI is shown and the
                        // other error handling below is skipped.
                        try {
                            UserInterface user = getView().getUser_2();
                        } catch (UserNotLoginException e1) {
                            getView().showUserNoExistUiAction();
                            return;
                        }

                        // Read once here for both no-data branches, so the empty UI is shown only
                        // when no earlier page is cached.
                        final MalfunctionDataModel.MalfunctionMultiPageBuzObjCache cache = getMalfunctionDataModel().getMalfunctionMultiPageCache();
                        if (e instanceof NoSuchElementException) {
                            // 之前可能存在何列表数据, 因为没有下一页so要隐藏"正在加载"footer， 称为加载完毕的一部分（属于成功显示）
                            getView().showLoadingMalfunctionListUi(false, false, true);
                            if (cache.isEmpty()) {
                                getView().showEmptyMalfunctionListUi();
                            }
                            return;
                        }

                        if (e instanceof ErrorCodeException) {
                            ErrorCodeException errorCodeException = (ErrorCodeException) e;
                            RequestStatus errorRequestStatus = errorCodeException.getRequestStatus();
                            // Bad-authority codes go to the shared handler first. If that handler
                            // takes one, only the retry header is shown with it.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()), errorRequestStatus)) {
                                getView().showFailMalfunctionListUi(); // 显示 "失败重试"header
                                return;
                            }

                            int code = errorRequestStatus.getStateCode();
                            String msg = errorRequestStatus.getStateMsg();

                            // Code 2003 is treated like the end-of-data case above. Any other code
                            // marks the list as failed and shows the server's message.
                            switch (code) {
                                // 按无数据处理
                                case 2003: {
                                    getView().showLoadingMalfunctionListUi(false, false, true);
                                    if (cache.isEmpty()) {
                                        getView().showEmptyMalfunctionListUi();
                                    }
                                    break;
                                }
                                default: {
                                    getView().showLoadingMalfunctionListUi(false, false, false);
                                    getView().showFailMalfunctionListUi();
                                    showInfo(msg);
                                }
                            }
                        } else {
                            // Errors that carry no request status show the generic failure text.
                            getView().showLoadingMalfunctionListUi(false, false, false);
                            getView().showFailMalfunctionListUi();
                            getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                            e.printStackTrace();
                        }
                    }
                });
    }


    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription == null || mSubscription.isUnsubscribed()) {
            return;
        }

        mSubscription.unsubscribe();
    }

    public List<MalfunctionBean> getMalfunctionBeanList() {
        // Without a logged-in user, a new empty list is returned; otherwise the list comes
        // straight from the cache's getter.
        try {
            UserInterface user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            return new ArrayList<>();
        }

        MalfunctionDataModel model = getMalfunctionDataModel();
        List<MalfunctionBean> pageBuzObjList = model.getMalfunctionMultiPageCache().getPageBuzObjList();
        return pageBuzObjList;
    }

    public MalfunctionBean getMalfunctionBean8Position(int position) {

        // Returns null without a logged-in user; selectMalfunction relies on that null to do
        // nothing.
        try {
            UserInterface user = getView().getUser_2();
        } catch (UserNotLoginException e) {
            return null;
        }

        MalfunctionDataModel model = getMalfunctionDataModel();
        MalfunctionDataModel.MalfunctionMultiPageBuzObjCache pageCache = model.getMalfunctionMultiPageCache();
        MalfunctionBean bean = pageCache.getPageBuzObj8Position(position);
        return bean;
    }

    public void selectMalfunction(int position) {
        MalfunctionBean buzObj8Position = getMalfunctionBean8Position(position);
        if (buzObj8Position != null) {
            getView().showSelectedMalfunctionUiAction(buzObj8Position);
        }
    }

    public int getMalfunctionBeanListCount() {
        // No login check here, unlike the two getters above.
        return getMalfunctionDataModel().getMalfunctionMultiPageCache().getPageBuzObjListSize();
    }



    public void clearCache() {
        // Only sets the static flag on MalfunctionDataManager; this presenter's page cache is left
        // untouched.
        MalfunctionDataManager.sIsFirstIn = true;
    }
    public String formatTimeStr(String time) {
        // Joda parses the string as an ISO-8601 date-time; text it cannot parse makes the
        // constructor throw.
        DateTime dateTime = new DateTime(time);

        return dateTime.toString("yyyy-MM-dd HH:mm");//这里必须区分大小写  MM表示月份  mm表示分
    }

    public String formatTimeStr1(String time) {
        // Same parsing as formatTimeStr, but the output puts the day first and the year last.
        DateTime dateTime = new DateTime(time);
        return dateTime.toString("dd/MM/yyyy HH:mm");//这里必须区分大小写  MM表示月份  mm表示分
    }

    public String getTitleStr4List(MalfunctionBean mMalfunctionBean) {
        String malfunctionTitle =  mMalfunctionBean.getTitle();
        // The three class contents are joined with dots, for example "A", "B" and "C" give
        // "A.B.C"; a null content turns into the text "null".
        String breadcrum = mMalfunctionBean.getMalfunctionClassOneContent()+"."+mMalfunctionBean.getMalfunctionClassTwoContent()+"."+mMalfunctionBean.getMalfunctionClassThreeContent();
        // The breadcrumb is used only when the title is null or empty.
        String title = TextUtils.isEmpty(malfunctionTitle) ? breadcrum : malfunctionTitle;
        return title;
    }
}
