/*
 * Shows a tip before a key appointment, with its text fetched by a GetOtherInfoPresenter and
 * rendered as HTML, and reports agree or back to a ViewLister. The back button and the close icon
 * both map to onDismissBtnClick, so the listener can't tell them apart. show() attaches the
 * presenter and asks for info type 11, and dismiss() detaches it. Each button closes the dialog
 * first and then notifies the listener.
 */
package com.welbelia.fun.handover.creator.defectceator.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class HandoverCreatorKeyAppointmentTipDialog extends HandoverCreatorBaseAlertDialog implements GetOtherInfoView {

    private final ViewLister mViewLister;
    Button mAgreeBtn;
    Button mBackBtn;
    ImageView mDismissBtn;

    CaBaseWebview mMsgWv;

    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    public HandoverCreatorKeyAppointmentTipDialog(Context context, ViewLister viewLister) {
        super(context);

        mViewLister = viewLister;

        LayoutInflater layoutInflater = LayoutInflater.from(context);

        // The setCancelable(false) call at the end of the constructor replaces this setting.
        setCancelable(true);// 設置是否能夠被觸碰到退出

        View dialogView = layoutInflater.inflate(
                R.layout.handoverv2_creator_defect_dialog_key_appointment_tip,
                null,
                false
        );
        setView(dialogView);


        // 取得元件
        mAgreeBtn = (Button) dialogView.findViewById(R.id.agreeBtn_prehandover_creator_defect_dialog_key_appointment_tip);
        mBackBtn = (Button) dialogView.findViewById(R.id.backBtn_prehandover_creator_defect_dialog_key_appointment_tip);
        mDismissBtn = (ImageView) dialogView.findViewById(R.id.dismissBtn_handoverv2_creator_defect_dialog_key_appointment_tip);
        mMsgWv = (CaBaseWebview) dialogView.findViewById(R.id.msgWv_prehandover_creator_defect_dialog_key_appointment_tip);

        mAgreeBtn.setOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        dismiss();

                        // There is no null check here, so the constructor must receive a non-null
                        // ViewLister or a click throws.
                        mViewLister.onAgreeBtnClick();
                    }
                }
        );
        mBackBtn.setOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        dismiss();

                        // Back reports the same event as the close icon.
                        mViewLister.onDismissBtnClick();
                    }
                }
        );
        mDismissBtn.setOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        dismiss();

                        mViewLister.onDismissBtnClick();
                    }
                }
        );


        // As the last call, this is the setting in force: back press and outside touches don't
        // close the dialog.
        setCancelable(false);// 設置是否能夠被觸碰到退出
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
    }

    @Override
    public void show() {
        super.show();

        mGetOtherInfoPresenter.attachView(this);
        // Requests info entry 11; the content arrives through showOtherInfoUi.
        mGetOtherInfoPresenter.getOtherInfo(11);

    }

    @Override
    public void dismiss() {
        super.dismiss();
        mGetOtherInfoPresenter.detachView(false);
    }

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
        // The type id is ignored and the presenter's current content is rendered as HTML; the
        // loading, failure and empty callbacks leave the view untouched.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);
    }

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
     * There are only two outcomes, and back and close share onDismissBtnClick.
     */
    public interface ViewLister {
        void onAgreeBtnClick();

        void onDismissBtnClick();
    }

}
