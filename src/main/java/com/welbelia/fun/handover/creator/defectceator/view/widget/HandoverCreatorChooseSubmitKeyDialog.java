/*
 * Shows a non-cancelable dialog offering two ways to submit keys, by appointment or by key box,
 * and passes the user's choice to a ViewLister. The constructor inflates the layout, wires the
 * controls and uses the operating-hours flag to pick which ViewAnimator page is visible. Each
 * show() attaches a GetOtherInfoPresenter and requests info type 9, and showOtherInfoUi renders
 * the returned content as HTML in the web view. Every dismiss() detaches the presenter again, so
 * attach and detach follow the dialog's visibility.
 */
package com.welbelia.fun.handover.creator.defectceator.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HandoverCreatorChooseSubmitKeyDialog extends HandoverCreatorBaseAlertDialog implements GetOtherInfoView {

    /**
     * Receives the button choices and may be null; in that case the choice buttons only close the
     * dialog.
     */
    private final ViewLister mViewLister;
    Button mKeyAppointmentBtn;
    Button mKeyBoxBtn;
    ImageView mDismissBtn;

    CaBaseWebview mMsgWv;

    ViewAnimator mViewAnimator;

    Button mConfirmBtn;

    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    public HandoverCreatorChooseSubmitKeyDialog(Context context, ViewLister viewLister, boolean isOperatingHours) {
        super(context);

        mViewLister = viewLister;

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // Back press and outside touches don't close the dialog, so the user must use one of its
        // controls.
        setCancelable(false);// 設置是否能夠被觸碰到退出

        View dialogView = layoutInflater.inflate(
                R.layout.handoverv2_creator_defect_dialog_choose_submit_key,
                null,
                false
        );
        setView(dialogView);


        // 取得元件
        mKeyAppointmentBtn = (Button) dialogView.findViewById(R.id.keyAppointmentBtn_prehandover_creator_defect_dialog_choose_submit_key);
        mKeyBoxBtn = (Button) dialogView.findViewById(R.id.keyBoxBtn_prehandover_creator_defect_dialog_choose_submit_key);
        mDismissBtn = (ImageView) dialogView.findViewById(R.id.dismissBtn_prehandover_creator_defect_dialog_choose_submit_key);
        mMsgWv = (CaBaseWebview) dialogView.findViewById(R.id.msgWv_prehandover_creator_defect_dialog_choose_submit_key);
        mViewAnimator = (ViewAnimator) dialogView.findViewById(R.id.ViewAnimator_prehandover_creator_defect_dialog_choose_submit_key);
        mConfirmBtn = (Button) dialogView.findViewById(R.id.confirmBtn_prehandover_creator_defect_dialog_choose_submit_key);

        // Only the first click in each 1000 ms window gets through: taps at 0, 400 and 1200 ms
        // give two events, at 0 and 1200 ms, so a quick double tap fires the appointment callback
        // once.
        RxView.clicks(mKeyAppointmentBtn)
                //     使用 throttleFirst() 進行過濾
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // Closing first also detaches the presenter, so the listener runs
                                // with this dialog already gone.
                                dismiss();

                                if (mViewLister != null) {
                                    mViewLister.onKeyAppointmentBtnClick();
                                }

                            }
                        },
                        new Action1<Throwable>() {
                            // Errors in the click stream are only printed; under Rx rules the
                            // stream ends after an error.
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                );
        mKeyBoxBtn.setOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        dismiss();

                        if (mViewLister != null) {
                            mViewLister.onKeyBoxBtnClick();
                        }
                    }
                }
        );
        mDismissBtn.setOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        dismiss();

                        if (mViewLister != null) {
                            mViewLister.onDismissBtnClick();
                        }
                    }
                }
        );

        // Confirm only closes the dialog and reports nothing to the listener, unlike the other
        // three controls.
        mConfirmBtn.setOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();
                        dismiss();
                    }
                }
        );

        mGetOtherInfoPresenter = new GetOtherInfoPresenter();


        // During operating hours the first child (index 0) is shown, otherwise the second (index
        // 1), so the layout must hold at least two children.
        mViewAnimator.setDisplayedChild(
                (isOperatingHours ? 0 : 1)
        );
    }

    @Override
    public void show() {
        super.show();

        // The presenter is attached only after the dialog is on screen, and again on every show,
        // because dismiss() detaches it.
        mGetOtherInfoPresenter.attachView(this);
        // Requests info entry 9; the result comes back through the view callbacks below.
        mGetOtherInfoPresenter.getOtherInfo(9);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        mGetOtherInfoPresenter.detachView(false);
    }

    /**
     * Loading, failure and empty states leave the web view unchanged.
     */
    @Override
    public void showLoadingOtherInfoUi(int otherInfoTypeId) {

    }

    @Override
    public void showFailOtherInfoUi(int otherInfoTypeId) {

    }

    @Override
    public void showEmptyOtherInfoUi(int otherInfoTypeId) {

    }

    @Override
    public void showOtherInfoUi(int otherInfoTypeId) {
        // The type id argument is not checked: the content the presenter currently holds is read
        // from its bean and rendered as HTML.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);
    }

    /**
     * Parking-space callbacks come from the shared view interface and do nothing in this dialog.
     */
    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(
            HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg queriesRemainingParkingSpacesArg,
            Integer remainingParkingSpacesBean
    ) {

    }


    /**
     * Callbacks for the three choice controls; each fires after the dialog has been dismissed.
     */
    public interface ViewLister {
        void onKeyAppointmentBtnClick();

        void onKeyBoxBtnClick();

        void onDismissBtnClick();
    }
}
