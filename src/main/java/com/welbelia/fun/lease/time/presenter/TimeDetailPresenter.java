/*
 * Loads the borrowable time slots for one product class and keeps the user's selection over them.
 * The screen first fills in the shared GetTimeDetailArg. updateTimeDetail then waits for a
 * logged-in user, sends GetLeaseTime through ModelSource, stores the parsed TimeBean and tells the
 * view which state to show. isTimeSeleted then changes the selected flags in that stored bean, so
 * it may only run after a successful load. detachView cancels any request still in flight.
 */
package com.welbelia.fun.lease.time.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.lease.LeaseModule;
import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.time.model.TimeServerInterface;
import com.welbelia.fun.lease.time.model.bean.TimeBean;
import com.welbelia.fun.lease.time.inter.TimeDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 以 getTimeDetailArg() 中设定的时段向后台查询（登录后请求），结果留给页面读取
 */
public class TimeDetailPresenter extends BasePresenter<TimeDetailView> {
    /**
     * One argument object lives for the whole presenter. Times set by the screen persist across
     * reloads, and setUser overwrites the user on each load.
     */
    private final TimeServerInterface.GetTimeDetailArg mTimeDetailArg;
    /**
     * Null until the first successful load. It is replaced, selections included, on every later
     * success.
     */
    private TimeBean mBean;
    /**
     * The running request. A new updateTimeDetail cancels it so that a stale response cannot
     * overwrite a newer one.
     */
    private Subscription mSubscription;

    public TimeDetailPresenter(String productClassId) {
        mTimeDetailArg = new TimeServerInterface.GetTimeDetailArg(productClassId);
    }

    /**
     * @return 查询参数，页面在 updateTimeDetail 前设定时段
     */
    public TimeServerInterface.GetTimeDetailArg getTimeDetailArg() {
        return mTimeDetailArg;
    }

    public TimeBean getTimeBean() {
        return mBean;
    }

    /**
     * 点选第 position 个时段：可借（Num 不为 "0"）时选中，与已选的时段连成一段（中间有不可借的时段则重新开始）；
     * 已选时，取消它及其后已选的时段
     *
     * @return 选择有变化（须刷新列表）
     */
    public boolean isTimeSeleted(int position) {
        // Reads mBean without a null check, so this must only be called after showTimeDetailUi has
        // run.
        List<TimeBean.PeriodOfAmount> list = mBean.getPeriodOfAmountEntity();
        if (position < 0 || position >= list.size()) {
            return false;
        }
        TimeBean.PeriodOfAmount clicked = list.get(position);
        // Tapping a selected slot clears it and every slot after it. Example: with 2..4 selected,
        // tapping 3 leaves only 2 selected.
        if (clicked.isSelected()) {
            for (int i = position; i < list.size(); i++) {
                list.get(i).setSelected(false);
            }
            return true;
        }
        // A slot with Num "0" cannot be borrowed, so tapping it changes nothing.
        if ("0".equals(clicked.getNum())) {
            return false;
        }
        // Finds the current selected run. Earlier calls keep the selection continuous, so first
        // and last bound one block.
        int first = -1;
        int last = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                if (first < 0) {
                    first = i;
                }
                last = i;
            }
        }
        // With nothing selected yet, the tapped slot alone becomes the selection.
        if (first < 0) {
            clicked.setSelected(true);
            return true;
        }
        // Extends the run to cover the tapped slot. Example: with 2..2 selected and slot 4 tapped,
        // the span is 2..4.
        int from = Math.min(position, first);
        int to = Math.max(position, last);
        for (int i = from; i <= to; i++) {
            // A "0" slot inside the span would break continuity, so the old run is dropped and
            // only the tapped slot is kept. Example: with Num ["3","0","2"], 2 selected and 0
            // tapped, the span 0..2 hits index 1, so only 0 ends up selected.
            if ("0".equals(list.get(i).getNum())) {
                for (TimeBean.PeriodOfAmount period : list) {
                    period.setSelected(false);
                }
                clicked.setSelected(true);
                return true;
            }
        }
        // No gap was found, so every slot in from..to is marked. This also fills any unselected
        // slots between the old run and the tapped one.
        for (int i = from; i <= to; i++) {
            list.get(i).setSelected(true);
        }
        return true;
    }

    public void updateTimeDetail() {
        if (!isViewAttached()) {
            return;
        }
        // Cancels an earlier request so that only the latest query's result reaches the view.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        getView().showLoadingTimeDetailUi();
        // showUserLoginUiAction supplies the logged-in user, and the request runs only after it
        // emits.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<TimeBean>>() {
                    @Override
                    public Observable<TimeBean> call(UserInterface user) {
                        // Writes the user into the shared argument just before the request,
                        // because serialisation needs the token and id.
                        mTimeDetailArg.setUser(user);
                        LeaseModule module = LeaseModule.getInstance();
                        return new ModelSource<>(module.getContext(), module.getBgServerOption(),
                                new TimeServerInterface.GetTimeDetail(mTimeDetailArg),
                                new Func1<String, TimeBean>() {
                                    @Override
                                    public TimeBean call(String result) {
                                        return new Gson().fromJson(result, TimeBean.class);
                                    }
                                })
                                .setIsDataValidFun(new Func1<TimeBean, Boolean>() {
                                    @Override
                                    public Boolean call(TimeBean bean) {
                                        // A response with no slots counts as invalid data. The
                                        // error handler below turns the resulting
                                        // NoSuchElementException into the empty state.
                                        return bean != null && !bean.getPeriodOfAmountEntity().isEmpty();
                                    }
                                })
                                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<TimeBean>createPreHandleErrorcodeFunc())
                                .setLogMode(true, true)
                                .setMode(2)
                                .Observable();
                    }
                })
                .subscribe(new Action1<TimeBean>() {
                    @Override
                    public void call(TimeBean bean) {
                        // The view may have detached while the request ran. Without this check,
                        // getView would be called with no view attached.
                        if (!isViewAttached()) {
                            return;
                        }
                        mBean = bean;
                        getView().showTimeDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common failures that dealCommonException recognises come first and show
                        // the failure state.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailTimeDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyTimeDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            getView().showFailTimeDetailUi();
                            ErrorCodeException e = (ErrorCodeException) throwable;
                            // Authority-related error codes are handled by the shared view
                            // utility. For any other code, the server's message is shown to the
                            // user.
                            if (!CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(getView(), e.getRequestStatus())) {
                                showInfo(e.getRequestStatus().getStateMsg());
                            }
                        } else {
                            getView().showFailTimeDetailUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        // Cancels the in-flight request so that its callbacks do not outlive the view.
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
