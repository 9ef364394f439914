/*
 * Validates the owner's contact, authentication and delivery fields, books a handover slot and
 * routes the result to a CommitOwnerInformationView. It owns a HoaHouseSettingPresenter and a
 * GetOtherInfoPresenter, and attaches and detaches them with itself, so one view serves all three.
 * commitReservation first waits for the view's user-login observable. It then caches the entered
 * owner details for that user and calls HoaDataManager.BookHandoverHouse with the slot held in
 * HoaDataManager.sCache and the feeder vehicle chosen here. Result type 1 stores the booking info
 * and opens the record page; other types and errors show messages.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.Module.moduleImpl.view.utils.CommonBadAuthorityErrorCodeViewUtils;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentBookInfo;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentResultType;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaOwnerInfoCacheBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.CommitOwnerInformationView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class HoaCommitOwnerInformationPresenter extends BasePresenter<CommitOwnerInformationView> {

    /**
     * Both sub-presenters are created in the constructor and exposed through getters for the view
     * to call; they are attached and detached together with this presenter.
     */
    HoaHouseSettingPresenter mHoaHouseSettingPresenter;
    GetOtherInfoPresenter mGetOtherInfoPresenter;
    ArrayList<String> mDatas;
    int mArgs;

    /**
     * Defaults to the first feeder vehicle of the constructor's slot. When it is null, booking
     * sends no vehicle address or arrive time, zero people and vehicle id 0.
     */
    private HoaSlotBean.HandoverFeederVehicleBean mHandoverFeederVehicleBean;
    private HoaSlotBean mHoaSlotBean;

    public HoaCommitOwnerInformationPresenter(HoaSlotBean hoaSlotBean) {
        mHoaSlotBean = hoaSlotBean;
        // A null slot, or a null or empty vehicle list, throws inside this try and is swallowed,
        // which leaves the vehicle bean null.
        try {
            mHandoverFeederVehicleBean = mHoaSlotBean.getHandoverFeederVehicle().get(0);
        } catch (Exception e) {
        }
        mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();

    }

    public HoaSlotBean.HandoverFeederVehicleBean getHandoverFeederVehicleBean() {
        return mHandoverFeederVehicleBean;
    }

    /**
     * Replaces the vehicle used by the next commitReservation; null clears it.
     */
    public void setHandoverFeederVehicleBean(HoaSlotBean.HandoverFeederVehicleBean handoverFeederVehicleBean) {
        mHandoverFeederVehicleBean = handoverFeederVehicleBean;
    }

    public HoaHouseSettingPresenter getHoaHouseSettingPresenter() {
        return mHoaHouseSettingPresenter;
    }

    public GetOtherInfoPresenter getGetOtherInfoPresenter() {
        return mGetOtherInfoPresenter;
    }

    @Override
    public void attachView(CommitOwnerInformationView baseView) {
        // Sub-presenters get the view before this presenter's own attach; detachView follows the
        // same order.
        mHoaHouseSettingPresenter.attachView(baseView);
        mGetOtherInfoPresenter.attachView(baseView);
        super.attachView(baseView);
    }

    @Override
    public void detachView(boolean retainInstance) {
        mHoaHouseSettingPresenter.detachView(retainInstance);
        mGetOtherInfoPresenter.detachView(retainInstance);
        super.detachView(retainInstance);
    }

    /**
     * Only requires all three values to be non-empty; formats are checked in commitReservation.
     */
    public boolean isDataValid(String owenrName, String phone, String email) {
        return !TextUtils.isEmpty(owenrName) && !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(email);
    }

    /**
     * Returns true for an empty argument list, and false as soon as any value is null or empty.
     */
    public boolean isDataValid(String... args) {
        for (String arg : args) {
            if (TextUtils.isEmpty(arg)) {
                return false;
            }
        }
        return true;
    }

    public void commitReservation(final String owenrName, final String phone, final String email,final String tel2,
                                  final String tel2Email,
                                  final boolean selectAuthentication,
                                  final boolean selectFreeDeliveryCheckBox,
                                  final boolean selectConfirmTermsAgreementCheckBox,
                                  final String nameAuthentication, final String phoneAuthentication, final String addressAuthentication,final String emailAuthentication,
                                  final String tvFreeCarPlateNumber,
                                  final String comment,
                                  final String carParkingSpaceInfoIdList,
                                  final int removalOfGlassesWay,
                                  final String startTime, final String endTime) {
        // Checks run in order, and the first failure shows its message and returns before any
        // request. For example, phone "1234567" has 7 characters and fails the 8-to-15 rule. phone
        // must not be null, because its length is read without a null check.
        if (phone.length()<8 || phone.length()>15) {
            showInfo(R.string.ful_phone);
            return;
        }

        // The second phone, both emails and the authentication fields are optional: each is
        // checked only when non-empty, so "" passes while "123" fails.
        if (!TextUtils.isEmpty(tel2) && !(tel2.length()>=8 && tel2.length()<=15)) {
            showInfo(R.string.ful_phone2);
            return;
        }

        if (!TextUtils.isEmpty(email) && !SysRes.isEmailStrValid(email)) {
            showInfo(R.string.handover_Please_enter_a_correct_email);
            return;
        }

        if (!TextUtils.isEmpty(tel2Email) && !SysRes.isEmailStrValid(tel2Email)) {
            showInfo(R.string.handover_Please_enter_a_correct_email2);
            return;
        }

        // Authentication phone and email are validated only when authentication is selected; the
        // authentication name and address are not checked here.
        if (selectAuthentication){
            if (!TextUtils.isEmpty(phoneAuthentication) && !(phoneAuthentication.length()>=8 && phoneAuthentication.length()<=15)) {
                showInfo(R.string.ful_phone_auth);
                return;
            }
            if (!TextUtils.isEmpty(emailAuthentication) && !SysRes.isEmailStrValid(emailAuthentication)) {
                showInfo(R.string.handover_Please_enter_a_correct_email_auth);
                return;
            }
        }


        // Built before the login step, but saved into sCache only if the booking returns type 1.
        final HandoverAppointmentBookInfo handoverAppointmentBookInfo = new HandoverAppointmentBookInfo(owenrName, phone, email);
        // The slot to book is read from sCache at commit time; the constructor's slot only
        // supplies the feeder vehicle and its start time.
        final HoaSlotBean selectedHoaSlotBean = HoaDataManager.sCache.getSelectedHoaSlotBean();
        // Booking starts only after the view's login observable emits a user, which both the
        // owner-info cache and the booking call need.
        getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HandoverAppointmentResultType>>() {
                    @Override
                    public Observable<HandoverAppointmentResultType> call(UserInterface userInterface) {
                        // When no cached owner info exists for this user, the cache update is
                        // skipped but the booking still goes ahead.
                        HoaOwnerInfoCacheBean hoaOwnerInfo = HoaDataManager.getHoaOwnerInfoCache(userInterface);
                        String handoverFeederVehicleAdd = null;
                        String shuttleBusArriveTimeStr = null;
                        // Stay at 0 when no feeder vehicle is set, and are sent as such in both
                        // the cache and the booking.
                        long shuttleBusPeopleCntStr = 0;
                        int handoverFeederVehicleId = 0;
                        if (mHandoverFeederVehicleBean != null) {
                            shuttleBusPeopleCntStr = mHandoverFeederVehicleBean
                                    .getShuttleBusPeopleCntStr();
                            handoverFeederVehicleId = mHandoverFeederVehicleBean.getHandoverFeederVehicleId();
                        }
                        if (hoaOwnerInfo != null) {
                            hoaOwnerInfo.setOwnerName(owenrName);
                            hoaOwnerInfo.setTel1(phone);
                            hoaOwnerInfo.setEmail1(email);
                            hoaOwnerInfo.setFreeParkCarNo(tvFreeCarPlateNumber);
                            hoaOwnerInfo.setShuttleBusPeopleCnt(shuttleBusPeopleCntStr);
                            hoaOwnerInfo.setRemovalOfGlassesWay(removalOfGlassesWay);
                            hoaOwnerInfo.setHandoverFeederVehicleId(handoverFeederVehicleId);
                            hoaOwnerInfo.setComment(comment);
                            HoaDataManager.saveHoaOwnerInfoCache(hoaOwnerInfo, userInterface);
                        }
                        // Opened after the cache write and dismissed in both the result and the
                        // error callbacks.
                        showLoadingDialog();
                        if (mHandoverFeederVehicleBean != null) {
                            handoverFeederVehicleAdd = mHandoverFeederVehicleBean.getAdd();
                            // The vehicle bean derives the arrive time from the start time of the
                            // constructor's slot.
                            shuttleBusArriveTimeStr = mHandoverFeederVehicleBean.getShuttleBusArriveTimeStr(mHoaSlotBean.getStartTime());
                        }
                        return HoaDataManager.BookHandoverHouse(userInterface, selectedHoaSlotBean, handoverFeederVehicleAdd, shuttleBusArriveTimeStr, carParkingSpaceInfoIdList,
                                tvFreeCarPlateNumber, removalOfGlassesWay, handoverFeederVehicleId, selectFreeDeliveryCheckBox,  startTime,
                                 endTime);
                    }
                })
                .subscribe(new Action1<HandoverAppointmentResultType>() {
                    @Override
                    public void call(HandoverAppointmentResultType handoverAppointmentResultType) {
                        // Dismissed before the attach check, so it runs even when the view has
                        // already detached.
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        /**
                         1：Reserved successfully，
                         2：Insufficient remaining places of paid car park，
                         4：There is no free space
                         */
                        switch (handoverAppointmentResultType.getResultType()) {
                            // On success, sCache is also flagged so the record state page shows a
                            // dialog, and then the view navigates there.
                            case 1:
                                HoaDataManager.sCache.setHandoverAppointmentBookInfo(handoverAppointmentBookInfo);
                                HoaDataManager.sCache.setIfShowDialogInRecordStatePage(true);
                                getView().go2HoaResultRecordUi();
                                break;
                            case 2:
                                String resultMessage = getView().getResourceString(R.string.handover_The_surplus_places_is_0_please_re_select_period);
                                getView().showInfo(resultMessage);
                                break;
                            case 4:
                                String resultMessage2 = getView().getResourceString(R.string.handover_No_free_parking_space);
                                getView().showInfo(resultMessage2);
                                getView().showNotCarSpaceUi();
                                break;
                            // Any other type, for example 3, shows the server's message, or the
                            // generic reservation-failed text when that message is empty.
                            default:
                                String message = handoverAppointmentResultType.getResultMessage();
                                boolean isEmpty = TextUtils.isEmpty(message);
                                String resourceString = getView().getResourceString(R.string.handover_Reservation_failed_please_try_again_later);
                                message = isEmpty ? resourceString : message;
                                getView().showInfo(message);
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissLoadingDialog();
                        if (!isViewAttached()) {
                            return;
                        }
                        // Here a handled common error shows nothing more. NoSuchElementException,
                        // network and format errors all show the network-failure text.
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            return;
                        } else if (throwable instanceof NoSuchElementException || throwable instanceof ModelSource.NetworkException || throwable instanceof ServerResultFormatException) {
                            getView().showInfo(getView().getResourceString(R.string.util_toast_network_fail));
                            return;
                        }
                        if (throwable instanceof ErrorCodeException) {
                            RequestStatus status = ((ErrorCodeException) throwable).getRequestStatus();
                            // The view must also implement UserBadAuthorityView or this cast
                            // throws. If the bad-authority handler deals with the code, no further
                            // message is shown.
                            if (CommonBadAuthorityErrorCodeViewUtils.dealErrorCodeNeedView((UserBadAuthorityView) getView(), status)) {
                                return;
                            }
                            /**
                             * 判断错误码，按照接口文档进行处理，错误统一显示 和 特定错误显示效果
                             */
                            switch (status.getStateCode()) {
                                default:
                            }
                            showInfo(status.getStateMsg());
                        } else {
                            // Errors that reach this branch show no message and are only printed.
                            throwable.printStackTrace();
                        }
                    }
                });
    }

}
