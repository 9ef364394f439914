package com.welbelia.fun.handoverv2.prehandoverpoint.presenter;

import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointDataManager;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.PrehandoverPointServerInterface;
import com.welbelia.fun.handoverv2.prehandoverpoint.model.bean.PrehandoverPointBean;
import com.welbelia.fun.handoverv2.prehandoverpoint.view.inter.PrehandoverPointDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 标点的详情
 */
public class PrehandoverPointDetailPresenter extends BasePresenter<PrehandoverPointDetailView> {

    private final String mPrehandoverPointId;
    private PrehandoverPointBean mPrehandoverPointBean;
    private Subscription mSubscription;

    public PrehandoverPointDetailPresenter(String prehandoverPointId) {
        mPrehandoverPointId = prehandoverPointId;
    }

    public void updatePrehandoverPointDetail() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingPrehandoverPointDetailUi();
        PrehandoverPointServerInterface.GetPrehandoverPointDetailArg arg =
                new PrehandoverPointServerInterface.GetPrehandoverPointDetailArg(mPrehandoverPointId);
        mSubscription = PrehandoverPointDataManager.sPrehandoverPointDataModel
                .getBuzObjDetailObservable(arg)
                .Observable()
                .subscribe(new Action1<PrehandoverPointBean>() {
                    @Override
                    public void call(PrehandoverPointBean bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        mPrehandoverPointBean = bean;
                        getView().showPrehandoverPointDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailPrehandoverPointDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyPrehandoverPointDetailUi();
                        } else {
                            getView().showFailPrehandoverPointDetailUi();
                            if (throwable instanceof ErrorCodeException) {
                                showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                            } else {
                                showInfo(R.string.util_toast_failed_get_data);
                                throwable.printStackTrace();
                            }
                        }
                    }
                });
    }

    public PrehandoverPointBean getPrehandoverPointBean() {
        return mPrehandoverPointBean;
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
