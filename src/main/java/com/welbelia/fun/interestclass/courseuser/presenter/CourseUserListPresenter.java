/*
 * Loads the whole list of course users through the shared CourseUserDataManager model and keeps it
 * in mCourseUserBeanList. The view reads that list by position through getCourseUserBean8Position,
 * selectCourseUser and getCourseUserListSize. The request argument is built once in the
 * constructor and reused on every refresh. The loading UI appears only before the first successful
 * load, so later refreshes keep the current list on screen. Errors map to empty, failure or
 * authority handling, and detachView cancels the running request.
 */
package com.welbelia.fun.interestclass.courseuser.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserDataManager;
import com.welbelia.fun.interestclass.courseuser.model.CourseUserServerInterface;
import com.welbelia.fun.interestclass.courseuser.model.bean.CourseUserBean;
import com.welbelia.fun.interestclass.courseuser.view.inter.CourseUserListView;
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

@SuppressWarnings("all")
public class CourseUserListPresenter extends BasePresenter<CourseUserListView> {

	// param
	private CourseUserServerInterface.GetCourseUserListArg mGetBuzObjListArg;
	// data source
	List<CourseUserBean> mCourseUserBeanList;

	private Subscription mSubscription;

	public CourseUserListPresenter() {
		super();
		mGetBuzObjListArg = new CourseUserServerInterface.GetCourseUserListArg();
	}

	public void updateCourseUserList() {
		if (!isViewAttached()) {
			return;
		}
		if (mCourseUserBeanList == null) {
			getView().showLoadingCourseUserListUi();
		}

		mSubscription = CourseUserDataManager.sCourseUserDataModel.getBuzObjListObservable(mGetBuzObjListArg)
				.setDefaultCreator(new Func1<HttpRequestable, Observable<List<CourseUserBean>>>() {
					@Override
					public Observable<List<CourseUserBean>> call(HttpRequestable httpRequestable) {
						// The default creator builds twenty beans, with ids "0" to "19" and names
						// "CourseUser 0" to "CourseUser 19", and emits them as one list.
						List<CourseUserBean> courseUserBeanList = new ArrayList<>();
						for (int i = 0; i < 20; ++i) {
							CourseUserBean courseUserBean = new CourseUserBean("" + i, "CourseUser " + i);
							courseUserBeanList.add(courseUserBean);
						}
						return Observable.just(courseUserBeanList);
					}
				}, new Func1<List<CourseUserBean>, String>() {
					@Override
					public String call(List<CourseUserBean> serverData) {
						// Serialises the server list to a JSON string with Gson for the data
						// model.
						return new Gson().toJson(serverData);
					}
				})
				.setMode(5)
				.Observable()
				.subscribe(new Action1<List<CourseUserBean>>() {
					@Override
					public void call(List<CourseUserBean> courseUserBeanList) {
						if (!isViewAttached()) {
							return;
						}

						// The whole list is replaced on each emission before the view is told to
						// show it.
						mCourseUserBeanList = courseUserBeanList;
						getView().showCourseUserListUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable e) {
						if (!isViewAttached()) {
							return;
						}

						if (ModelSourceExceptionUtils.dealCommonException(e, getView())) {
							getView().showFailCourseUserListUi();
							return;
						}

						if (e instanceof NoSuchElementException) {
							getView().showEmptyCourseUserListUi();
							return;
						}

						if (e instanceof ErrorCodeException){
							RequestStatus requestStatus = ((ErrorCodeException) e).getRequestStatus();
							// The cast needs the view to also implement UserBadAuthorityView. When
							// the handler takes the code, this method makes no further UI change.
							if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), requestStatus)) {
								return;
							}
							int stateCode = requestStatus.getStateCode();
							String stateMsg = requestStatus.getStateMsg();
							// State code 2003 is shown as an empty list, like
							// NoSuchElementException. Any other code shows the server's message
							// and the failure UI.
							if (stateCode == 2003) {
								getView().showEmptyCourseUserListUi();
							} else {
								showInfo(stateMsg);

								getView().showFailCourseUserListUi();
							}
						} else {
							showInfo(R.string.util_toast_failed_get_data);

							getView().showFailCourseUserListUi();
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

	public List<CourseUserBean> getCourseUserBeanList() {
		return mCourseUserBeanList;
	}

	/**
	 * Indexes straight into the list, so a position outside 0 to size minus one throws
	 * IndexOutOfBoundsException.
	 */
	public CourseUserBean getCourseUserBean8Position(int position) {
		return mCourseUserBeanList.get(position);
	}
	public void selectCourseUser(int position) {
		CourseUserBean courseUserBean = getCourseUserBean8Position(position);
		getView().showSelectedCourseUserUiAction(courseUserBean);
	}

	public int getCourseUserListSize() {
		return mCourseUserBeanList.size();
	}
}
