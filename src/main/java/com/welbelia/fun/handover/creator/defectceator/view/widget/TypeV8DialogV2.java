/*
 * Shows a non-cancelable alert dialog whose message body is HTML fetched on each show through a
 * GetOtherInfoPresenter and rendered in an embedded web view. Showing attaches the dialog as the
 * presenter's view and requests the content; dismissing detaches it. Each of the three controls
 * closes the dialog and then reports the choice to the caller's ViewLister. Agree maps to
 * onAgreeBtnClick, while both back and the close icon map to onDismissBtnClick.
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

/**
 * Acts as the presenter's view, but only the successful content callback changes the UI.
 */
public class TypeV8DialogV2 extends HandoverCreatorBaseAlertDialog implements GetOtherInfoView {

    Button mAgreeBtn;

    Button mBackBtn;

    ImageView mDismissBtn;

    CaBaseWebview mMsgWv;


    /**
     * Caller-supplied receiver of the user's choice, invoked after the dialog has already closed.
     */
    private final ViewLister mViewLister;

    /**
     * Created once per dialog and re-attached on every show, so one instance can be shown and
     * dismissed repeatedly.
     */
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    public TypeV8DialogV2(final Context context, final ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        this.setCancelable(true);
        // Inflated with a null parent, so the root's layout params are not applied; the dialog
        // sizes it through setView.
        View view_dialog = layoutInflater.inflate(R.layout.handoverv2_creator_defect_dialog_v9, null, false);
        setView(view_dialog);
        mAgreeBtn = (Button) view_dialog.findViewById(R.id.agreeBtn_prehandover_creator_defect_dialog_key_appointment_tip);
        mBackBtn = (Button) view_dialog.findViewById(R.id.cancelBtn_prehandover_creator_defect_dialog_key_appointment_tip);
        mDismissBtn = (ImageView) view_dialog.findViewById(R.id.dismissBtn_prehandover_creator_defect_dialog_choose_submit_key);
        mMsgWv = (CaBaseWebview) view_dialog.findViewById(R.id.msgWv_prehandover_creator_defect_dialog_key_appointment_tip);
        // Debounced listeners keep a quick double tap from firing the callback twice, so the
        // caller is notified once per close.
        mAgreeBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                TypeV8DialogV2.this.dismiss();
                viewLister.onAgreeBtnClick();
            }
        });

        // Back and the close icon are handled identically, so the caller cannot tell them apart.
        mBackBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                TypeV8DialogV2.this.dismiss();
                viewLister.onDismissBtnClick();
            }
        });

        mDismissBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                TypeV8DialogV2.this.dismiss();
                viewLister.onDismissBtnClick();
            }
        });

        // Coming after the earlier setCancelable(true), this is the value that holds, so back
        // press and outside touches do not close the dialog and every exit goes through one of the
        // three listeners.
        this.setCancelable(false);
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();

    }

    @Override
    public void show() {
        super.show();
        // Attach happens after super.show() and before the request, so the presenter has a view to
        // call back when the content arrives.
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(2023021201);
    }

    @Override
    public void dismiss() {
        // Detaching on every dismiss means a response that arrives after closing has no view to
        // update.
        super.dismiss();
        mGetOtherInfoPresenter.detachView(false);
    }

    @Override
    public void showOtherInfoUi(final int otherInfoTypeId) {
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);
    }

    @Override
    public void showEmptyOtherInfoUi(final int otherInfoTypeId) {

    }

    @Override
    public void showFailOtherInfoUi(final int otherInfoTypeId) {

    }

    @Override
    public void showLoadingOtherInfoUi(final int otherInfoTypeId) {

    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg queriesRemainingParkingSpacesArg, Integer remainingSum) {

    }

    /**
     * Callback contract for the dialog's outcome; exactly one method fires per button press.
     */
    public interface ViewLister {
        public void onAgreeBtnClick();

        public void onDismissBtnClick();
    }
}
