/*
 * Fetches QR codes for a club house booking and passes them to the view. A call shows a loading
 * dialog and waits for the view's login observable to supply a user. It then asks ChbDataManager
 * for the codes and reports the result through the view. The request argument is kept in a field,
 * so the request and both callbacks report the same booking id and list. On error it either shows
 * the failure UI or, when a fallback is allowed and the list is non-empty, builds placeholder
 * entries with empty codes from the argument list. The subscription is kept so detachView can
 * cancel a pending request.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ChbDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingServerInterfaceV3;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseGetQrCodeResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.QrCodeArg;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseGetQrCodeView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class ClubHouseGetQrCodePresenter extends BasePresenter<ClubHouseGetQrCodeView> {

    /**
     * Subscription of the latest request; detachView cancels it.
     */
    private Subscription mSubscription;

    /**
     * Shared by the request and both callbacks, so each callback reports exactly the argument that
     * was sent.
     */
    private  ClubHouseBookingServerInterfaceV3.GetQrCodeArg mClubHouseGetQrCodeArgBean;

    /**
     * list must not be null, because both callbacks call size() on it. When isResultFailUi is
     * true, any error goes straight to the failure UI; when it is false, the error handler tries
     * to build placeholder entries.
     */
    public void ClubHouseGetQrCode( final String bookingId, final List<QrCodeArg> list ,final boolean isResultFailUi){
        // Returns before the loading dialog is shown, so no dialog is left open when there is no
        // view.
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        mClubHouseGetQrCodeArgBean = new ClubHouseBookingServerInterfaceV3.GetQrCodeArg();
        mClubHouseGetQrCodeArgBean.setBookingId(bookingId);
        // 塞值
        mClubHouseGetQrCodeArgBean.setList(list);

        // flatMap writes each user from the login action into the shared argument before the
        // request observable is built, so the request carries that user.
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ClubHouseGetQrCodeResultBean>>() {
            @Override
            public Observable<ClubHouseGetQrCodeResultBean> call(UserInterface user) {
                mClubHouseGetQrCodeArgBean.setUser(user);
                return ChbDataManager.GetQrCodeArgObservable(mClubHouseGetQrCodeArgBean);
            }
        }).subscribe(new Action1<ClubHouseGetQrCodeResultBean>() {
            @Override
            public void call(ClubHouseGetQrCodeResultBean o) {
                // Called before the attachment check, so this path dismisses the dialog even when
                // it then returns early.
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                // Every returned code gets the server time of the first argument entry. For
                // arguments [A with time T1, B with time T2], all codes get T1. With an empty
                // list, the times are left as the server sent them.
                if (list.size() > 0) {
                    //给时间赋值
                    for (ClubHouseGetQrCodeResultBean.QRCode qRCode : o.getQrCodeList()) {
                        qRCode.setCurrentServerTime(list.get(0).getCurrentServerTimeStr());
                    }
                }
                getView().showClubHouseGetQrCodeSuccUi(mClubHouseGetQrCodeArgBean, o);
                dismissLoadingDialog();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable error) {
                dismissLoadingDialog();
                if (!isViewAttached()) {
                    return;
                }
                if(isResultFailUi){
                    getView().showClubHouseGetQrCodeFailUi(mClubHouseGetQrCodeArgBean);
                }else{
                    // With no argument entries there is nothing to build placeholders from, so the
                    // failure UI is shown.
                    if(mClubHouseGetQrCodeArgBean.getList().size()==0){
                        getView().showClubHouseGetQrCodeFailUi(mClubHouseGetQrCodeArgBean);
                    }else{
                        // One placeholder per argument entry, carrying its start, end and server
                        // time and an empty code string. It is sent through the success UI. An
                        // empty code makes QrCodePageAdapter render that page with its error
                        // layout.
                        ClubHouseGetQrCodeResultBean mClubHouseGetQrCodeResultBean = new ClubHouseGetQrCodeResultBean();
                        ArrayList<ClubHouseGetQrCodeResultBean.QRCode> mChbFacilityBeanArrayList = new ArrayList<>();
                        for (QrCodeArg mQrCodeArg:mClubHouseGetQrCodeArgBean.getList()){
                            ClubHouseGetQrCodeResultBean.QRCode mChbFacilityBean = new ClubHouseGetQrCodeResultBean.QRCode( );
                            mChbFacilityBean.setEndTime(mQrCodeArg.getUseEndTimeStr());
                            mChbFacilityBean.setStartTime(mQrCodeArg.getUseStartTimeStr());
                            mChbFacilityBean.setCurrentServerTime(mQrCodeArg.getCurrentServerTimeStr());
                            mChbFacilityBean.setQrCode("");
                            mChbFacilityBeanArrayList.add(mChbFacilityBean);
                        }
                        mClubHouseGetQrCodeResultBean.setQrCodeList(mChbFacilityBeanArrayList);
                        getView().showClubHouseGetQrCodeSuccUi(mClubHouseGetQrCodeArgBean, mClubHouseGetQrCodeResultBean);
                    }
                }
                // Reached only while the view is still attached; the early return above skips it.
                error.printStackTrace();
            }
        });


    }

    /**
     * Unsubscribes after the base detach so a pending request delivers no callback. The callbacks
     * also check isViewAttached for results already in flight.
     */
    @Override
    public void detachView( boolean retainInstance) {
        super.detachView(retainInstance);
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

}
