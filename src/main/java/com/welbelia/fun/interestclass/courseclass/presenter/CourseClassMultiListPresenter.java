/*
 * Pages through course classes filtered by a status id, keeping the pages in a data model that
 * belongs to this presenter. Each page request first takes a user from the view's login action and
 * puts it into the request argument, then fetches that page. The view reads the results back
 * through the getters, which use the model's multi-page cache. At most one request runs at a time:
 * every entry point that starts one returns early while mSubscription is still subscribed.
 * reLoadFirstPage clears the cache before fetching page 1, and loadNextPage asks the cache for the
 * next page number and stops once it reports the end.
 */
package com.welbelia.fun.interestclass.courseclass.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseclass.model.CourseClassDataModel;
import com.welbelia.fun.interestclass.courseclass.model.CourseClassServerInterface;
import com.welbelia.fun.interestclass.courseclass.model.bean.CourseClassBean;
import com.welbelia.fun.interestclass.courseclass.view.inter.CourseClassMultiListView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.List;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseClassMultiListPresenter extends BasePresenter<CourseClassMultiListView> {
  private Subscription mSubscription;
  private String mCourseClassStatusId;
  /**
   * Each presenter creates its own model, so its page cache is not shared with other presenters.
   */
  private CourseClassDataModel mCourseClassDataModel;

  public CourseClassMultiListPresenter(String courseClassStatusId) {
    mCourseClassStatusId = courseClassStatusId;
    mCourseClassDataModel = new CourseClassDataModel();
  }

  /**
   * Does nothing while a request runs; reloads only when the cache holds no pages.
   */
  public void checkRefresh() {
    if (mSubscription != null && !mSubscription.isUnsubscribed()) return;
    if (getCourseClassDataModel().getCourseClassMultiPageCache().isEmpty()) reLoadFirstPage();
  }

  public void reLoadFirstPage() {
    // The guard keeps the cache from being cleared while a page is still in flight.
    if (mSubscription != null && !mSubscription.isUnsubscribed()) return;
    getCourseClassDataModel().destroyBuzObjMultiCache();
    // Requires an attached view, since getView is called here before getCourseClassList8Page
    // checks attachment.
    getView().showCourseClassListUi();// 清空所有courseClass，重新加载
    loadFirstPage();
  }

  private CourseClassDataModel getCourseClassDataModel() {
    return mCourseClassDataModel;
  }

  private void loadFirstPage() {
    // Page numbering starts at 1.
    getCourseClassList8Page(1);
  }

  public void loadNextPage() {
    CourseClassDataModel.CourseClassMultiPageBuzObjCache courseClassMultiPageCache = getCourseClassDataModel().getCourseClassMultiPageCache();
    // Once the cache reports the end, no further request is made; the in-flight guard lives in
    // getCourseClassList8Page.
    if (courseClassMultiPageCache.isReachEnd()) return;
    int nextPagination = courseClassMultiPageCache.getNextPagination();
    getCourseClassList8Page(nextPagination);
  }

  public void getCourseClassList8Page(final int pagination) {
    if (!isViewAttached()) return;
    if (mSubscription != null && !mSubscription.isUnsubscribed()) return;
    // Whether this is the first page is judged by cache emptiness, not by the page number.
    boolean isFirstPage = getCourseClassDataModel().getCourseClassMultiPageCache().isEmpty();
    getView().showLoadingCourseClassListUi(isFirstPage, true, false);
    // Final so the flatMap function can set the user on it when the login action emits.
    final CourseClassServerInterface.GetCourseClassMultiListArg lArg = new CourseClassServerInterface.GetCourseClassMultiListArg(mCourseClassStatusId);
    // The login observable feeds each emitted user into a fetch of the same page; the subscription
    // covers both steps.
    mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<List<CourseClassBean>>>() {
      @Override
      public Observable<List<CourseClassBean>> call(UserInterface user) {
        lArg.setUser(user);
        return getCourseClassDataModel().getBuzObjMultiListObservable(pagination, lArg).Observable();
      }
    }).subscribe(
        new Action1<List<CourseClassBean>>() {
          @Override
          public void call(List<CourseClassBean> courseClassBeen) {
            if (!isViewAttached()) return;
            // The emitted list is not used here; the view refreshes and reads the rows from the
            // model's cache through the getters.
            getView().showLoadingCourseClassListUi(false, false, false);
            getView().showCourseClassListUi();
          }
        },
        new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            if (!isViewAttached()) return;
            if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
              getView().showLoadingCourseClassListUi(false, false, false);
              getView().showFailCourseClassListUi();
            } else {
              CourseClassDataModel.CourseClassMultiPageBuzObjCache courseClassMultiPageCache = getCourseClassDataModel().getCourseClassMultiPageCache();
              // An empty result ends loading with the third flag set; the empty state appears only
              // when nothing was cached, so an empty later page leaves the loaded rows visible.
              if (throwable instanceof NoSuchElementException) {
                getView().showLoadingCourseClassListUi(false, false, true);
                if (courseClassMultiPageCache.isEmpty()) getView().showEmptyCourseClassListUi();
              }
              else if (throwable instanceof ErrorCodeException) {
                ErrorCodeException errorCodeException = (ErrorCodeException) throwable;
                RequestStatus requestStatus = errorCodeException.getRequestStatus();
                // 如果是没有权限的，则显示无权限界面。
                if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                  getView().showLoadingCourseClassListUi(false, false, false);
                  getView().showFailCourseClassListUi();
                  return;
                }
                int stateCode = requestStatus.getStateCode();
                String msg = requestStatus.getStateMsg();
                // Code 2003 is handled like NoSuchElementException; any other code ends in the
                // fail state and shows the server message.
                switch (stateCode) {
                  // 数据为空的情况
                  case 2003:
                    getView().showLoadingCourseClassListUi(false, false, true);
                    if (courseClassMultiPageCache.isEmpty()) getView().showEmptyCourseClassListUi();
                    break;
                  default:
                    getView().showLoadingCourseClassListUi(false, false, false);
                    getView().showFailCourseClassListUi();
                    showInfo(msg);
                    break;
                }
              } else {
                // Any other throwable ends in the fail state with the generic resource message and
                // a printed stack trace.
                getView().showLoadingCourseClassListUi(false, false, false);
                getView().showFailCourseClassListUi();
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

  public List<CourseClassBean> getCourseClassBeanList() {
    return getCourseClassDataModel().getCourseClassMultiPageCache().getPageBuzObjList();
  }

  public CourseClassBean getCourseClassBean8Position(int position) {
    return getCourseClassDataModel().getCourseClassMultiPageCache().getPageBuzObj8Position(position);
  }

  public void selectCourseClass(int position) {
    CourseClassBean courseClassBean = getCourseClassBean8Position(position);
    // A null bean is skipped, so the view is only asked to show a real selection.
    if (courseClassBean == null) return;
    getView().showSelectedCourseClassUiAction(courseClassBean);
  }

  public int getCourseClassListSize() {
    return getCourseClassDataModel().getCourseClassMultiPageCache().getPageBuzObjListSize();
  }

  /**
   * Clears the cache without the in-flight guard or a view refresh, so the caller must redraw the
   * list.
   */
  public void clearCache() {
    getCourseClassDataModel().destroyBuzObjMultiCache();
  }
}
