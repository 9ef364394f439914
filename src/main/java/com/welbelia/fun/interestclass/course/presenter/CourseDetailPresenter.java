package com.welbelia.fun.interestclass.course.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.interestclass.R;
import com.welbelia.fun.interestclass.course.model.CourseDataManager;
import com.welbelia.fun.interestclass.course.model.CourseServerInterface;
import com.welbelia.fun.interestclass.course.model.bean.CourseBean;
import com.welbelia.fun.interestclass.course.view.inter.CourseDetailView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Loads one course's detail after the user is logged in and keeps the last result for the view.
 */
public class CourseDetailPresenter extends BasePresenter<CourseDetailView> {


	private OnCourseDetailListener mListener;



	private String mCourseId;

	private Subscription mSubscription;


	public CourseDetailPresenter(String courseId) {
		mCourseId = courseId;
	}



	public void updateCourseDetail() {

		if (!isViewAttached()) {
			return;
		}

		getView().showLoadingCourseDetailUi();
		final CourseServerInterface.GetCourseDetailArg  arg = new CourseServerInterface.GetCourseDetailArg(mCourseId);

		// The detail request is made only after the login action emits a user. The same arg object
		// is reused and gets the user set for each emission.
		if (mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
		mSubscription = getView().showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<CourseBean>>() {
					@Override
					public Observable<CourseBean> call(UserInterface userInterface) {
						arg.setUser(userInterface);
						return CourseDataManager.sCourseDataModel.getBuzObjDetailObservable(arg).Observable();
					}
				})
				.subscribe(new Action1<CourseBean>() {
					@Override
					public void call(CourseBean courseBean) {
						// The listener is told about results before the attach check, so it hears
						// about them even when no view is shown.
						if (mListener != null) {
							mListener.onGetCourseDetailSucc(courseBean);
						}

						if(!isViewAttached()){
							return;
						}

						// The result is stored only while a view is attached, so getCourseBean
						// stays null until then.
						mCourseBean = courseBean;
						getView().showCourseDetailUi();
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {


						if (mListener != null) {
							mListener.onGetCourseDetailFail(throwable);
						}

						if(!isViewAttached()){
							return;
						}



						// Common exceptions are checked first. NoSuchElementException means no
						// detail exists and shows the empty state rather than a failure.
						if(ModelSourceExceptionUtils.dealCommonException(throwable,getView())){
							getView().showFailCourseDetailUi();
						}else if(throwable instanceof NoSuchElementException) {
							getView().showEmptyCourseDetailUi();
						}else{
							// The fail UI is shown before the bad-authority check, so it stays
							// even when that check handles the error.
							getView().showFailCourseDetailUi();
							if (throwable instanceof ErrorCodeException) {
								RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();


								if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView() ,requestStatus)){

									return;
								}

								requestStatus.getStateCode();
								String errorMsg = requestStatus.getStateMsg();

								showInfo(errorMsg);
							} else {

								showInfo(R.string.util_toast_failed_get_data);
								throwable.printStackTrace();
							}
						}
					}
				});
	}



	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// Unsubscribing here stops late callbacks from reaching a detached view.
		if(mSubscription != null && !mSubscription.isUnsubscribed()){
			mSubscription.unsubscribe();
		}
	}




	CourseBean mCourseBean;

	public CourseBean getCourseBean() {
		return mCourseBean;
	}

	public CourseDetailPresenter setListener(OnCourseDetailListener listener){
		mListener = listener;
		return this;
	}


	/**
	 * Throws NullPointerException if called before a successful load.
	 */
	public CourseBean.CourseFeeBean getCourseFee8Position(int position) {
		return mCourseBean.getCourseFee8Position(position);
	}

	public interface  OnCourseDetailListener{
		public void onGetCourseDetailSucc(CourseBean courseBean);
		public void onGetCourseDetailFail(Throwable throwable);
	}


}
