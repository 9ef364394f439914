/*
 * Dialog that shows a title above a large QR code bitmap. The layout is built in code, and a tap
 * on the content or outside it closes the dialog.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 放大显示一个预订的入场二维码，点击任意处关闭
 */
public class QrCodeDialog extends Dialog {
    private final TextView mTitleTv;
    private final ImageView mQrCodeIv;

    public QrCodeDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px of padding on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        layout.setPadding(padding, padding, padding, padding);
        mTitleTv = new TextView(context);
        mTitleTv.setGravity(Gravity.CENTER);
        layout.addView(mTitleTv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mQrCodeIv = new ImageView(context);
        // With full width and wrap-content height, adjusting the view bounds keeps the bitmap's
        // aspect ratio instead of leaving empty space.
        mQrCodeIv.setAdjustViewBounds(true);
        layout.addView(mQrCodeIv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // A click anywhere on the content dismisses the dialog; a touch outside cancels it as
        // well.
        layout.setOnClickListener(v -> dismiss());
        setContentView(layout);
        setCanceledOnTouchOutside(true);
    }

    public void setTitle(String title) {
        mTitleTv.setText(title);
    }

    public void setBitmap(Bitmap bitmap) {
        mQrCodeIv.setImageBitmap(bitmap);
    }
}
