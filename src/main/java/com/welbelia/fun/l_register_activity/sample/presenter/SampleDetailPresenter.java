package com.welbelia.fun.l_register_activity.sample.presenter;

import android.text.TextUtils;

import com.welbelia.fun.l_register_activity.sample.model.SampleDataModel;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleDetailView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 示例详情：没有示例 Id 或后台没有资料时显示为空
 */
public class SampleDetailPresenter extends BasePresenter<SampleDetailView> {

    private final String mSampleId;
    private final SampleDataModel mDataModel = new SampleDataModel();
    private Subscription mSubscription;
    private SampleBean mSample;

    public SampleDetailPresenter(String sampleId) {
        mSampleId = sampleId;
    }

    public SampleBean getSample() {
        return mSample;
    }

    public void updateSampleDetail() {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(mSampleId)) {
            getView().showEmptySampleDetailUi();
            return;
        }
        getView().showLoadingSampleDetailUi();
        unsubscribe();
        mSubscription = mDataModel.getBuzObjDetailObservable(new SampleServerInterface.GetSampleDetailArg(mSampleId))
                .Observable()
                .subscribe(new Action1<SampleBean>() {
                    @Override
                    public void call(SampleBean sampleBean) {
                        mSample = sampleBean;
                        if (isViewAttached()) {
                            getView().showSampleDetailUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptySampleDetailUi();
                        } else {
                            getView().showFailSampleDetailUi();
                        }
                    }
                });
    }

    private void unsubscribe() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        unsubscribe();
    }
}
