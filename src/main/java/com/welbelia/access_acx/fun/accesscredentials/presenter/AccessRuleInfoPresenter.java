/*
 * Fetches the rule text for a numeric rule type from the data model, keeps it in mAccessRuleInfo,
 * and drives the loading, success, empty and failure states of the rule info view. Each update
 * cancels the previous request, and an optional listener hears every outcome before the
 * view-attached check. The fixed-type helpers call updateAccessRuleInfo with set types, and
 * getRuleTitleString picks a title from the type of the last request.
 */
package com.welbelia.access_acx.fun.accesscredentials.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.accesscredentials.inter.AccessRuleInfoView;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsServerInterface;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * @desc 获取规则详情
 */

public class AccessRuleInfoPresenter extends BasePresenter<AccessRuleInfoView> {

    private Subscription mSubscription;
    String mAccessRuleInfo;
    private AccessCredentialsServerInterface.GetRuleInfoVJArg mArg;
    private OnAccessCredentialsQrListener mListener;

    /**
     * Returns at once when no view is attached, so no request starts and mArg keeps its previous
     * value.
     */
    public void updateAccessRuleInfo( int ruleType ) {
        if (!isViewAttached()) return;
        getView().showLoadingAccessRuleInfoUi();

        mArg = new AccessCredentialsServerInterface.GetRuleInfoVJArg( ruleType );
        // Cancelling the previous request keeps a slower, earlier response from overwriting the
        // result for the newest type.
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
        mSubscription = AccessCredentialsDataManager.sAccessCredentialsDataModel.GetRuleInfoVJObservable(mArg)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String ruleInfo) {
                        // The listener is told before the attach check, so it gets results even
                        // after the view has detached.
                        if (mListener != null)
                            mListener.onGetAccessCredentialsQrSucc( ruleInfo );
                        if (!isViewAttached()) return;

                        mAccessRuleInfo = ruleInfo;
                        getView().showAccessRuleInfoUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null)
                            mListener.onGetAccessCredentialsQrFail( throwable );
                        if (!isViewAttached()) return;
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailAccessRuleInfoUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyAccessRuleInfoUi();
                        } else {
                            // Errors that are neither common nor empty show the failure UI first.
                            // An ErrorCodeException may then be consumed by the bad-authority
                            // handler; otherwise its server message is shown, and any other error
                            // shows a generic toast.
                            getView().showFailAccessRuleInfoUi();
                            if (throwable instanceof ErrorCodeException) {
                                ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                                boolean dealCommonErrorCode = CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus);
                                if (dealCommonErrorCode)
                                    return;

                                int stateCode = requestStatus.getStateCode();
                                String stateMsg = requestStatus.getStateMsg();
                                showInfo( stateMsg );
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed())
            mSubscription.unsubscribe();
    }

    /**
     * Null until the first successful fetch, and kept unchanged when a later fetch fails.
     */
    public String getAccessRuleInfo() {
        return mAccessRuleInfo;
    }

    public interface OnAccessCredentialsQrListener {
        void onGetAccessCredentialsQrSucc( String result );
        void onGetAccessCredentialsQrFail(Throwable throwable);
    }
    public AccessRuleInfoPresenter setListener(OnAccessCredentialsQrListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Type 20 is the only type for which getRuleTitleString returns the terms and conditions
     * title.
     */
    public void updateCommonAccessRuleInfo() {
        updateAccessRuleInfo( 20 );
    }

    public void updateDaHaoAccessRuleInfo() {
        updateAccessRuleInfo( 21 );
    }

    public void updateXiMoAccessRuleInfo() {
        updateAccessRuleInfo( 22 );
    }

    public void updateWeiKaDeiAccessRuleInfo() {
        updateAccessRuleInfo( 23 );
    }

    public String getRuleTitleString() {
        // Before any update mArg is null and the title is empty; afterwards type 20 selects the
        // terms and conditions title and every other type selects the more-detail title.
        if ( mArg == null ) {
            return "";
        }
        return getResourceString( mArg.getRuleType() == 20
                ? R.string.access_Terms_and_Conditions
                : R.string.access_title_more_detail );
    }
}
