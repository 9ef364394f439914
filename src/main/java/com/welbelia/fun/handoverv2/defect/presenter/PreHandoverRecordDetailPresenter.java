/*
 * Loads and shows the detail of one booked handover record. The record id is set with
 * setHandoverHouseRecordId before getApplySuccRecordDetail is called. That method gets a logged-in
 * user from the view and builds the request from the user's id, the token and the record id. On
 * success it caches the record and passes it to the view. On error it picks a failure or empty
 * screen and may also show a message. The subscription is kept so that detachView can cancel a
 * request still in flight.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.HandoverV2DefectServerInterface;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.FoaRecord;
import com.welbelia.fun.handoverv2.defect.view.inter.PreHandoverRecordDetailView;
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
 * 功能：
 * 负责PreHandoverRecordDetailUi(预约成功记录详细界面)的相关事务
 */
public class PreHandoverRecordDetailPresenter extends BasePresenter<PreHandoverRecordDetailView> {

	/**
	 * Read when the flatMap runs, after the user is delivered, so it must already be set by then;
	 * an unset id is sent as null.
	 */
	private String mHandoverHouseRecordId;

	/**
	 * Holds the latest request; each call to getApplySuccRecordDetail overwrites it, so detachView
	 * cancels only the most recent one.
	 */
	private Subscription mSubscription;

	// 预约成功UI是否为从管家端进入的
	private boolean mIsFromClerk;

	/**
	 * 功能：
	 * 构造函数
	 */
	public PreHandoverRecordDetailPresenter(boolean $isFromClerk) {
		mIsFromClerk = $isFromClerk;
	}

	/**
	 * 功能：
	 * 设置查看验房成功记录时用的验房成功id
	 */
	public void setHandoverHouseRecordId(String $handoverHouseRecordId) {
		mHandoverHouseRecordId = $handoverHouseRecordId;
	}

	@Override
	public void attachView(PreHandoverRecordDetailView view) {
		super.attachView(view);
	}

	/**
	 * Null until a detail request succeeds; it is replaced on each success and is not cleared on
	 * failure.
	 */
	private FoaRecord mFoaRecord;

	public FoaRecord getFoaRecord() {
		return mFoaRecord;
	}

	public void getApplySuccRecordDetail() {
		// 界面是否绑定
		if(!isViewAttached()) return;

		// Nothing is requested when no view is attached, and the flatMap step runs only after
		// showUserLoginUiAction emits a user.
		mSubscription = getView().showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<FoaRecord>>() {
					@Override
					public Observable<FoaRecord> call(UserInterface $UserInterface) {
						HandoverV2DefectServerInterface.GetHandoverHouseBookedDetailsArg $arg =
								new HandoverV2DefectServerInterface.GetHandoverHouseBookedDetailsArg
										($UserInterface.getUserId(), $UserInterface.getUserToken(), mHandoverHouseRecordId);

						return PreDefectDataManager.sPreDefectDataModel.GetHandoverHouseBookedDetailsObservable($arg);
					}
				})
				.subscribe(new Action1<FoaRecord>() {
							   @Override
							   public void call(FoaRecord $FoaPrehandoverPretestRecord) {
								   // 界面是否绑定
								   if (!isViewAttached()) return;

								   mFoaRecord = $FoaPrehandoverPretestRecord;
								   getView().showFoaRecordDetailUi($FoaPrehandoverPretestRecord);
							   }
						   },
						new Action1<Throwable>() {
							@Override
							public void call(Throwable $throwable) {
								// 界面是否绑定
								if(!isViewAttached()) return;

								// The screen state is chosen first. If the common handler consumed
								// the error, the failure screen is shown and the method stops. A
								// NoSuchElementException shows the empty screen. Every other error
								// shows the failure screen and then falls through to pick a
								// message.
								if(ModelSourceExceptionUtils.dealCommonException($throwable, getView())) {
									getView().showFailFoaRecordDetailUi();
									return;
								}else if($throwable instanceof NoSuchElementException) {
									getView().showEmptyFoaRecordDetailUi();
									return;
								}else {
									getView().showFailFoaRecordDetailUi();
								}

								// Unless the bad-authority handler takes the status, an error-code
								// failure toasts the server's state message; other errors toast a
								// generic data-failure text and are printed.
								if ($throwable instanceof ErrorCodeException) {
									RequestStatus $status = ((ErrorCodeException) $throwable).getRequestStatus();
									if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView
											((UserBadAuthorityView) getView(), $status))
										return;
									int $stateCode = $status.getStateCode();
									String $stateMsg = $status.getStateMsg();

									showInfo($stateMsg);
								} else {
									showInfo(R.string.util_toast_failed_get_data);
									$throwable.printStackTrace();
								}
							}
						}
				);
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
		// The null check covers a detach that happens before any request was started.
		if(mSubscription != null && !mSubscription.isUnsubscribed()) {
			mSubscription.unsubscribe();
		}
	}
}
