/*
 * Loads the detail of one malfunction category by its id and moves the attached view through its
 * loading, shown, empty and failed states. updateMalCategoryDetail cancels any earlier request and
 * subscribes to the data model's detail observable. It reports the outcome to an optional listener
 * and then, if a view is still attached, stores the bean and updates the view. detachView cancels
 * the pending request, and getMalCategoryBean returns null until a success has been stored.
 */
package com.welbelia.fun.malfunction.malCategory.presenter;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.malCategory.model.MalCategoryDataManager;
import com.welbelia.fun.malfunction.malCategory.model.MalCategoryServerInterface;
import com.welbelia.fun.malfunction.malCategory.model.bean.MalCategoryBean;
import com.welbelia.fun.malfunction.malCategory.view.inter.MalCategoryDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class MalCategoryDetailPresenter extends BasePresenter<MalCategoryDetailView> {

    /**
     * Set only when a success arrives while a view is attached, so it stays null before the first
     * load, after a failure, or when the view was gone at success.
     */
    MalCategoryBean mMalCategoryBean;
    private Subscription mSubscription;
    private String mMalCategoryId;
    private OnMalCategoryDetailListener mListener;

    public MalCategoryDetailPresenter(String malCategoryId) {
        mMalCategoryId = malCategoryId;
    }


    public void updateMalCategoryDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingMalCategoryDetailUi();
        MalCategoryServerInterface.GetMalCategoryDetailArg arg = new MalCategoryServerInterface.GetMalCategoryDetailArg(mMalCategoryId);

        // Cancelling the earlier request keeps a slower old response from landing after a newer
        // call, and leaves mSubscription as the one live request.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = MalCategoryDataManager.sMalCategoryDataModel.getBuzObjDetailObservable(arg)
                .Observable()
                .subscribe(new Action1<MalCategoryBean>() {
                    @Override
                    public void call(MalCategoryBean bean) {

                        // The listener is told before the view check, so it hears the result even
                        // when the view update below is skipped.
                        if (mListener != null) {
                            mListener.onGetMalCategoryDetailSucc(bean);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        mMalCategoryBean = bean;
                        getView().showMalCategoryDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {

                        if (mListener != null) {
                            mListener.onGetMalCategoryDetailFail(e);
                        }
                        if (!isViewAttached()) {
                            return;
                        }

                        // When the shared helper reports it handled the error, only the fail state
                        // is shown and the messages below are skipped.
                        if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
                            getView().showFailMalCategoryDetailUi();
                            return;
                        }

                        // A NoSuchElementException means the source produced no item, which is
                        // shown as an empty state rather than a failure.
                        if (e instanceof NoSuchElementException) {
                            getView().showEmptyMalCategoryDetailUi();
                            return;
                        }

                        getView().showFailMalCategoryDetailUi();
                        // Server errors show the server's own state message; any other error shows
                        // the generic failure string and prints its stack trace.
                        if (e instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) e).getRequestStatus();
                            int errorCode = status.getStateCode();
                            String errorMsg = status.getStateMsg();

                            showInfo(errorMsg);
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Cancelling here stops a late response from reaching a view that is no longer attached.
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    public MalCategoryBean getMalCategoryBean() {
        return mMalCategoryBean;
    }

    /**
     * Returns this so the listener can be set in the same expression as the constructor.
     */
    public MalCategoryDetailPresenter setListener(OnMalCategoryDetailListener listener) {
        mListener = listener;
        return this;
    }


    public interface OnMalCategoryDetailListener {
        void onGetMalCategoryDetailSucc(MalCategoryBean malCategoryBean);

        void onGetMalCategoryDetailFail(Throwable error);
    }

}
