/*
 * A non-cancelable tip dialog with a single agree button above HTML text loaded through a
 * GetOtherInfoPresenter. show() attaches the dialog and requests content with code 11. The
 * presenter then calls showOtherInfoUi, which copies the bean's content into the web view.
 * Pressing agree dismisses the dialog, which detaches it from the presenter, and then calls
 * onAgreeBtnClick.
 */
package com.welbelia.fun.handover.creator.followUpList.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;

// 钥匙预约提示页Dialog
public class KeyAppointmentTipDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    Button mAgreeBtn;
    CaBaseWebview mMsgWv;

    public KeyAppointmentTipDialog(Context context, ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Back and outside taps are ignored, so the agree button is the only way out.
        setCancelable(false);
        View view = inflater.inflate(R.layout.ful_creator_defect_dialog_key_appointment_tip, null, false);
        setView(view);
        mAgreeBtn = (Button) view.findViewById(R.id.agreeBtn_ful_defect_dialog_key_appointment_tip);
        mMsgWv = (CaBaseWebview) view.findViewById(R.id.msgWv_ful_defect_dialog_key_appointment_tip);
        mAgreeBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                dismiss();
                // Runs after dismiss(), once the presenter is already detached.
                mViewLister.onAgreeBtnClick();
            }
        });

        // Built once; attached on every show and detached on every dismiss.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
    }

    @Override
    public void show() {
        super.show();
        mGetOtherInfoPresenter.attachView(this);
        // Attach comes first so the request's result can be delivered back to this dialog.
        mGetOtherInfoPresenter.getOtherInfo(11);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Balances the attachView call made in show().
        mGetOtherInfoPresenter.detachView(false);
    }

    @Override
    public void showOtherInfoUi(int act) {
        // Reads the presenter's stored bean; the act argument is not used.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);
    }

    /**
     * No handling for empty, failed or loading states; the web view keeps whatever it last showed.
     */
    @Override
    public void showEmptyOtherInfoUi(int act) {

    }

    @Override
    public void showFailOtherInfoUi(int act) {

    }

    @Override
    public void showLoadingOtherInfoUi(int act) {

    }

    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg queryArg, Integer msg) {

    }

    public interface ViewLister {
        void onAgreeBtnClick();
    }
}
