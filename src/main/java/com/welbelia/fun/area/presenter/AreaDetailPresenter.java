/*
 * Loads one area's detail by id and reports it both to the view and to an optional listener.
 * updateAreaDetail shows a loading state, builds a GetAreaDetailArg from the stored id and
 * subscribes to the data model's detail observable. On success the bean is kept in mAreaBean
 * before the view is told to draw, since the view reads it back through getAreaBean. Errors are
 * sorted into empty, fail and authority cases, and detachView cancels the pending request.
 */
package com.welbelia.fun.area.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.do_visit.R;
import com.welbelia.fun.area.model.AreaDataManager;
import com.welbelia.fun.area.model.AreaServerInterface;
import com.welbelia.fun.area.model.bean.AreaBean;
import com.welbelia.fun.area.view.inter.AreaDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class AreaDetailPresenter extends BasePresenter<AreaDetailView> {

    private String mAreaId;
    private Subscription mSubscription;

    /**
     * 初始化
     */
    public AreaDetailPresenter(String id) {
        mAreaId = id;
    }

    public void updateAreaDetail() {
        if (!isViewAttached()) {
            return;
        }

        // Loading state is shown on every call, including refreshes.
        getView().showLoadingAreaDetailUi();

        AreaServerInterface.GetAreaDetailArg getActivityDetailArg
                = new AreaServerInterface.GetAreaDetailArg(mAreaId);

        mSubscription = AreaDataManager.sAreaDataModel
                .getBuzObjDetailObservable(getActivityDetailArg)
                .Observable()
                .subscribe(new Action1<AreaBean>() {
                               @Override
                               public void call(final AreaBean data) {
                                   // The listener is called before the attach check, so it hears
                                   // the result even when no view is attached.
                                   if (mListener != null) {
                                       mListener.onGetAreaDetailSucc(data);
                                   }
                                   if (!isViewAttached()) {
                                       return;
                                   }

                                   // Stored before showAreaDetailUi because the view pulls the
                                   // data through getAreaBean rather than receiving it.
                                   mAreaBean = data;
                                   getView().showAreaDetailUi();
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(final Throwable t) {
                                if (mListener != null) {
                                    mListener.onGetAreaDetailFail(t);
                                }
                                if (!isViewAttached()) {
                                    return;
                                }
                                // Unlike the upload flow, errors handled by the common handler
                                // still switch the view to the fail UI.
                                if (ModelSourceExceptionUtils.dealCommonException(t, getView())) {
                                    getView().showFailAreaDetailUi();
                                    return;
                                }
                                // An observable that completes without an item is treated as an
                                // empty detail, not as a failure.
                                if (t instanceof NoSuchElementException) {
                                    getView().showEmptyAreaDetailUi();
                                } else {
                                    // Fail UI is shown before the authority check, so it stays
                                    // even if the authority handler returns early.
                                    getView().showFailAreaDetailUi();

                                    if (t instanceof ErrorCodeException) {
                                        RequestStatus status = ((ErrorCodeException) t).getRequestStatus();

                                        if (CommonBadAuthorityErrorCodeViewUtils
                                                .dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {
                                            return;
                                        }

                                        int code = status.getStateCode();
                                        String msg = status.getStateMsg();
                                        showInfo(msg);

                                    } else {
                                        // Non-server errors get a generic failed-to-get-data toast
                                        // and a printed stack trace.
                                        showInfo(R.string.util_toast_failed_get_data);
                                        t.printStackTrace();
                                    }
                                }
                            }
                        }
                );
    }

    @Override
    public void detachView(final boolean retainInstance) {
        super.detachView(retainInstance);

        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Null until the first successful load.
     */
    AreaBean mAreaBean;

    public AreaBean getAreaBean() {
        return mAreaBean;
    }

    private OnAreaDetailListener mListener;

    public interface OnAreaDetailListener {

        public void onGetAreaDetailSucc(AreaBean areaBean);

        public void onGetAreaDetailFail(Throwable t);
    }

    /**
     * Returns this so the listener can be set in the same expression as construction; a null
     * listener is allowed and skipped by both callbacks.
     */
    public AreaDetailPresenter setListener(OnAreaDetailListener listener) {
        mListener = listener;

        return this;
    }
}
