/*
 * Collects an owner's evaluation of a defect and submits it as an update of the evaluate type. The
 * request argument is created once with the defect id, starts with the bean's existing estimated
 * done time, and is changed in place. pickEstimatedCompletionTime writes a new time into that
 * argument and shows it on screen. submitEvaluate then adds the long-item flag, the remark and the
 * class id lists, and sends the argument with the logged-in user. Both pending subscriptions are
 * cancelled when the view detaches.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.ResultBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectEvaluateOperatorView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 提交评估（StaffUpdateMalfunction，DoType 2）：修缮类别、是否长期问题与其分类、预计完工时间与所选的 Type
 */
public class DefectEvaluateOperatorPresenter extends BasePresenter<DefectEvaluateOperatorView> {

    /**
     * One argument object holds the whole evaluation, so a picked time survives until submit and
     * is sent along with the fields submitEvaluate sets.
     */
    private final DefectServerInterface.UpdateDefectArg mUpdateDefectArg;
    private Subscription mSubscription;
    /**
     * Kept apart from mSubscription so that a pending date pick and a pending submit can both be
     * cancelled on detach.
     */
    private Subscription mPickSubscription;

    public DefectEvaluateOperatorPresenter(String defectId, DefectBean defectBean) {
        mUpdateDefectArg = new DefectServerInterface.UpdateDefectArg(defectId, DefectServerInterface.UpdateDefectArg.DO_TYPE_2_EVALUATE);
        // With a bean, the existing estimated done time becomes the default, so submitting without
        // picking keeps it; with a null bean the time stays unset until one is picked.
        if (defectBean != null) {
            mUpdateDefectArg.setEstimatedDoneTime(defectBean.getEstimatedDoneTime().toString());
        }
    }

    public DefectServerInterface.UpdateDefectArg getUpdateDefectArg() {
        return mUpdateDefectArg;
    }

    /**
     * 选择预计完工时间
     */
    public void pickEstimatedCompletionTime() {
        if (!isViewAttached()) {
            return;
        }
        mPickSubscription = getView().showEstimatedDoneDaysUiAction().subscribe(new Action1<DateTime>() {
            @Override
            public void call(DateTime dateTime) {
                // The argument receives Joda's full ISO 8601 text, while the screen shows only
                // year/month/day.
                mUpdateDefectArg.setEstimatedDoneTime(dateTime.toString());
                if (isViewAttached()) {
                    getView().showEstimatedDoneTimeUi(dateTime.toString("yyyy/MM/dd"));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed or cancelled pick leaves the previous time in the argument.
                throwable.printStackTrace();
            }
        });
    }

    /**
     * @param defectClassIds   修缮类别，以英文逗号隔开
     * @param longItemClassIds 长期问题的分类，以英文逗号隔开
     */
    public void submitEvaluate(boolean isLongItem, String longItemRemark, String defectClassIds, String longItemClassIds) {
        if (!isViewAttached()) {
            return;
        }
        // These setters overwrite the values from any earlier submit attempt on the same argument.
        mUpdateDefectArg.setLongItem(isLongItem);
        mUpdateDefectArg.setLongItemRemark(longItemRemark);
        mUpdateDefectArg.setMalfunctionClassIdList(defectClassIds);
        mUpdateDefectArg.setLongItemIdList(longItemClassIds);
        showLoadingDialog(false);
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<ResultBean>>() {
                    @Override
                    public Observable<ResultBean> call(UserInterface user) {
                        // The user is passed with the argument rather than stored in it.
                        return DefectDataManager.updateDefectObservable(user, false, mUpdateDefectArg);
                    }
                })
                .subscribe(new Action1<ResultBean>() {
                    @Override
                    public void call(ResultBean result) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // A result type of 1 is success; any other value shows the server message,
                        // or the generic failure string when the message is empty.
                        if (result.getResultType() == 1) {
                            getView().showSubmitEvaluateSuccUi();
                        } else {
                            String message = result.getResultMessage();
                            showInfo(TextUtils.isEmpty(message) ? getResourceString(R.string.util_toast_failed_get_data) : message);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Errors the common handler consumes show no further message.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Each subscription is checked separately because either one may never have been started.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        if (mPickSubscription != null && !mPickSubscription.isUnsubscribed()) {
            mPickSubscription.unsubscribe();
        }
    }
}
