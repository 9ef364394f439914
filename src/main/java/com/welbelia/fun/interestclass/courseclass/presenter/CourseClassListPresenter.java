/*
 * Loads a flat list of course classes into a list view and lets the view select an entry by
 * position. updateCourseClassList asks the shared data model for a list observable built from one
 * reusable argument. It supplies a creator function and a JSON serializer, sets mode 5, and stores
 * the emitted list on success. The size, position lookups and selectCourseClass all read that
 * stored list, so they need a successful load first. Errors become fail, empty or authority
 * states, and detachView ends the pending subscription.
 */
package com.welbelia.fun.interestclass.courseclass.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseclass.model.CourseClassDataManager;
import com.welbelia.fun.interestclass.courseclass.model.CourseClassServerInterface;
import com.welbelia.fun.interestclass.courseclass.model.bean.CourseClassBean;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseClassListPresenter extends BasePresenter<CourseClassListView> {
  private Subscription mSubscription;
  /**
   * One argument object is reused for every request.
   */
  private CourseClassServerInterface.GetCourseClassListArg mGetBuzObjListArg = new CourseClassServerInterface.GetCourseClassListArg();
  /**
   * Null until the first successful load; each later success replaces it.
   */
  List<CourseClassBean> mCourseClassBeanList;

  public void updateCourseClassList() {
    if (!isViewAttached()) return;
    // The loading state appears only before anything has loaded, so a refresh keeps showing the
    // old list.
    if (mCourseClassBeanList == null) getView().showLoadingCourseClassListUi();
    mSubscription = CourseClassDataManager.sCourseClassDataModel.getBuzObjListObservable(mGetBuzObjListArg)
        .setDefaultCreator(
            new Func1<HttpRequestable, Observable<List<CourseClassBean>>>() {
              @Override
              public Observable<List<CourseClassBean>> call(HttpRequestable httpRequestable) {
                // Builds 20 beans; for i = 3 the bean gets id "3" and name "CourseClass 3".
                // Observable.just emits that list once and then completes.
                List<CourseClassBean> courseClassBeanList = new ArrayList<>();
                for (int i = 0; i < 20; i++) {
                  courseClassBeanList.add(new CourseClassBean("" + i, "CourseClass " + i));
                }
                return Observable.just(courseClassBeanList);
              }
            },
            new Func1<List<CourseClassBean>, String>() {
              @Override
              public String call(List<CourseClassBean> courseClassBeans) {
                // Serializes the list to a JSON array string with a new Gson instance per call.
                return new Gson().toJson(courseClassBeans);
              }
            }
        ).setMode(5)
        .Observable().subscribe(new Action1<List<CourseClassBean>>() {
      @Override
      public void call(List<CourseClassBean> courseClassBeanList) {
        if (!isViewAttached()) return;
        // Stored only while a view is attached; the view then reads it through the getters.
        mCourseClassBeanList = courseClassBeanList;
        getView().showCourseClassListUi();
      }
    }, new Action1<Throwable>() {
      @Override
      public void call(Throwable throwable) {
        if (!isViewAttached()) return;
        // When the common helper reports that it handled the error, only the fail state is added
        // here.
        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
          getView().showFailCourseClassListUi();
        } else if (throwable instanceof NoSuchElementException) {
          getView().showEmptyCourseClassListUi();
        } else if (throwable instanceof ErrorCodeException) {
          ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
          // The cast below requires the list view to also implement UserBadAuthorityView.
          RequestStatus requestStatus = errorCodeException.getRequestStatus();
          // 如果是没有权限的，则显示无权限界面。
          if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus))
            return;
          int stateCode = requestStatus.getStateCode();
          String msg = requestStatus.getStateMsg();
          // State code 2003 shows the empty state with no message; any other code shows the server
          // message and then the fail state.
          switch (stateCode) {
            // 数据为空的情况
            case 2003:
              getView().showEmptyCourseClassListUi();
              break;
            default:
              showInfo(msg);
              getView().showFailCourseClassListUi();
              break;
          }
        } else {
          // Any other throwable gets the generic resource message, the fail state and a printed
          // stack trace.
          showInfo(R.string.util_toast_failed_get_data);
          getView().showFailCourseClassListUi();
          throwable.printStackTrace();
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

  public List<CourseClassBean> getCourseClassBeanList() {
    return mCourseClassBeanList;
  }

  /**
   * Requires a successful load, and position must be in 0..size-1, otherwise List.get throws.
   */
  public CourseClassBean getCourseClassBean8Position(int position) {
    return mCourseClassBeanList.get(position);
  }

  /**
   * Needs an attached view and a loaded list; the bean at the position is handed to the view.
   */
  public void selectCourseClass(int position) {
    CourseClassBean courseClassBean = getCourseClassBean8Position(position);
    getView().showSelectedCourseClassUiAction(courseClassBean);
  }

  /**
   * Throws NullPointerException if called before the first successful load.
   */
  public int getCourseClassListSize() {
    return mCourseClassBeanList.size();
  }
}
