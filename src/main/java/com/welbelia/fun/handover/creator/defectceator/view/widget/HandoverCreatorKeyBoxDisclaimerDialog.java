/*
 * Shows a non-cancelable disclaimer dialog with agree, disagree and close controls and passes the
 * choice to a ViewLister. It takes GetOtherInfoPresenter and GetOtherInfoView from the follow-up
 * appointment package, not the handover appointment package its sibling dialogs use, and has no
 * parking-space callbacks. show() attaches the presenter and requests info type 10,
 * showOtherInfoUi renders the returned HTML, and dismiss() detaches the presenter. Each control
 * dismisses the dialog before calling the listener.
 */
package com.welbelia.fun.handover.creator.defectceator.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welbelia.handoverv2.creator.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class HandoverCreatorKeyBoxDisclaimerDialog extends HandoverCreatorBaseAlertDialog implements GetOtherInfoView {

    /**
     * Optional: when null, the three controls just close the dialog.
     */
    private final ViewLister mViewLister;
    Button mDisagreeBtn;
    ImageView mDismissBtn;
    Button mAgreeBtn;
    CaBaseWebview mMsgWv;

    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    public HandoverCreatorKeyBoxDisclaimerDialog(Context context, ViewLister viewLister) {
        super(context);

        mViewLister = viewLister;


        LayoutInflater layoutInflater = LayoutInflater.from(context);

        setCancelable(false);// 設置是否能夠被觸碰到退出

        View dialogView = layoutInflater.inflate(
                R.layout.handoverv2_creator_defect_dialog_key_box_disclaimer,
                null,
                false
        );
        setView(dialogView);


        // 取得元件
        mDisagreeBtn = (Button) dialogView.findViewById(R.id.disagreeBtn_prehandover_creator_defect_dialog_key_box_disclaimer);
        mDismissBtn = (ImageView) dialogView.findViewById(R.id.dismissBtn_prehandover_creator_defect_dialog_key_box_disclaimer);
        mAgreeBtn = (Button) dialogView.findViewById(R.id.agreeBtn_prehandover_creator_defect_dialog_key_box_disclaimer);
        mMsgWv = (CaBaseWebview) dialogView.findViewById(R.id.msgWv_prehandover_creator_defect_dialog_key_box_disclaimer);

        // Disagree lets through only the first click per 1000 ms window, so taps at 0, 300 and
        // 1100 ms deliver two events; agree and close use OnDebouncedClickListener instead.
        RxView.clicks(mDisagreeBtn)
                //     使用 throttleFirst() 進行過濾
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(
                        new Action1<Void>() {
                            @Override
                            public void call(Void aVoid) {
                                // Dismissing first detaches the presenter before the listener is
                                // told.
                                dismiss();

                                if (mViewLister != null) {
                                    mViewLister.onDisagreeBtnClick();
                                }

                            }
                        },
                        new Action1<Throwable>() {
                            // Stream errors are only printed, and the click stream ends after one.
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        }

                );
        mAgreeBtn.setOnClickListener(
                new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        super.showMethodPathInLogCat();

                        dismiss();

                        if (mViewLister != null) {
                            mViewLister.onAgreeBtnClick();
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

        mGetOtherInfoPresenter = new GetOtherInfoPresenter();

    }

    @Override
    public void show() {
        super.show();

        mGetOtherInfoPresenter.attachView(this);
        // Requests info entry 10; results arrive through the callbacks below.
        mGetOtherInfoPresenter.getOtherInfo(10);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Detaching here covers all three controls, since each of them calls dismiss().
        mGetOtherInfoPresenter.detachView(false);
    }

    /**
     * Loading, failure and empty states change nothing on screen; the web view keeps its previous
     * content.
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
        // The type id is not checked; the presenter's current bean content is rendered as HTML.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);
    }


    /**
     * There is one callback per control, and each runs after the dialog has been dismissed.
     */
    public interface ViewLister {
        void onAgreeBtnClick();

        void onDisagreeBtnClick();

        void onDismissBtnClick();
    }
}
