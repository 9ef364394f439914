/*
 * Validates the owner-information form and submits a handover booking for it. commitReservation
 * first runs checkIfArgValid, which stops the submission if a phone number or email is bad. It
 * then asks the view for a logged-in user and passes that user and the form values to
 * PreDefectDataManager.sPreDefectDataModel.BookHandoverHouse. The result either opens the record
 * screen or shows the server message. Errors go through the common exception handler first, then
 * through the type-specific branches. The loading dialog is shown only after a user is obtained
 * and is dismissed in both the success and error callbacks.
 */
package com.welbelia.fun.handoverv2.defect.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.fun.handoverv2.R;
import com.welbelia.fun.handoverv2.defect.model.PreDefectDataManager;
import com.welbelia.fun.handoverv2.defect.model.bean.ResultTypeBean;
import com.welbelia.fun.handoverv2.defect.view.inter.PreHandoverCommitOwnerInformationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 功能：
 * 负责PreHandoverCommitOwnerInformationUi(提交业主信息界面)的事务处理
 */
public class PreHandoverCommitOwnerInformationPresenter extends BasePresenter<PreHandoverCommitOwnerInformationView> {

	@Override
	public void attachView(PreHandoverCommitOwnerInformationView view) {
		super.attachView(view);
	}

	@Override
	public void detachView(boolean retainInstance) {
		super.detachView(retainInstance);
	}

	/**
	 * Returns false as soon as any of the three strings is null or empty, checked in argument
	 * order; the result is true only when all three have text.
	 */
	public boolean isDataValid(String $1, String $2, String $3) {
		boolean $_Bool = true;
		if(TextUtils.isEmpty($1)) {
			$_Bool = false;
		} else if(TextUtils.isEmpty($2)) {
			$_Bool = false;
		} else if(TextUtils.isEmpty($3)) {
			$_Bool = false;
		}
		return $_Bool;
	}

	/**
	 * Varargs form of the same check: the first empty or null argument returns false, and a call
	 * with no arguments returns true because the loop never runs.
	 */
	public boolean isDataValid(String... $array$args) {
		for(String $arg$i : $array$args) {
			if(TextUtils.isEmpty($arg$i)) return false;
		}
		return true;
	}

	/**
	 * 功能：
	 * 提交预约的相关信息，过程如下:
     * a、检查填写界面内容是否有效
     * b、获取用户信息
     * c、提交预约的相关信息
     * d、显示相关信息
	 *
	 * @param $malfunctionId 故障id
	 */
	public void commitReservation(final String $name, final String $phoneNumber1, final String $email1,
								  final String $tel2, final String $email2, final String $malfunctionId) {

		// a、检查参数是否有效
		if(checkIfArgValid($phoneNumber1, $email1, $tel2, $email2)) return;

		// b、获取用户信息
		getView().showUserLoginUiAction()
				.flatMap(new Func1<UserInterface, Observable<ResultTypeBean>>() {
					@Override
					public Observable<ResultTypeBean> call(UserInterface $UserInterface) {
						// The dialog is raised inside flatMap, so it appears only once the login
						// step has produced a user; if the user is never delivered, no dialog is
						// shown.
						showLoadingDialog();
						// c、提交预约的相关信息
						return PreDefectDataManager.sPreDefectDataModel.BookHandoverHouse($UserInterface, $name, $phoneNumber1,
								$tel2, $email1, $email2, $malfunctionId);
					}
				})
				.subscribe(new Action1<ResultTypeBean>() {
							   // d、显示相关信息
							   @Override
							   public void call(ResultTypeBean $data) {
								   dismissLoadingDialog();

								   // The dialog is dismissed before this check so that it is
								   // cleared even when the view has already detached.
								   if(!isViewAttached()) return;

								   // A result type of 1 moves on to the record screen; any other
								   // value keeps the user here and shows the message returned with
								   // the result.
								   if(1 == $data.getResultType()) {
									   getView().go2FoaResultRecordUi();
								   } else {
									   getView().showInfo($data.getResultMessage());
								   }
							   }
						   },
						new Action1<Throwable>() {
							@Override
							public void call(Throwable $throwable) {
								dismissLoadingDialog();

								if(!isViewAttached()) return;

								// 如果异常被处理，直接返回
								if(ModelSourceExceptionUtils.dealCommonException($throwable, getView())) return;

								// NoSuchElementException, network failures and unparseable server
								// replies all produce the same generic network-failure toast.
								if($throwable instanceof NoSuchElementException
										|| $throwable instanceof ModelSource.NetworkException
										|| $throwable instanceof ServerResultFormatException) {
									getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
								} else if($throwable instanceof ErrorCodeException) {
									// The request status is first offered to the shared
									// bad-authority handler, which can show kick-out or permission
									// UI through the view; only if it declines is the server's
									// state message shown.
									RequestStatus $status = ((ErrorCodeException) $throwable).getRequestStatus();
									if(CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView
											((UserBadAuthorityView) getView(), $status))
										return;
									int $stateCode = $status.getStateCode();
									String $stateMsg = $status.getStateMsg();

									showInfo($stateMsg);
								} else {
									// Any other error gives no user-facing message and is only
									// printed.
									$throwable.printStackTrace();
								}

							}
						}
				);
	}

	/**
	 * Returns true when a check fails, after showing that field's message, so commitReservation
	 * returns early. Only the first failing check is reported. Phone one must be 8 to 15
	 * characters long. Phone two and both emails are checked only when non-empty.
	 */
	public boolean checkIfArgValid(String $phoneNumber1, String $email1, String $tel2, String $email2) {
		boolean $_Bool = false;
		// Example: "1234567" has length 7, which is below 8, so the ful_phone message is shown and
		// the method returns true; a 15-character number passes.
		if(($phoneNumber1.length() < 8) || ($phoneNumber1.length() > 15)) {
			// 号码一有效性检测
			showInfo(R.string.ful_phone);
			$_Bool = true;
		} else if(!TextUtils.isEmpty($tel2) && (($tel2.length() < 8) || ($tel2.length() > 15))) {
			// 号码二有效性检测
			showInfo(R.string.ful_phone2);
			$_Bool = true;
		}else if (!TextUtils.isEmpty($email1) && !SysRes.isEmailStrValid($email1)) {
			// 邮箱1有效性检测
			showInfo(R.string.handover_Please_enter_a_correct_email);
			$_Bool = true;
		} else if (!TextUtils.isEmpty($email2) && !SysRes.isEmailStrValid($email2)) {
			// 邮箱2有效性检测
			showInfo(R.string.handover_Please_enter_a_correct_email2);
			$_Bool = true;
		}

		return $_Bool;
	}
}
