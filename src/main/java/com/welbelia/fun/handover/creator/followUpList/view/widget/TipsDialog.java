/*
 * A non-cancelable confirmation dialog with an agree button, a continue button and a close icon.
 * Agree and continue call their own ViewLister method and then dismiss the dialog. The close icon
 * only dismisses. Unlike the other dialogs here, it fetches no remote content and uses no
 * presenter.
 */
package com.welbelia.fun.handover.creator.followUpList.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class TipsDialog extends CaBaseAlertDialog {
    Context mContext;
    /**
     * Bound to the continue button, whose click calls onContinueChangeClicked.
     */
    private final Button mDissmissBtn;
    private final Button mAgreeBtn;
    private final ImageView mCloseIv;
    private ViewLister mViewLister;

    public TipsDialog(Context context, final ViewLister viewLister) {
        super(context);
        mViewLister = viewLister;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Back and outside taps are ignored, so only the three controls close it.
        setCancelable(false);
        View view = inflater.inflate(R.layout.ful_creator_defect_dialog_tips, null, false);
        setView(view);
        mCloseIv = (ImageView) view.findViewById(R.id.dismissBtn_ful_defect_dialog_choose_submit_key);
        mDissmissBtn = (Button) view.findViewById(R.id.continue_change_Btn_ful_defect_dialog_key_box_disclaimer);
        mAgreeBtn = (Button) view.findViewById(R.id.agreeBtn_ful_defect_dialog_key_box_disclaimer);
        mAgreeBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // The listener runs while the dialog is still showing, and the dialog closes
                // afterwards.
                mViewLister.onOkBtnClicked();
                dismiss();
            }


        });

        // Closing with the icon reports nothing to the listener.
        mCloseIv.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                dismiss();
            }
        });
        mDissmissBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                super.showMethodPathInLogCat();
                // The continue button follows the same notify-then-dismiss order as agree.
                mViewLister.onContinueChangeClicked();
                dismiss();
            }


        });
    }

    /**
     * show and dismiss add no behaviour of their own; there is no presenter to attach or detach.
     */
    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The two methods match the agree and continue buttons; no callback covers the close icon.
     */
    public interface ViewLister {
        void onOkBtnClicked();

        void onContinueChangeClicked();
    }
}
