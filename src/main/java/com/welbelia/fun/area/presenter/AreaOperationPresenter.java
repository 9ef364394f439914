/*
 * Submits an edit of one area and reports the outcome to the attached view. The view's login
 * action supplies the user, who is stored on the edit argument before the modify request goes to
 * the area data model. Only one request is kept in mSubscription: a new edit cancels the previous
 * one, and detaching the view cancels it as well. On success or failure the server's message is
 * shown if present, or else a default string, and then the matching success or fail view callback
 * runs. Errors go first to common exception handling, then to bad-authority handling for
 * error-code exceptions, and otherwise to a generic toast.
 */
package com.welbelia.fun.area.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.area.model.AreaDataManager;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.ResultBean;
import com.welbelia.fun.area.view.inter.AreaOperationsView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AreaOperationPresenter extends BasePresenter<AreaOperationsView>
{
    /**
     * The request still in progress, if any; it is replaced on each edit and cancelled in
     * detachView so that late results are dropped.
     */
    private Subscription mSubscription;

    /**
     * Entry point for callers: wraps the area id in an EditAreaArg and runs the private overload.
     */
    public void editArea(String areaId)
    {
        AreaServerInterface.EditAreaArg editAreaArg = new AreaServerInterface.EditAreaArg(areaId);

        editArea(editAreaArg);
    }

    private void editArea(final AreaServerInterface.EditAreaArg editAreaArg)
    {
        // Without an attached view there is no login action to call, so the edit is skipped
        // entirely.
        if (!isViewAttached())
        {
            return;
        }
        showLoadingDialog();

        // Cancels an earlier edit still in progress, so only the newest request can reach the view
        // callbacks.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }

        mSubscription = getView().showUserLoginUiAction() //
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>()
                {
                    @Override
                    public Observable<ResultBean> call(UserInterface user)
                    {
                        // The user is set on the shared argument before the request, so the
                        // argument later passed to showEditAreaSuccUi or showEditAreaFailUi
                        // carries that user.
                        editAreaArg.setUser(user);
                        return AreaDataManager.sAreaDataModel.modifyBuzObjResultObservable(editAreaArg).Observable();
                    }
                }).subscribe(new Action1<ResultBean>()
                {
                    @Override
                    public void call(ResultBean resultBean)
                    {
                        // The dialog is dismissed before the attachment check, so it is called
                        // even when the view has gone.
                        dismissLoadingDialog();
                        if (!isViewAttached())
                        {
                            return;
                        }

                        String resultMessage = resultBean.getResultMessage();
                        // A result type of 1 means success; any other value, for example 0 or 2,
                        // takes the failure branch.
                        if (resultBean.getResultType() != 1)
                        {
                            if (SysRes.isNotNAstring(resultMessage))
                            {
                                getView().showInfo(resultMessage);
                            } else
                            {
                                showInfo(com.welbelia.basic.R.string.utils_text_Submission_Failed);
                            }

                            getView().showEditAreaFailUi(editAreaArg);
                        } else
                        {
                            if (SysRes.isNotNAstring(resultMessage))
                            {
                                getView().showInfo(resultMessage);
                            } else
                            {
                                showInfo(com.welbelia.basic.R.string.utils_text_Submission_successfully);
                            }

                            getView().showEditAreaSuccUi(editAreaArg, resultBean);
                        }
                        dismissLoadingDialog();
                    }
                }, new Action1<Throwable>()
                {
                    @Override
                    public void call(Throwable throwable)
                    {
                        dismissLoadingDialog();
                        if (!isViewAttached())
                        {
                            return;
                        }

                        // A true result means the common handler has already dealt with the error,
                        // so nothing else is shown.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView()))
                        {
                            dismissLoadingDialog();
                            return;
                        }

                        // This exception ends the flow with no message or view callback.
                        if (throwable instanceof NoSuchElementException)
                        {
                            dismissLoadingDialog();
                            return;
                        } else
                        {
                            dismissLoadingDialog();
                            if (throwable instanceof ErrorCodeException)
                            {
                                ErrorCodeException e = (ErrorCodeException) throwable;
                                RequestStatus requestStatus = e.getRequestStatus();
                                // Needs the view to implement UserBadAuthorityView; a true result
                                // means the authority error has already been shown.
                                boolean flag = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView(((UserBadAuthorityView) getView()), requestStatus);
                                if (flag)
                                {
                                    return;
                                } else
                                {
                                    requestStatus.getStateCode();
                                    // An error code that needs no authority handling shows the
                                    // server's state message instead.
                                    String stateMsg = requestStatus.getStateMsg();
                                    showInfo(stateMsg);
                                }
                            } else
                            {
                                // Any other throwable shows a generic failure toast and prints its
                                // stack trace.
                                showInfo(com.welbelia.do_visit.R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Cancels any edit still in progress after the base detach, so its callbacks do not run
     * against a view that has gone.
     */
    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
        {
            mSubscription.unsubscribe();
        }
    }
}
