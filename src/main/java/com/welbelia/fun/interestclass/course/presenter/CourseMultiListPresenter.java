/*
 * Loads the courses of one course class page by page for a CourseMultiListView, and keeps the
 * pages in this presenter's own CourseDataModel cache, which the view reads by position.
 * reLoadFirstPage empties the cache and asks for page 1, and loadNextPage asks the cache for the
 * next page number. Both go through getCourseList8Page, which first waits for the view's login
 * observable and then fetches the page. It turns success or each kind of failure into loading,
 * list, empty or fail states. mSubscription is the single request in flight: while it is live, new
 * loads are dropped, and detachView cancels it.
 */
package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataModel;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseMultiListView;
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

/**
 * 某课程类别下的课程分页列表。每个 presenter 有自己的 CourseDataModel，页面数据从其分页缓存读取
 */
public class CourseMultiListPresenter extends BasePresenter<CourseMultiListView> {
    /**
     * Course class whose courses are requested; copied into every GetCourseMultiListArg.
     */
    private final String mCourseClassId;
    private final CourseDataModel mCourseDataModel;
    /**
     * Latest request; null before the first load.
     */
    private Subscription mSubscription;

    public CourseMultiListPresenter(String courseClassId) {
        mCourseClassId = courseClassId;
        mCourseDataModel = new CourseDataModel();
    }

    /**
     * A request is running only between subscribe and its end or cancel; a finished subscription
     * reports unsubscribed, so it does not block the next load.
     */
    private boolean isLoading() {
        return mSubscription != null && !mSubscription.isUnsubscribed();
    }

    /**
     * 没有缓存的页时重新加载
     */
    public void checkRefresh() {
        if (isLoading()) return;
        // Reloads only when nothing is cached, so coming back to a page that already holds rows
        // keeps them and their scroll state.
        if (mCourseDataModel.getCourseMultiPageCache().isEmpty()) reLoadFirstPage();
    }

    public void reLoadFirstPage() {
        // Checked before the cache is destroyed, so a running request's page is not wiped under
        // it.
        if (isLoading()) return;
        // Emptying the cache first makes getCourseList8Page treat the request as the first page.
        mCourseDataModel.destroyBuzObjMultiCache();
        getView().showCourseListUi();
        getCourseList8Page(1);
    }

    public void loadNextPage() {
        CourseDataModel.CourseMultiPageBuzObjCache cache = mCourseDataModel.getCourseMultiPageCache();
        // Nothing is requested once the cache has reached the end.
        if (cache.isReachEnd()) return;
        getCourseList8Page(cache.getNextPagination());
    }

    private void getCourseList8Page(final int page) {
        if (!isViewAttached()) return;
        if (isLoading()) return;
        // Decides whether the view shows the full waiting screen, e.g. true right after
        // reLoadFirstPage empties the cache, false while loadNextPage adds to cached pages.
        boolean isFirstPage = mCourseDataModel.getCourseMultiPageCache().isEmpty();
        getView().showLoadingCourseListUi(isFirstPage, true, false);
        final CourseServerInterface.GetCourseMultiListArg arg = new CourseServerInterface.GetCourseMultiListArg(mCourseClassId);
        // The user emitted by the login action is set on arg before flatMap switches to the
        // model's page observable, so every page request carries the current user.
        mSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<List<CourseBean>>>() {
                    @Override
                    public Observable<List<CourseBean>> call(UserInterface user) {
                        arg.setUser(user);
                        return mCourseDataModel.getBuzObjMultiListObservable(page, arg).Observable();
                    }
                })
                .subscribe(new Action1<List<CourseBean>>() {
                    @Override
                    public void call(List<CourseBean> courseBeans) {
                        // The emitted list is not used; the view re-reads the cache through
                        // getCourseListSize and getCourseBean8Position. The view may have detached
                        // while the request ran.
                        if (!isViewAttached()) return;
                        getView().showLoadingCourseListUi(false, false, false);
                        getView().showCourseListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) return;
                        // A failure that the shared utility handles through the view only ends the
                        // loading state, with no toast here.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showLoadingCourseListUi(false, false, false);
                            getView().showFailCourseListUi();
                            return;
                        }
                        CourseDataModel.CourseMultiPageBuzObjCache cache = mCourseDataModel.getCourseMultiPageCache();
                        // NoSuchElementException means no more data: the third flag is true, and
                        // the empty screen appears only when no page is cached, so an empty next
                        // page keeps the rows already shown.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showLoadingCourseListUi(false, false, true);
                            if (cache.isEmpty()) getView().showEmptyCourseListUi();
                        } else if (throwable instanceof ErrorCodeException) {
                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                            // Bad-authority statuses that the utility handles through the view's
                            // UserBadAuthorityView methods end as a plain failure.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
                                getView().showLoadingCourseListUi(false, false, false);
                                getView().showFailCourseListUi();
                                return;
                            }
                            // Status 2003 is handled the same way as NoSuchElementException.
                            if (requestStatus.getStateCode() == 2003) {
                                getView().showLoadingCourseListUi(false, false, true);
                                if (cache.isEmpty()) getView().showEmptyCourseListUi();
                            } else {
                                // Other status codes show the server's own message.
                                getView().showLoadingCourseListUi(false, false, false);
                                getView().showFailCourseListUi();
                                showInfo(requestStatus.getStateMsg());
                            }
                        } else {
                            // Any other throwable shows a generic toast and prints its stack
                            // trace.
                            getView().showLoadingCourseListUi(false, false, false);
                            getView().showFailCourseListUi();
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Cancels the running request so that its callbacks stop; the isViewAttached checks cover
        // a callback already under way.
        if (isLoading()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Reads straight from the page cache.
     */
    public CourseBean getCourseBean8Position(int position) {
        return mCourseDataModel.getCourseMultiPageCache().getPageBuzObj8Position(position);
    }

    public int getCourseListSize() {
        return mCourseDataModel.getCourseMultiPageCache().getPageBuzObjListSize();
    }

    public void selectCourse(int position) {
        CourseBean courseBean = getCourseBean8Position(position);
        // A position with no cached course gives null and is ignored.
        if (courseBean == null) return;
        getView().showSelectedCourseUiAction(courseBean);
    }
}
