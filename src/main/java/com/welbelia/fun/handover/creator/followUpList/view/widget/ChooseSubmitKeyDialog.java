/*
 * A non-cancelable dialog that offers two key-submission choices, a close icon and a confirm
 * button, and shows HTML text fetched through a GetOtherInfoPresenter. The constructor picks which
 * of two ViewAnimator pages is shown from isFirst. Each show() attaches the dialog to the
 * presenter and requests content with code 9. On success the presenter calls showOtherInfoUi,
 * which loads that content into the web view. Every button dismiss()es, which detaches from the
 * presenter; three of the buttons then notify the optional ViewLister.
 */
package com.welbelia.fun.handover.creator.followUpList.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

public class ChooseSubmitKeyDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    /**
     * May be null; each callback checks it before use.
     */
    private final ViewLister mViewLister;
    /**
     * Created once and reused on every show; it holds the bean that showOtherInfoUi reads after a
     * successful request.
     */
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    Button mKeyAppointmentBtn;
    Button mKeyBoxBtn;
    ImageView mDismissBtn; // 关闭按钮
    CaBaseWebview mMsgWv;
    ViewAnimator mViewAnimator;
    Button mConfirmBtn;

    public ChooseSubmitKeyDialog(Context context, ViewLister viewLister, boolean isFirst) {
        super(context);
        mViewLister = viewLister;
        LayoutInflater inflater = LayoutInflater.from(context);
        // The back key and outside taps do not close the dialog, so only its own buttons close it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.ful_creator_defect_dialog_choose_submit_key, null, false);
        setView(view);
        mKeyAppointmentBtn = (Button) view.findViewById(R.id.keyAppointmentBtn_ful_defect_dialog_choose_submit_key);
        mKeyBoxBtn = (Button) view.findViewById(R.id.keyBoxBtn_ful_defect_dialog_choose_submit_key);
        mDismissBtn = (ImageView) view.findViewById(R.id.dismissBtn_ful_defect_dialog_choose_submit_key);
        mMsgWv = (CaBaseWebview) view.findViewById(R.id.msgWv_ful_defect_dialog_choose_submit_key);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.ViewAnimator_ful_defect_dialog_choose_submit_key);
        mConfirmBtn = (Button) view.findViewById(R.id.confirmBtn_ful_defect_dialog_choose_submit_key);
        // throttleFirst passes a click and drops any others in the next 1000 ms. For example, taps
        // at 0, 400 and 1200 ms trigger the handler at 0 and 1200 ms.
        RxView.clicks(mKeyAppointmentBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The dialog closes and detaches from the presenter before the listener runs.
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onKeyAppointmentBtnClick();
                }
            }

        }, new Action1<Throwable>() {
            // Error consumer for the click stream; RxJava 1 throws OnErrorNotImplementedException
            // when subscribe gets no error handler.
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        mKeyBoxBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onKeyBoxBtnClick();
                }
            }
        });

        mDismissBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onDismissBtnClick();
                }
            }
        });

        // Confirm only closes the dialog and notifies no listener.
        mConfirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                dismiss();
            }
        });

        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        // isFirst true shows page 0 and false shows page 1.
        mViewAnimator.setDisplayedChild(isFirst ? 0 : 1);
    }

    @Override
    public void show() {
        super.show();
        // Attaching before the request lets the presenter's result callbacks reach this dialog.
        mGetOtherInfoPresenter.attachView(this);
        mGetOtherInfoPresenter.getOtherInfo(9);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Pairs with attachView in show(), so each show/dismiss cycle attaches and detaches once.
        mGetOtherInfoPresenter.detachView(false);
    }

    @Override
    public void showOtherInfoUi(int act) {
        // The HTML comes from the presenter's stored bean, not from the act argument, which is
        // ignored.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);
    }

    /**
     * Empty, failed and loading results leave the web view unchanged.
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

    /**
     * Parking-space callbacks are required by GetOtherInfoView but unused here.
     */
    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {
    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg queryArg, Integer msg) {
    }

    /**
     * Each callback fires after the dialog has already dismissed itself.
     */
    public interface ViewLister {
        void onKeyAppointmentBtnClick();

        void onKeyBoxBtnClick();

        void onDismissBtnClick();
    }
}
