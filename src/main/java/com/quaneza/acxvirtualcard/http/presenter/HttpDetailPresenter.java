/*
 * Loads one item's detail by the id given at construction and moves HttpDetailView through
 * loading, success, empty and failure states. updateHttpDetail cancels any earlier request,
 * subscribes to the detail observable, and stores the resulting HttpBean for getHttpBean. An
 * optional OnHttpDetailListener hears every outcome before the attach check, so it is told even
 * when no view is attached. detachView cancels the active request.
 */
package com.quaneza.acxvirtualcard.http.presenter;

import com.quaneza.acxvirtualcard.R;
import com.quaneza.acxvirtualcard.http.model.HttpDataManager;
import com.quaneza.acxvirtualcard.http.model.HttpServerInterface;
import com.quaneza.acxvirtualcard.http.model.bean.HttpBean;
import com.quaneza.acxvirtualcard.http.view.inter.HttpDetailView;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class HttpDetailPresenter extends BasePresenter<HttpDetailView> {

    /**
     * Set through setListener, which returns this so the call can be chained after the
     * constructor.
     */
    private OnHttpDetailListener mListener;

    private Subscription mSubscription;

    private String mHttpId;

    /**
     * Null until the first successful load, and written only while a view is attached.
     */
    HttpBean mHttpBean;

    public HttpDetailPresenter(String mHttpId) {
        this.mHttpId = mHttpId;
    }

    @Override public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public void updateHttpDetail(){
        if (!isViewAttached()) return;
        getView().showLoadingHttpDetailUi();
        // The request argument is built from the id fixed at construction.
        HttpServerInterface.GetHttpDetailArg getHttpDetailArg = new HttpServerInterface.GetHttpDetailArg(mHttpId);
        // Cancelling the previous request first keeps an older response from reaching the view
        // after a newer request starts.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
        mSubscription = HttpDataManager.sHttpDataModel
                .getBuzObjDetailObservable(getHttpDetailArg).Observable()
                .subscribe(new Action1<HttpBean>() {
                    @Override
                    public void call(HttpBean HttpBean) {
                        // The listener is called before the attach check, so it gets the bean even
                        // if the view has been detached.
                        if (mListener != null){
                            mListener.onGetHttpDetailSucc(HttpBean);
                        }

                        if (!isViewAttached()) return;
                        mHttpBean = HttpBean;
                        getView().showHttpDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (mListener != null){
                            mListener.onGetHttpDetailFail(throwable);
                        }

                        if (!isViewAttached()) return;
                        // Errors consumed by the common utility still switch the view into its
                        // failure state.
                        if(ModelSourceExceptionUtils.dealCommonException(throwable,getView())){
                            getView().showFailHttpDetailUi();
                            return;
                        }
                        // NoSuchElementException counts as no data, so the view shows the empty
                        // state instead of failure.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHttpDetailUi();
                            return;
                        }
                        // From here on the failure state is shown first, and a toast or an
                        // authority page may follow.
                        getView().showFailHttpDetailUi();
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException)throwable).getRequestStatus();
                            //检查error code 或进入相应页面
                            if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView)getView(),
                                    requestStatus)) return;
                            int stateCode = requestStatus.getStateCode();
                            String stateMsg = requestStatus.getStateMsg();
                            // Any error code not taken by the authority check ends here, with the
                            // server's message as the toast text.
                            showInfo(stateMsg);
                            return;
                        }

                        // Errors that are not ErrorCodeException get the generic toast and a
                        // printed stack trace.
                        showInfo(R.string.util_toast_failed_get_data);
                        throwable.printStackTrace();
                    }
                });
    }

    public HttpBean getHttpBean(){
        return mHttpBean;
    }

    public HttpDetailPresenter setListener(OnHttpDetailListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Callback for code that needs the raw outcome; the failure method receives the original
     * throwable.
     */
    public interface OnHttpDetailListener {
        void onGetHttpDetailFail(Throwable throwable);
        void onGetHttpDetailSucc(HttpBean HttpBean);
    }
}
