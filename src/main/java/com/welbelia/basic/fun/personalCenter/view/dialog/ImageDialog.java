/*
 * Shows a full-window picker with camera, album and cancel choices and reports the choice to a
 * Listener as an int. The constructor keeps the listener and makes the Activity passed in the
 * owner. onCreate builds the window, and each of the three buttons calls the listener, if one is
 * set, before dismissing the dialog.
 */
package com.welbelia.basic.fun.personalCenter.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.welbelia.basic.fun.R;
import com.welbelia.utils.view.OnDebouncedClickListener;

public class ImageDialog extends Dialog {
    Listener mListener;
    private Context context;

    /**
     * The context must be an Activity; any other Context fails the cast with ClassCastException.
     */
    public ImageDialog(Context context, Listener listener) {
        super(context, R.style.Theme_AppCompat_DayNight_Dialog);
        this.context = context;
        mListener = listener;
        setOwnerActivity((Activity) context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android only accepts window features requested
        // before content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(com.welbelia.countrygarden.altissimo.R.layout.image_dialog);
        // A tap outside does not close the dialog, so the listener learns of a choice only through
        // the buttons; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
        // The transparent background and MATCH_PARENT size let the layout draw its own backdrop
        // over the whole window.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //拍照
        findViewById(com.welbelia.countrygarden.altissimo.R.id.tvCamera).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                // The listener runs first and dismiss follows, so the callback runs while the
                // dialog is still showing.
                if (mListener != null)
                    mListener.itemClick(1);
                dismiss();
            }
        });

        //从相册中选择
        findViewById(com.welbelia.countrygarden.altissimo.R.id.tvPhoto).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (mListener != null)
                    mListener.itemClick(2);
                dismiss();
            }
        });

        //取消
        findViewById(com.welbelia.fun.goShop.R.id.tvCancel).setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View view) {
                if (mListener != null)
                    mListener.itemClick(0);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    public interface Listener {
        /**
         * 事件回调
         * index: 取消为 0, 拍照为 1, 从相册中选择为 2
         *
         * @param index
         */
        void itemClick(int index);
    }
}
