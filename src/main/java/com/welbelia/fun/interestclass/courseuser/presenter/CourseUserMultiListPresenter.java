/*
 * Pages through course users filtered by a status id, keeping the pages in a CourseUserDataModel
 * owned by this presenter rather than in the shared manager. Each request first waits for the
 * view's showUserLoginUiAction to emit a user, then asks the model for a list with that user set
 * on the argument. The list is not stored here: the getters read the model's multi-page cache.
 * Whether that cache is empty decides if a load counts as the first page and if an empty result
 * shows the empty UI. While mSubscription is still subscribed, checkRefresh, reLoadFirstPage and
 * getCourseUserList8Page all return early, so only one request runs at a time.
 */
package com.welbelia.fun.interestclass.courseuser.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserDataModel;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserServerInterface;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserMultiListView;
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

public class CourseUserMultiListPresenter extends BasePresenter<CourseUserMultiListView> {

	// param
	private String mCourseUserStatusId;

	private Subscription mSubscription;

	/**
	 * Created per presenter, so each status id has its own page cache; clearCache and
	 * reLoadFirstPage destroy it.
	 */
	private CourseUserDataModel mCourseUserDataModel;

	public CourseUserMultiListPresenter(String courseUserStatusId) {
		super();
		mCourseUserStatusId = courseUserStatusId;
		mCourseUserDataModel = new CourseUserDataModel();
	}

	/**
	 * Starts a first-page load only when nothing is cached and no request is running.
	 */
	public void checkRefresh() {
		// 网络操作未完成
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			return;
		}
		if (getCourseUserDataModel().getCourseUserMultiPageCache().isEmpty()) {
			reLoadFirstPage();
		}
	}

	public void reLoadFirstPage() {
		// 网络操作未完成
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			return;
		}
		// The cache is cleared before showCourseUserListUi, so the view is refreshed against an
		// empty cache before page 1 is requested.
		getCourseUserDataModel().destroyBuzObjMultiCache();
		getView().showCourseUserListUi();
		// 重新加载第一页
		loadFirstPage();
	}

	private CourseUserDataModel getCourseUserDataModel() {
		return mCourseUserDataModel;
	}

	private void loadFirstPage() {
		getCourseUserList8Page(1);
	}

	public void loadNextPage() {
		CourseUserDataModel.CourseUserMultiPageBuzObjCache cache = getCourseUserDataModel().getCourseUserMultiPageCache();
		// 已经是最后一页
		if (cache.isReachEnd()) {
			return;
		}
		getCourseUserList8Page(cache.getNextPagination());
	}

	public void getCourseUserList8Page(final int page) {
		if (!isViewAttached()) {
			return;
		}
		// 网络操作未完成
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			return;
		}

		// Whether this is the first page is decided by the cache being empty, not by the page
		// argument.
		boolean isFirstPage = getCourseUserDataModel().getCourseUserMultiPageCache().isEmpty();
		getView().showLoadingCourseUserListUi(isFirstPage, true, false);

		// A fresh argument is built for each request; the user is filled in only once the login
		// action emits.
		final CourseUserServerInterface.GetCourseUserMultiListArg lArg = new CourseUserServerInterface.GetCourseUserMultiListArg(mCourseUserStatusId);
		mSubscription = getView().showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<List<CourseUserBean>>>() {
					@Override
					public Observable<List<CourseUserBean>> call(UserInterface userInterface) {
						lArg.setUser(userInterface);
						// The list request starts only after the view's login action yields a
						// user. An error from that login observable reaches the same error handler
						// below.
						return getCourseUserDataModel().getBuzObjSingleListObservable(lArg)
								.setMode(2)
								.Observable();
					}
				})
				.subscribe(new Action1<List<CourseUserBean>>() {
					@Override
					public void call(List<CourseUserBean> buzObjList) {
						if (!isViewAttached()) {
							return;
						}

						// The emitted list is not kept here; the view reads the getters, which go
						// to the model's cache.
						getView().showLoadingCourseUserListUi(false, false, false);
						getView().showCourseUserListUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						if (!isViewAttached()) {
							return;
						}

						if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
							getView().showLoadingCourseUserListUi(false, false, false);
							getView().showFailCourseUserListUi();
							return;
						}

						CourseUserDataModel.CourseUserMultiPageBuzObjCache cache = getCourseUserDataModel().getCourseUserMultiPageCache();
						// An empty result resets loading with the third flag set and shows the
						// empty UI only when no page is cached, so an empty later page keeps the
						// loaded list visible.
						if (e instanceof NoSuchElementException) {
							getView().showLoadingCourseUserListUi(false, false, true);
							if (cache.isEmpty()) {
								getView().showEmptyCourseUserListUi();
							}
							return;
						}

						if (e instanceof ErrorCodeException) {
							RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
							// The view must also implement UserBadAuthorityView for this cast. A
							// handled authority code still resets loading and shows the failure
							// UI.
							if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
								getView().showLoadingCourseUserListUi(false, false, false);
								getView().showFailCourseUserListUi();
								return;
							}
							int stateCode = requestStatus.getStateCode();
							String stateMsg = requestStatus.getStateMsg();
							// State code 2003 takes the same path as NoSuchElementException.
							if (stateCode == 2003) {
								// 服务器返回empty
								getView().showLoadingCourseUserListUi(false, false, true);
								if (cache.isEmpty()) {
									getView().showEmptyCourseUserListUi();
								}
							} else {
								getView().showLoadingCourseUserListUi(false, false, false);
								getView().showFailCourseUserListUi();
								showInfo(stateMsg);
							}
							return;
						}

						// Any other error resets loading, shows the failure UI and the generic
						// failed-data toast.
						getView().showLoadingCourseUserListUi(false, false, false);
						getView().showFailCourseUserListUi();
						showInfo(R.string.util_toast_failed_get_data);
						e.printStackTrace();
					}
				});
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}

	public List<CourseUserBean> getCourseUserBeanList() {
		return getCourseUserDataModel().getCourseUserMultiPageCache().getPageBuzObjList();
	}

	public CourseUserBean getCourseUserBean8Position(int position) {
		return getCourseUserDataModel().getCourseUserMultiPageCache().getPageBuzObj8Position(position);
	}
	/**
	 * A null bean for the position is ignored instead of being passed to the view.
	 */
	public void selectCourseUser(int position) {
		CourseUserBean courseUserBean = getCourseUserBean8Position(position);
		if (courseUserBean == null) {
			return;
		}
		getView().showSelectedCourseUserUiAction(courseUserBean);
	}

	public int getCourseUserListSize() {
		return getCourseUserDataModel().getCourseUserMultiPageCache().getPageBuzObjListSize();
	}

	/**
	 * Drops the cached pages without touching the view or a running request.
	 */
	public void clearCache() {
		getCourseUserDataModel().destroyBuzObjMultiCache();
	}

}
