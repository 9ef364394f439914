package com.welbelia.fun.l_register_activity.sample.presenter;

import android.text.TextUtils;

import com.welbelia.fun.l_register_activity.sample.model.SampleDataModel;
import com.welbelia.fun.l_register_activity.sample.model.SampleServerInterface;
import com.welbelia.fun.l_register_activity.sample.model.bean.SampleBean;
import com.welbelia.fun.l_register_activity.sample.view.inter.SampleEditorView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 示例编辑：没有示例 Id 时为新增，否则先取得示例再显示修改
 */
public class SampleEditorPresenter extends BasePresenter<SampleEditorView> {

    private final String mSampleId;
    private final SampleDataModel mDataModel = new SampleDataModel();
    private Subscription mSubscription;

    public SampleEditorPresenter(String sampleId) {
        mSampleId = sampleId;
    }

    public void updateSampleEditor() {
        if (!isViewAttached()) {
            return;
        }
        if (TextUtils.isEmpty(mSampleId)) {
            getView().showSampleAdditionUi();
            return;
        }
        getView().showLoadingSampleDetailUi();
        unsubscribe();
        mSubscription = mDataModel.getBuzObjDetailObservable(new SampleServerInterface.GetSampleDetailArg(mSampleId))
                .Observable()
                .subscribe(new Action1<SampleBean>() {
                    @Override
                    public void call(SampleBean sampleBean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        getView().showSampleDetailUi();
                        getView().showSampleModificationUi(new SampleServerInterface.UploadSampleArg(sampleBean.getSampleId()));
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
