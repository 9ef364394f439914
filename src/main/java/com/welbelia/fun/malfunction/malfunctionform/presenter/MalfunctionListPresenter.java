/*
 * Loads the user's malfunction list, keeps it in mMalfunctionBeanArrayList and serves the view's
 * rows by position. selectMalfunction passes the chosen bean to the view. deleteItem asks for
 * confirmation in a dialog, then removes the record from the local database and from the in-memory
 * list. The list is null until the first load returns, so the count and position methods need a
 * finished load; the empty-result case stores an empty list so they work from then on.
 */
package com.welbelia.fun.malfunction.malfunctionform.presenter;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionDataManager;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionLocalSrDb;
import com.welbelia.fun.malfunction.malfunctionform.model.MalfunctionServerInterface;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalfunctionListPresenter extends BasePresenter<MalfunctionListView> {
    // data model
    List<MalfunctionBean> mMalfunctionBeanArrayList;

    // runtime
    private Subscription mSubscription;

    public MalfunctionListPresenter() {
    }


    public void updateMalfunctionList() {
        if (!isViewAttached()) {
            return;
        }
        // Loading is shown only before the first data. Here it comes before the login check, so it
        // may already be visible when the user-missing action runs.
        if (mMalfunctionBeanArrayList == null) {
            getView().showLoadingMalfunctionListUi();
        }
        UserInterface user;
        try {
            user = getView().getUser_2();
        } catch (UserNotLoginException exception) {
            getView().showUserNoExistUiAction();
            return;
        }

        // model arg
        MalfunctionServerInterface.GetMalfunctionListArg arg = new MalfunctionServerInterface.GetMalfunctionListArg(user);

        // model
        // request data
        mSubscription = MalfunctionDataManager.sMalfunctionDataModel
                .getBuzObjListObservable(arg)
                .Observable()
                .subscribe(
                        // didSuccess
                        new Action1<List<MalfunctionBean>>() {
                            @Override
                            public void call(List<MalfunctionBean> malfunctionBeanArrayList) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                // The new list replaces the old one, and the view then redraws
                                // from it.
                                mMalfunctionBeanArrayList = malfunctionBeanArrayList;
                                getView().showMalfunctionListUi();
                            }
                        },
                        // didFail
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (!isViewAttached()) {
                                    return;
                                }
                                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    getView().showFailMalfunctionListUi();
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                    // Storing an empty list makes getMalfunctionBeanListCount
                                    // return 0 instead of throwing on a null list.
                                    mMalfunctionBeanArrayList = new ArrayList<MalfunctionBean>();
                                    getView().showEmptyMalfunctionListUi();
                                    return;
                                }
                                getView().showFailMalfunctionListUi();
                                if (throwable instanceof ErrorCodeException) {
                                    ErrorCodeException exception = (ErrorCodeException) throwable;
                                    RequestStatus requestStatus = exception.getRequestStatus();
                                    int stateCode = requestStatus.getStateCode();
                                    String stateMsg = requestStatus.getStateMsg();
                                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                                } else {
                                    throwable.printStackTrace();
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

    public List<MalfunctionBean> getMalfunctionBeanArrayList() {
        return mMalfunctionBeanArrayList;
    }

    /**
     * No bounds or null check: the list must be loaded and the position must be within 0 to count
     * - 1.
     */
    public MalfunctionBean getMalfunctionBean8Position(int position) {
        return mMalfunctionBeanArrayList.get(position);
    }

    public void selectMalfunction(int position) {
        MalfunctionBean malfunctionBean = getMalfunctionBean8Position(position);
        getView().showSelectedMalfunctionUiAction(malfunctionBean);
    }

    public int getMalfunctionBeanListCount() {
        return mMalfunctionBeanArrayList.size();
    }


    public void deleteItem(final int position) {
        // position is final because the click listener captures it; it is read when the user
        // confirms, so it still refers to the row index at the moment the dialog opened.
        showDialog(new AlertDialog.Builder(getContext())
                .setTitle(R.string.util_dialog_confirm_to_delete)
                .setNegativeButton(R.string.util_text_cancel, null)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Login is checked when the user confirms, not when the dialog opens.
                        UserInterface user;
                        try {
                            user = getView().getUser_2();
                        } catch (UserNotLoginException exception) {
                            getView().showUserNoExistUiAction();
                            return;
                        }
                        // The bean is read before the list is changed; removing first would shift
                        // the rows and fetch the wrong record.
                        MalfunctionBean buzObj = getMalfunctionBean8Position(position);
                        // delete in local database
                        new MalfunctionLocalSrDb(getContext(), user).deleteBuzObj(buzObj);
                        // remove(int) removes by index and shifts later rows up. Deleting position
                        // 1 of three rows moves the old row 2 to position 1, and the view is then
                        // redrawn.
                        mMalfunctionBeanArrayList.remove(position);
                        getView().showMalfunctionListUi();
                    }
                }));
    }
}
