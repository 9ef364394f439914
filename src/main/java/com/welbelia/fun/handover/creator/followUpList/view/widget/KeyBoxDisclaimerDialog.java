/*
 * A non-cancelable disclaimer dialog with disagree, agree and close controls over HTML text from a
 * GetOtherInfoPresenter. show() attaches the dialog and requests content with code 10, and a
 * successful result is loaded into the web view by showOtherInfoUi. Each control first dismisses
 * the dialog, which detaches it from the presenter, and then calls its own ViewLister method if a
 * listener was given. Disagree is guarded by an Rx throttle, while agree and close use
 * OnDebouncedClickListener.
 */
package com.welbelia.fun.handover.creator.followUpList.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.utils.view.CaBaseWebview;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

// 钥匙箱免责声明 Dialog
public class KeyBoxDisclaimerDialog extends CaBaseAlertDialog implements GetOtherInfoView {
    private final ViewLister mViewLister;
    private final GetOtherInfoPresenter mGetOtherInfoPresenter;

    Button mDisagreeBtn;
    ImageView mDismissBtn;
    Button mAgreeBtn;
    CaBaseWebview mMsgWv;

    public KeyBoxDisclaimerDialog(Context context, ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Back and outside taps cannot close it, so the user must choose one of the three
        // controls.
        setCancelable(false);
        View view = inflater.inflate(R.layout.ful_creator_defect_dialog_key_box_disclaimer, null, false);
        setView(view);
        mDisagreeBtn = (Button) view.findViewById(R.id.disagreeBtn_ful_defect_dialog_key_box_disclaimer);
        mDismissBtn = (ImageView) view.findViewById(R.id.dismissBtn_ful_defect_dialog_key_box_disclaimer);
        mAgreeBtn = (Button) view.findViewById(R.id.agreeBtn_ful_defect_dialog_key_box_disclaimer);
        mMsgWv = (CaBaseWebview) view.findViewById(R.id.msgWv_ful_defect_dialog_key_box_disclaimer);
        // The first click passes and clicks within the following 1000 ms are dropped. For example,
        // taps at 0, 300 and 1100 ms call the handler twice.
        RxView.clicks(mDisagreeBtn).throttleFirst(1000, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                // The dialog closes before the listener runs, so the listener works with a dialog
                // that has already been dismissed.
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onDisagreeBtnClick();
                }
            }
        }, new Action1<Throwable>() {
            // Without this consumer, an error in the click stream would surface as
            // OnErrorNotImplementedException.
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });

        // Agree closes the dialog and then reports onAgreeBtnClick when a listener exists.
        mAgreeBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                dismiss();
                if (mViewLister != null) {
                    mViewLister.onAgreeBtnClick();
                }
            }

        });

        // The close icon has its own callback, separate from disagree, so callers can tell the two
        // exits apart.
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

        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
    }

    @Override
    public void show() {
        super.show();
        mGetOtherInfoPresenter.attachView(this);
        // The presenter must be attached before this request so that its showOtherInfoUi callback
        // reaches this dialog.
        mGetOtherInfoPresenter.getOtherInfo(10);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Undoes the attachView from show(); every button path goes through here.
        mGetOtherInfoPresenter.detachView(false);
    }

    @Override
    public void showOtherInfoUi(int act) {
        // The content comes from the presenter's stored bean, and act is ignored.
        String content = mGetOtherInfoPresenter.getOtherInfoBean().getContent();
        mMsgWv.loadHtmlContent(content);
    }

    /**
     * Empty, failed and loading states are not shown, so the web view stays as it was.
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

    /**
     * The callbacks are invoked only when the listener passed to the constructor is non-null.
     */
    public interface ViewLister {
        void onDisagreeBtnClick();

        void onDismissBtnClick();

        void onAgreeBtnClick();
    }
}
