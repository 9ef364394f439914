/*
 * Fetches an easy-life web address bean for a URL type from the server. The request arguments are
 * built from the module's language, merchant and estate, together with the server option's master
 * secret. Each call cancels any request still in flight, so only the latest response is delivered,
 * and detachView cancels as well. A result goes first to the optional listener, then is stored for
 * getWebUrlString and signalled to the view. Errors are sorted into common, empty, error-code and
 * other cases, and dealErrorCodeNeedView sends certain codes to authority-related view actions.
 */
package com.welbelia.hkUtils.easyLife.presenter;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlDataManager;
import com.welbelia.hkUtils.easyLife.model.EasyLifeUrlInterfaces;
import com.welbelia.hkUtils.easyLife.model.bean.EasyLifeUrlBean;
import com.welbelia.hkUtils.easyLife.view.inter.GetEasyLifeUrlViewV3;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 *
 * 長網址取得
 */
public class GetEasyLifeUrlPresenterV4 extends BasePresenter<GetEasyLifeUrlViewV3> {
    /**
     * The last delivered bean. It is stored only if the view is still attached when the bean
     * arrives, and stays null until then.
     */
    private EasyLifeUrlBean mWebUrlString;

    private Subscription mSubscription;
    private OnSampleDetailListener mListener;

    /**
     * Delegates with an empty function name.
     */
    public void getWebUrl (final long urlType) {
        getWebUrl(urlType, "");
    }

    public void getWebUrl(final long urlType, String fuctionName) {
        // Without an attached view nothing is requested and the listener is not called.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingGetWebUrlUi();

        final HkUtilsModule hkUtilsModule = HkUtilsModule.getInstance();
        final int langType = hkUtilsModule.getLanguageType();
        // The server option is chosen by build type, and it also supplies the master secret used
        // below.
        final ServerOption serverOption = ServerOptionConstants.GoShopBackground.newServerOptionHttpsInstance(MMKVHelper.getBuildType());
        final String merchantId = hkUtilsModule.getAppMerchantId();
        final String appEstateId = hkUtilsModule.getEstate().getAppEstateId();
        final String masterSecret = serverOption.getMasterSecret();
        final EasyLifeUrlInterfaces.GetWebUrlArg argValue = new EasyLifeUrlInterfaces.GetWebUrlArg(
                masterSecret, langType, merchantId, appEstateId, urlType);
        argValue.setFuncName(fuctionName);

        showLoadingDialog();

        // Cancels the earlier request so that a stale response cannot overwrite a newer one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = EasyLifeUrlDataManager.getWebUrlObservable(serverOption, argValue)
                .subscribe(new Action1<EasyLifeUrlBean>() {
            @Override
            public void call(EasyLifeUrlBean webUrlString) {
                dismissLoadingDialog();
                // The listener runs before the attachment check, so it receives the bean even
                // after detach, while mWebUrlString is left unchanged in that case.
                if (mListener != null) {
                    mListener.onGetSampleDetailSucc(webUrlString);
                }
                if (!isViewAttached()) {
                    return;
                }
                mWebUrlString = webUrlString;
                getView().showGetWebUrlSuccUi(urlType);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();

                if(mListener != null){
                    mListener.onGetSampleDetailFail(throwable);
                }

                if (!isViewAttached()) {
                    return;
                }

                // Exceptions handled by dealCommonException take priority and end with the failure
                // UI. NoSuchElementException is treated as an empty result.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    getView().showFailGetWebUrlUi();
                } else if (throwable instanceof NoSuchElementException) {
                    getView().showEmptyGetWebUrlUi();
                } else {
                    // 如果有error code，顯示相對應訊息
                    getView().showFailGetWebUrlUi();
                    if (throwable instanceof ErrorCodeException) {
                        final RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                        // The view is cast to UserBadAuthorityView here, so error-code responses
                        // require the view to implement that interface. A handled code stops
                        // further messages.
                        if (dealErrorCodeNeedView(((UserBadAuthorityView)getView()), requestStatus)) {
                            return;
                        }
                        final int errorCode = requestStatus.getStateCode();
                        final String errorMessage = requestStatus.getStateMsg();
                        //提示錯誤訊息
                        switch (errorCode) {
                            default:
                                showInfo(errorMessage);
                        }

                    } else {
                        // Failures without an error code show a generic data-failure message and
                        // print the stack trace.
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
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public EasyLifeUrlBean getWebUrlString() {
        return mWebUrlString;
    }

    public GetEasyLifeUrlPresenterV4 setListener(OnSampleDetailListener listener) {
        mListener = listener;
        return this;
    }

    public interface OnSampleDetailListener {
        void onGetSampleDetailSucc(EasyLifeUrlBean data);
        void onGetSampleDetailFail(Throwable e);
    }

    /**
     * Returns true when the code has a dedicated action: 40002 shows an identity-invalid prompt;
     * 40004 and 1004 show kick-out prompts with different strings; 1005 shows a permission
     * rejection using the server message; 1006 is reported through getView() as success with URL
     * type 1006. A false result leaves the code to the caller's generic message.
     */
    public boolean dealErrorCodeNeedView(UserBadAuthorityView userBadAuthorityView, RequestStatus requestStatus) {
        final int errorCode = requestStatus.getStateCode();
        switch (errorCode) {
            case 40002:
                // 使用者權限驗證報錯: 個人登入者身份驗證不合法，請提醒User重新登入
                requestStatus.getStateMsg();
                userBadAuthorityView.showIdentityInvalidationUiAction(userBadAuthorityView.getResourceString(R.string.utils_User_tips_40002));
                return true;
            case 40004: {
                final String errorCodeStr = String.valueOf(requestStatus.getStateCode());
                userBadAuthorityView.showKickOutUiAction(userBadAuthorityView.getResourceString(R.string.utils_User_tips_40004));
                return true;
            }
            case 1005:
                userBadAuthorityView.showPermissionRejectUiAction(requestStatus.getStateMsg());
                return true;

            case 1006:
                getView().showGetWebUrlSuccUi(1006L);
                return true;
            case 1004:
                requestStatus.getStateMsg();
                userBadAuthorityView.showKickOutUiAction(userBadAuthorityView.getResourceString(R.string.utils_User_tips_1004));
                return true;
        }
        return false;
    }
}
