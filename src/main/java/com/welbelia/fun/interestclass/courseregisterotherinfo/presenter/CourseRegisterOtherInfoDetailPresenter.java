/*
 * Loads one GetOtherInfo text for a page and keeps the parsed bean for the view to read once it is
 * told the data is ready. updateCourseRegisterOtherInfoDetail switches the view to loading, builds
 * a ModelSource from the request, a Gson parser and a non-null check, and then subscribes. The
 * success callback stores the bean and then notifies the view, while the error callback maps each
 * failure to the fail or the empty state. detachView cancels a request that is still pending.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.presenter;

import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.CourseRegisterOtherInfoServerInterface;
import com.welbelia.fun.interestclass.courseregisterotherinfo.model.bean.CourseRegisterOtherInfoBean;
import com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter.CourseRegisterOtherInfoDetailView;
import com.welbelia.fun.interestclass.registerrecord.RegisterRecordModule;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.google.gson.Gson;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 取报名流程中的一段说明（GetOtherInfo 的某个 Type），结果留给页面显示
 */
public class CourseRegisterOtherInfoDetailPresenter extends BasePresenter<CourseRegisterOtherInfoDetailView> {
    /**
     * Holds the last text that loaded successfully; it is null until the first success and
     * failures leave it unchanged.
     */
    private CourseRegisterOtherInfoBean mCourseRegisterOtherInfoBean;
    private Subscription mSubscription;

    /**
     * @param registerRecordId 页面所在的报名记录；说明文字与记录无关，不用它
     */
    public CourseRegisterOtherInfoDetailPresenter(String registerRecordId) {
    }

    /**
     * Meant to be read after showCourseRegisterOtherInfoDetailUi; before that it returns null or
     * an earlier result.
     */
    public CourseRegisterOtherInfoBean getCourseRegisterOtherInfoBean() {
        return mCourseRegisterOtherInfoBean;
    }

    /**
     * @param type GetOtherInfo 的 Type，如 "38" 报名声明、"40" 缴费说明
     */
    public void updateCourseRegisterOtherInfoDetail(String type) {
        // With no attached view there is nothing to switch to loading, so no request starts.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingCourseRegisterOtherInfoDetailUi();
        RegisterRecordModule module = RegisterRecordModule.getInstance();
        mSubscription = new ModelSource<>(module.getContext(), module.getBgServerOption(),
                new CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfo(
                        new CourseRegisterOtherInfoServerInterface.GetCourseRegisterOtherInfoArg(type)),
                new Func1<String, CourseRegisterOtherInfoBean>() {
                    @Override
                    public CourseRegisterOtherInfoBean call(String result) {
                        // Gson returns null for an empty body, and the validity check below
                        // rejects a null bean.
                        return new Gson().fromJson(result, CourseRegisterOtherInfoBean.class);
                    }
                })
                .setIsDataValidFun(new Func1<CourseRegisterOtherInfoBean, Boolean>() {
                    @Override
                    public Boolean call(CourseRegisterOtherInfoBean bean) {
                        // Only a null bean counts as invalid, so a bean whose Content is null
                        // still passes.
                        return bean != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.<CourseRegisterOtherInfoBean>createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(2)
                .Observable()
                .subscribe(new Action1<CourseRegisterOtherInfoBean>() {
                    @Override
                    public void call(CourseRegisterOtherInfoBean bean) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The bean is stored before the view is notified, so
                        // getCourseRegisterOtherInfoBean already returns it when the view reacts.
                        mCourseRegisterOtherInfoBean = bean;
                        getView().showCourseRegisterOtherInfoDetailUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Common failures go to the shared utility first. When it reports that it
                        // handled one, the view still moves to the fail state, but no toast is
                        // shown here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailCourseRegisterOtherInfoDetailUi();
                        } else if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyCourseRegisterOtherInfoDetailUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            // Server error codes show the fail state together with the server's
                            // own status message.
                            getView().showFailCourseRegisterOtherInfoDetailUi();
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            // Any other error falls back to a generic load-failed toast and prints
                            // its stack trace.
                            getView().showFailCourseRegisterOtherInfoDetailUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Unsubscribing stops the callbacks of a request still in flight. The callbacks also check
        // isViewAttached in case they run first.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }
}
