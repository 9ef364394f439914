/*
 * Loads the detail of one course user, identified by the id given at construction, and reports the
 * outcome both to the attached view and to an optional listener. updateCourseUserDetail starts the
 * request through the shared CourseUserDataManager model and hands it the caller's bean as the
 * default data. The emitted bean is kept in mCourseUserBean for getCourseUserBean to return.
 * detachView cancels the request that is still running.
 */
package com.welbelia.fun.interestclass.courseuser.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserDataManager;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserServerInterface;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class CourseUserDetailPresenter extends BasePresenter<CourseUserDetailView> {

	// data source
	CourseUserBean mCourseUserBean;

	/**
	 * Each call to updateCourseUserDetail replaces this without cancelling the previous request,
	 * so detachView cancels only the latest one.
	 */
	private Subscription mSubscription;
	private OnCourseUserDetailListener mListener;

	private String mCourseUserId;

	public CourseUserDetailPresenter(String CourseUserId) {
		super();
		mCourseUserId = CourseUserId;
	}

	public void updateCourseUserDetail(final CourseUserBean courseUserBean){
		// A null bean stops here because the default creator below emits this bean.
		if (courseUserBean == null) {
			return;
		}

		if (!isViewAttached()) {
			return;
		}
		getView().showLoadingCourseUserDetailUi();
		CourseUserServerInterface.GetCourseUserDetailArg arg = new CourseUserServerInterface.GetCourseUserDetailArg(mCourseUserId);
		mSubscription = CourseUserDataManager.sCourseUserDataModel.getBuzObjDetailObservable(arg)
				.setMode(7)
				.setDefaultCreator(new Func1<HttpRequestable, Observable<CourseUserBean>>() {
					@Override
					public Observable<CourseUserBean> call(HttpRequestable httpRequestable) {
						// The default creator ignores the request and emits the bean the caller
						// passed in.
						return Observable.just(courseUserBean);
					}
				}, new Func1<CourseUserBean, String>() {
					@Override
					public String call(CourseUserBean serverData) {
						return null;
					}
				})
				.Observable()
				.subscribe(new Action1<CourseUserBean>() {
					@Override
					public void call(CourseUserBean CourseUserBean) {
						// The listener hears about success before the attachment check, so it is
						// notified even when no view is attached.
						if (mListener != null) {
							mListener.onGetCourseUserDetailSucc(CourseUserBean);
						}

						if (!isViewAttached()) {
							return;
						}

						mCourseUserBean = CourseUserBean;
						getView().showCourseUserDetailUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						if (mListener != null) {
							mListener.onGetCourseUserDetailFail(e);
						}

						if (!isViewAttached()) {
							return;
						}

						// Errors that the common handler recognises end with the failure UI and no
						// further message.
						if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
							getView().showFailCourseUserDetailUi();
							return;
						}

						// An empty result is shown as the empty UI rather than as a failure.
						if (e instanceof NoSuchElementException) {
							getView().showEmptyCourseUserDetailUi();
							return;
						}

						getView().showFailCourseUserDetailUi();
						// The failure UI is already shown at this point. An error code is first
						// offered to the bad-authority handler, and the cast needs the view to
						// also implement UserBadAuthorityView. If the handler does not take it,
						// the server's state message is shown.
						if (e instanceof ErrorCodeException){
							RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
							if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
								return;
							}
							int stateCode = requestStatus.getStateCode();
							String stateMsg = requestStatus.getStateMsg();
							showInfo(stateMsg);
						} else {
							showInfo(R.string.util_toast_failed_get_data);
							e.printStackTrace();
						}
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

	public CourseUserBean getCourseUserBean() {
		return mCourseUserBean;
	}

	public CourseUserDetailPresenter setListener(OnCourseUserDetailListener listener) {
		mListener = listener;
		return this;
	}

	public interface OnCourseUserDetailListener {
		public void onGetCourseUserDetailSucc(CourseUserBean CourseUserBean);
		public void onGetCourseUserDetailFail(Throwable e);
	}

}
