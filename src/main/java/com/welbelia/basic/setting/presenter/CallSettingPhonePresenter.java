/*
 * Lets a view offer a call to the property office. It loads the estate settings, builds the dialog
 * text from the given message and the office phone number, and dials only when the user confirms.
 * Settings are requested without a user, so the anonymous or cached settings are used. The
 * subscription is kept so that detaching the view cancels it.
 */
package com.welbelia.basic.setting.presenter;

import com.welbelia.basic.R;
import com.welbelia.basic.setting.modle.SettingDataManager;
import com.welbelia.basic.setting.modle.bean.SettingInfo;
import com.welbelia.basic.setting.view.inter.CallSettingPhoneView;
import com.welbelia.utils.mvp.BasePresenter;

import android.text.TextUtils;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 致电管理处：取得小区设置中的管理处电话，经视图确认后拨打
 */
public class CallSettingPhonePresenter<V extends CallSettingPhoneView> extends BasePresenter<V> {

    private Subscription mCallPhoneSubscription;

    /**
     * Passed to the view together with the dialog; the view calls it when the confirm button is
     * pressed.
     */
    public interface UiCallBack {
        void onConfirmBtnClick();
    }

    /**
     * @param msg 对话框的说明，其后接上管理处电话
     */
    public void callManagerPhone(final String msg) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mCallPhoneSubscription = SettingDataManager.getSettingInfo(null, null)
                .subscribe(new Action1<SettingInfo>() {
                    @Override
                    public void call(SettingInfo settingInfo) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        final String psPhone = settingInfo.getPSPhone();
                        // A null or empty phone number shows a data-failure message and no dialog.
                        if (TextUtils.isEmpty(psPhone)) {
                            showInfo(R.string.util_toast_failed_get_data);
                            return;
                        }
                        // For msg "Call office?" and phone 12345678, the dialog text is the
                        // message, a line break, then the number.
                        getView().showCallSettingPhoneUi(msg + "\n" + psPhone,
                                getView().getResourceString(R.string.util_text_confirm),
                                getView().getResourceString(R.string.util_text_cancel),
                                new UiCallBack() {
                                    @Override
                                    public void onConfirmBtnClick() {
                                        // The dialog can outlive the presenter's view, so
                                        // confirmation checks attachment again before dialling.
                                        if (isViewAttached()) {
                                            getView().callPhone(psPhone);
                                        }
                                    }
                                });
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (isViewAttached()) {
                            showInfo(R.string.util_toast_network_fail);
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (mCallPhoneSubscription != null && !mCallPhoneSubscription.isUnsubscribed()) {
            mCallPhoneSubscription.unsubscribe();
        }
    }
}
