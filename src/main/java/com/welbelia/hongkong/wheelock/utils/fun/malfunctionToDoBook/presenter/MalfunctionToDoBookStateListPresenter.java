/*
 * Loads the state history of one repair to-do and holds it for the view to read by position.
 * updateStateList asks the view for a logged-in user, then requests the list with the task id,
 * state and delay-back note given at construction. The result replaces the held list, and the view
 * is told whether the list is empty. An empty stream or error code 2003 shows the empty state
 * instead of a failure; any other error shows the fail state and a message. A new request cancels
 * a running one, and detaching the view does too.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.MalfunctionToDoBookDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookStateListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 执修待办的状态记录（GetMalfunctionToDoBookStateList）
 */
public class MalfunctionToDoBookStateListPresenter extends BasePresenter<MalfunctionToDoBookStateListView> {

    /**
     * All three constructor values are passed unchanged to the data manager on every request.
     */
    private final String mCallMalfunctionDelayBack;
    private final String mSTaskId;
    private final String mState;
    /**
     * Replaced whole on each success, never appended to. It starts empty, so getListSize is 0
     * before the first load.
     */
    private List<MalfunctionToDoBookStateBean> mList = new ArrayList<>();
    private Subscription mSubscription;

    public MalfunctionToDoBookStateListPresenter(String callMalfunctionDelayBack, String sTaskId, String state) {
        mCallMalfunctionDelayBack = callMalfunctionDelayBack;
        mSTaskId = sTaskId;
        mState = state;
    }

    public void updateStateList() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingStateListUi();
        // Cancels an earlier request, so a refresh shows the newest answer.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<MalfunctionToDoBookStateBean>>>() {
                    @Override
                    public Observable<List<MalfunctionToDoBookStateBean>> call(UserInterface user) {
                        return MalfunctionToDoBookDataManager.getStateListObservable(user, mSTaskId, mState, mCallMalfunctionDelayBack);
                    }
                })
                .subscribe(new Action1<List<MalfunctionToDoBookStateBean>>() {
                    @Override
                    public void call(List<MalfunctionToDoBookStateBean> list) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // A null answer becomes an empty list, so getListSize and the empty check
                        // never see null.
                        mList = list != null ? list : new ArrayList<MalfunctionToDoBookStateBean>();
                        if (mList.isEmpty()) {
                            getView().showEmptyStateListUi();
                        } else {
                            getView().showStateListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // When the shared handler deals with the error, only the fail state is
                        // shown and no toast appears.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailStateListUi();
                            return;
                        }
                        // An empty stream and code 2003 both mean there are no state entries, so
                        // they show the empty state; the held list is left as it was.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyStateListUi();
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            if (((ErrorCodeException) throwable).getRequestStatus().getStateCode() == 2003) {
                                getView().showEmptyStateListUi();
                                return;
                            }
                            getView().showFailStateListUi();
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            getView().showFailStateListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * No bounds check; position must be below getListSize.
     */
    public MalfunctionToDoBookStateBean getBean8Position(int position) {
        return mList.get(position);
    }

    public int getListSize() {
        return mList.size();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
