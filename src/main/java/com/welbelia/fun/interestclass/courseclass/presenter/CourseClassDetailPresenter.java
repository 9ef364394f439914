/*
 * Loads the details of one course class for a detail view and reports the outcome both to an
 * optional listener and to the attached view. updateCourseClassDetail shows a loading state and
 * subscribes to the shared data model's detail observable for the id given at construction. On
 * success it keeps the bean for getCourseClassBean. On error it picks among fail, empty and
 * authority handling. detachView ends the pending subscription.
 */
package com.welbelia.fun.interestclass.courseclass.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseclass.model.CourseClassDataManager;
import com.welbelia.fun.interestclass.courseclass.model.CourseClassServerInterface;
import com.welbelia.fun.interestclass.courseclass.model.bean.CourseClassBean;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Subscription;
import rx.functions.Action1;

public class CourseClassDetailPresenter extends BasePresenter<CourseClassDetailView> {
  private String mCourseClassId;
  /**
   * Null until the first success that arrives while a view is attached.
   */
  CourseClassBean mCourseClassBean;

  private Subscription mSubscription;
  private OnCourseClassDetailListener mListener;

  public CourseClassDetailPresenter(String courseClassId) {
    mCourseClassId = courseClassId;
  }

  public void updateCourseClassDetail() {
    // Without a view, neither the loading state nor the request is started.
    if (!isViewAttached()) return;
    getView().showLoadingCourseClassDetailUi();
    CourseClassServerInterface.GetCourseClassDetailArg requestArg = new CourseClassServerInterface.GetCourseClassDetailArg(mCourseClassId);
    // Each call overwrites mSubscription, so detachView can only cancel the most recent request.
    mSubscription = CourseClassDataManager.sCourseClassDataModel.getBuzObjDetailObservable(requestArg).Observable().subscribe(new Action1<CourseClassBean>() {
      @Override
      public void call(CourseClassBean courseClassBean) {
        // The listener is told before the view check, so it still hears the result when no view is
        // attached.
        if (mListener != null) mListener.onGetCourseClassDetailSucc(courseClassBean);
        if (!isViewAttached()) return;
        mCourseClassBean = courseClassBean;
        getView().showCourseClassDetailUi();
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (mListener != null) mListener.onGetCourseClassDetailFail(throwable);
        if (!isViewAttached()) return;
        // When the common helper reports that it handled the error, only the fail state is added
        // here.
        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
          getView().showFailCourseClassDetailUi();
        } else if (throwable instanceof NoSuchElementException) {
          getView().showEmptyCourseClassDetailUi();
        } else {
          getView().showFailCourseClassDetailUi();
          // Error-code failures go to the authority helper first; if it takes them, no message is
          // shown, otherwise the server's state message is shown as info.
          if (throwable instanceof ErrorCodeException) {
            ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
            RequestStatus requestStatus = errorCodeException.getRequestStatus();
            // The cast requires the detail view to also implement UserBadAuthorityView, or it
            // throws ClassCastException.
            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
              return;
            int stateCode = requestStatus.getStateCode();
            String msg = requestStatus.getStateMsg();
            showInfo(msg);
          } else {
            // Any other throwable gets the generic resource message and a printed stack trace.
            showInfo(R.string.util_toast_failed_get_data);
            throwable.printStackTrace();
          }
        }
      }
    });
  }

  @Override
  public void detachView(boolean detainRetainFragmentCache) {
    super.detachView(detainRetainFragmentCache);
    if (mSubscription != null && !mSubscription.isUnsubscribed())
      mSubscription.unsubscribe();
  }

  public CourseClassBean getCourseClassBean() {
    return mCourseClassBean;
  }

  /**
   * Returns this so it can be chained, e.g. new
   * CourseClassDetailPresenter(id).setListener(listener).
   */
  public CourseClassDetailPresenter setListener(OnCourseClassDetailListener listener) {
    mListener = listener;
    return this;
  }

  public interface OnCourseClassDetailListener {
    void onGetCourseClassDetailSucc(CourseClassBean courseClassBean);

    void onGetCourseClassDetailFail(Throwable e);
  }
}
