/*
 * Fetches the estate-wide settings without any user (both ids passed as null) and hands the
 * outcome to a listener instead of the view. The view acts only as a gate: reqSettingInfo does
 * nothing unless one is attached, and each callback checks attachment and a non-null listener
 * again. A result that arrives after detach, or before setGetSettingInfoListener has been called,
 * is therefore dropped. detachView cancels the pending request.
 */
package com.welbelia.basic.setting.presenter;

import com.welbelia.basic.setting.modle.SettingDataManager;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.BaseView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 取得小区通用设置，结果交给 listener
 */
public class GetSettingInfoPresenter<V extends BaseView> extends BasePresenter<V> {

    /**
     * Optional; null silences both outcomes. Set it before reqSettingInfo, because it is read only
     * when a result arrives.
     */
    private GetSettingInfoListener mGetSettingInfoListener;
    private Subscription mSubscription;

    public interface GetSettingInfoListener {
        void getSucc(SettingInfo settingInfo);

        void getFail();
    }

    public GetSettingInfoPresenter<V> setGetSettingInfoListener(GetSettingInfoListener getSettingInfoListener) {
        mGetSettingInfoListener = getSettingInfoListener;
        return this;
    }

    public void reqSettingInfo() {
        if (!isViewAttached()) {
            return;
        }
        mSubscription = SettingDataManager.getSettingInfo(null, null)
                .subscribe(new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        if (isViewAttached() && mGetSettingInfoListener != null) {
                            mGetSettingInfoListener.getSucc(settingInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (isViewAttached() && mGetSettingInfoListener != null) {
                            mGetSettingInfoListener.getFail();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Guarded because reqSettingInfo may never have run, which leaves the field null.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
