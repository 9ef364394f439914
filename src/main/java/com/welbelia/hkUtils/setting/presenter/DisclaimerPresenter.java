/*
 * Shows a loading dialog and fetches the rule info through OtherDataModel. If the view is still
 * attached, it hands the view a localized title and the result message, or shows a network failure
 * toast on error. The subscription is kept so that detachView can cancel a request still in
 * flight.
 */
package com.welbelia.hkUtils.setting.presenter;

import com.welbelia.basic.fun.main.view.base.other.model.OtherDataModel;
import com.welbelia.basic.fun.main.view.base.other.model.bean.GetRuleInfoVJResultBean;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.pc_hk.R;
import com.welbelia.utils.mvp.BasePresenter;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取得免责声明（GetRuleInfoVJ 的用户须知）并交给视图显示
 */
public class DisclaimerPresenter<V extends DisclaimerView> extends BasePresenter<V> {

    private Subscription mSubscription;

    public void showDisclaimer() {
        // Without a view there is nothing to show the result on, so no request is made.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mSubscription = OtherDataModel.GetRuleInfoVJObservable()
                .subscribe(new Action1<GetRuleInfoVJResultBean>() {
                    @Override
                    public void call(GetRuleInfoVJResultBean bean) {
                        // The dialog is dismissed before the attach check, so it closes even when
                        // the view has gone away meanwhile.
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            getView().showDisclaimerUi(getView().getResourceString(R.string.hkUtils_setting_disclaimer_title),
                                    bean.getResultMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            showInfo(R.string.util_toast_network_fail);
                        }
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing drops a late result, so neither callback runs after detach.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
