/*
 * Shows a bottom sheet of option buttons, with an optional title and a cancel button, and reports
 * taps through Listener. The constructors only store the texts and the colour. The whole layout,
 * one button per text, is built in show(), so setTopTitle must be called before show() to take
 * effect. Tapping an option or cancel notifies the listener, if one is set, and then dismisses the
 * dialog.
 */
package com.welbelia.Module.moduleImpl.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welbelia.utils.R;
import com.welbelia.utils.resource.SysRes;

/**
 * 底部有列表的选择器
 */

public class BottomSelectorPopDialog extends Dialog {

    /**
     * index is the position of the tapped text in the btnTexts array given to the constructor.
     */
    public interface Listener {
        void onBtnItemClick(int index);

        void onCancelBtnClick();
    }


    private String mTitleString;
    private Activity mContext;
    private int mTextColor;
    private Listener mListener;
    private CharSequence[] mBtnTexts;

    public void setTopTitle(String title) {
        this.mTitleString = title;
    }

    public BottomSelectorPopDialog setListener(Listener listener) {
        this.mListener = listener;
        return this;
    }

    public BottomSelectorPopDialog(Context context, CharSequence[] btnTexts) {
        // Falls back to a fixed default text colour for the option buttons.
        this(context, btnTexts, Color.parseColor("#8d7af2"));
    }

    public BottomSelectorPopDialog(Context context, CharSequence[] btnTexts, int textColor) {
        super(context, R.style.transparentFrameWindowStyle);

        // The context must be an Activity, or the cast throws ClassCastException. createView uses
        // the Activity's layout inflater and window manager.
        this.mContext = (Activity) context;
        this.mTextColor = textColor;
        this.mBtnTexts = btnTexts;
    }

    /**
     * 生成对话框
     */
    private void createView() {
        View v = mContext.getLayoutInflater().inflate(R.layout.bottom_pop_dialog, null);
        ViewGroup.LayoutParams linearParams =
                new ViewGroup.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setContentView(v, linearParams);

        Window window = this.getWindow();
        window.setWindowAnimations(R.style.bottom_pop_window_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // y is set to the display height in pixels and width to full screen; the attributes take
        // effect through onWindowAttributesChanged.
        wl.y = mContext.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LinearLayout.LayoutParams.MATCH_PARENT;
        wl.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.onWindowAttributesChanged(wl);
        this.setCanceledOnTouchOutside(true);

        //set btns layout
        LinearLayout contains = (LinearLayout) this.findViewById(R.id.btns_ll_publish_type_seletor);
        Button tempBtn;
        int containSize = mBtnTexts.length;
        for (int i = 0; i < containSize; i++) {
            tempBtn = new Button(mContext);
            tempBtn.setAllCaps(false);
            tempBtn.setText(mBtnTexts[i]);
            tempBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes raw pixels, so the 5 between buttons is not scaled by density.
            p.setMargins(0, 5, 0, 0);
            tempBtn.setLayoutParams(p);

            tempBtn.setTextColor(mTextColor);
            // The background depends on position and on the title. With no title, the first button
            // gets bg1, or bg0 if it is the only one. With a title, it gets bg2, or bg3 if alone.
            // Middle buttons get bg2 and the last gets bg3. For three texts and no title, the
            // result is bg1, bg2, bg3.
            int bgId;
            if (i == 0) {
                if (containSize == 1) {
                    bgId = isHasTitle() ? R.drawable.bottom_pop_dialog_shape_selector_bg3 : R.drawable.bottom_pop_dialog_shape_selector_bg0;
                } else {
                    bgId = isHasTitle() ? R.drawable.bottom_pop_dialog_shape_selector_bg2 : R.drawable.bottom_pop_dialog_shape_selector_bg1;
                }
            } else if (i == containSize - 1) {
                bgId = R.drawable.bottom_pop_dialog_shape_selector_bg3;
            } else {
                bgId = R.drawable.bottom_pop_dialog_shape_selector_bg2;
            }
            tempBtn.setBackgroundResource(bgId);

            // Copied to a final local so each anonymous listener captures its own index, not the
            // loop variable.
            final int position = i;
            tempBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The field is read at tap time, so a listener set after show() is still used.
                    // With none set, a tap only dismisses.
                    if (mListener != null)
                        mListener.onBtnItemClick(position);
                    dismiss();
                }
            });
            contains.addView(tempBtn);
        }

        // 设置顶部标题
        Button title_btn = v.findViewById(R.id.title_btn_publish_type_seletor);
        title_btn.setText(mTitleString);
        title_btn.setGravity(Gravity.CENTER);
        // Visibility follows isHasTitle, the same test that chose the first button's background,
        // so the title and that background stay consistent.
        SysRes.setVisibleOrGone(title_btn, isHasTitle());

        // 设置按钮单击事件
        //cancel btn
        Button cancel_btn = v.findViewById(R.id.cancel_btn_publish_type_seletor);
        tempBtn = cancel_btn;
        tempBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mListener != null)
                    mListener.onCancelBtnClick();
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // The view is rebuilt on every show(), so the current title and texts are read at that
        // moment.
        createView();
        super.show();
    }

    /**
     * A null title and an empty title both count as no title.
     */
    private boolean isHasTitle() {
        return !TextUtils.isEmpty(mTitleString);
    }
}
