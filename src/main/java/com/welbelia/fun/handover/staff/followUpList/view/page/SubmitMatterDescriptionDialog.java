/*
 * A modal dialog where a matter description of up to 500 counted units is typed, with the trimmed
 * text handed to a callback. The constructor does all the setup: it inflates the layout, looks up
 * the views by id, sets the dialog's view, and wires the counter and both buttons. The dialog is
 * not cancelable, so the two buttons are the user's way out. Confirm dismisses first and then
 * passes the text, which may be empty.
 */
package com.welbelia.fun.handover.staff.followUpList.view.page;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.view.base.CaBaseAlertDialog;
import com.welbelia.fun.handover.staff.R;
import com.welbelia.utils.view.EditTextByBytes;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class SubmitMatterDescriptionDialog extends CaBaseAlertDialog {

    private TextView mTextSumTv;
    private EditTextByBytes mRemarkEt;
    private Button mCancelBtn;
    private Button mConfirmBtn;

    private ViewListener mViewListener;

    public SubmitMatterDescriptionDialog(Context context, ViewListener viewListener) {
        super(context);
        mViewListener = viewListener;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Back presses and outside touches do not close the dialog.
        setCancelable(false);
        View contentView = inflater.inflate(R.layout.ful_defect_dialog_submit_matter_description, null,
                false);

        mTextSumTv = (TextView) contentView.findViewById(R.id.TextSumTv_ful_defect_dialog_submit_matter_description);
        mRemarkEt = (EditTextByBytes) contentView.findViewById(R.id.remarkEt_ful_defect_dialog_submit_matter_description);
        mCancelBtn = (Button) contentView.findViewById(R.id.CancelBtn_ful_defect_dialog_submit_matter_description);
        mConfirmBtn = (Button) contentView.findViewById(R.id.ConfirmBtn_ful_defect_dialog_submit_matter_description);
        setView(contentView);
        ButterKnife.bind(this, contentView);
        // The limit of 500 matches the literal in the counter text, so change both together.
        mRemarkEt.setMode2CalculateStringLength();
        mRemarkEt.setBytesLimit(500);

        mRemarkEt.setListener(new EditTextByBytes.Listener() {
            @Override
            public void onTextChange(int numberIs) {
                // Unlike the fragment's counter, this one does not gate confirm, so a count of 0
                // still allows confirming.
                String textSumStr = "(" + numberIs + "/500" + ")";
                mTextSumTv.setText(textSumStr);
            }
        });

        mCancelBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                dismiss();
            }
        });
        mConfirmBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                // The dialog is dismissed before the listener is notified, so it is already
                // closing when the callback runs.
                dismiss();
                if (mViewListener != null) {
                    // Trimmed before delivery: "  leak  " arrives as "leak", and input made only
                    // of spaces arrives as "".
                    mViewListener.onConfirmBtnClick(mRemarkEt.getText().toString().trim());
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * The callback for the confirm button only; cancel closes the dialog without notifying it.
     */
    public interface ViewListener {

        void onConfirmBtnClick(String text);

    }
}
