package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseListView;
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

public class CourseListPresenter extends BasePresenter<CourseListView> {

	/**
	 * One argument object is shared by every list request.
	 */
	private CourseServerInterface.GetCourseListArg mGetBuzObjListArg = new CourseServerInterface.GetCourseListArg();

	private Subscription mSubscription;




	public void updateCourseList() {

		if (!isViewAttached()) {
			return;
		}

		// The loading UI appears only on the first load. Later refreshes keep the existing list
		// visible.
		if(mCourseBeanList == null) {
			getView().showLoadingCourseListUi();
		}
		// The first function builds 20 placeholder courses with ids "0" to "19". The second turns
		// a course list into JSON with Gson.
		if(mSubscription != null && !mSubscription.isUnsubscribed()){
			mSubscription.unsubscribe();
		}
		mSubscription = CourseDataManager.sCourseDataModel
				.getBuzObjListObservable(mGetBuzObjListArg)
				.setDefaultCreator(
						new Func1<HttpRequestable, Observable<List<CourseBean>>>() {
							@Override
							public Observable<List<CourseBean>> call(HttpRequestable httpRequestable) {
								final int requestNum = 20;
								List<CourseBean> dataList = new ArrayList<>();
								for (int i = 0; i< requestNum ; i++) {
									dataList.add(new CourseBean(""+i, "Course "+i));
								}
								return Observable.just(dataList);
							}
						},
						new Func1<List<CourseBean>, String>() {
							@Override
							public String call(List<CourseBean> courseBeen) {

								String jsonStr = new Gson().toJson(courseBeen);
								return jsonStr;
							}
						})
				.setMode(5)
				.Observable()
				.subscribe(new Action1<List<CourseBean>>() {
					@Override
					public void call(List<CourseBean> contactBaseInfoList) {


						if (!isViewAttached()) {
							return;
						}



						// The received list is kept as is, with no copy, and replaces any earlier
						// list.
						mCourseBeanList = contactBaseInfoList;



						getView().showCourseListUi();



					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {

						if (!isViewAttached()) {
							return;
						}

						// Order matters: common exceptions first, then empty, then server error
						// codes, then anything else.
						if(ModelSourceExceptionUtils.dealCommonException(throwable,getView())){
							getView().showFailCourseListUi();
						}else if (throwable instanceof NoSuchElementException) {
							getView().showEmptyCourseListUi();
						} else if (throwable instanceof ErrorCodeException) {
							RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();



							// When the bad-authority handler takes the error, no message or fail
							// UI is shown here.
							if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView() ,requestStatus)){

								return;
							}

							int errorCode = requestStatus.getStateCode();
							String errorMsg = requestStatus.getStateMsg();

							switch (errorCode){
								// State code 2003 is shown as an empty list, with no message.
								case 2003:
									getView().showEmptyCourseListUi();
									break;
								default:
									showInfo(errorMsg);
									getView().showFailCourseListUi();
									break;
							}
						} else {
							showInfo(R.string.util_toast_failed_get_data);
							getView().showFailCourseListUi();
							throwable.printStackTrace();
						}
					}
				});
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		if(mSubscription != null && !mSubscription.isUnsubscribed()){
			mSubscription.unsubscribe();
		}

	}


	List<CourseBean> mCourseBeanList;



	public List<CourseBean> getCourseBeanList() {
		return mCourseBeanList;
	}


	/**
	 * This, getCourseListSize and selectCourse throw NullPointerException before the first
	 * successful load.
	 */
	public CourseBean getCourseBean8Position(int position) {
		return mCourseBeanList.get(position);
	}

	/**
	 * There is no attach check here, so this must be called only while a view is attached.
	 */
	public void selectCourse(int position) {
		CourseBean courseBean = getCourseBean8Position(position);
		getView().showSelectedCourseUiAction(courseBean);
	}


	public int getCourseListSize() {
		return mCourseBeanList.size();
	}
}
