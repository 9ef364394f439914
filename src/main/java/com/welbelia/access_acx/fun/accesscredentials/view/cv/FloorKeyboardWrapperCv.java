/*
 * Builds the keypad in code as a vertical LinearLayout of four horizontal rows, with three equally
 * weighted Buttons in each row. Every button passes its label to onKeyClick. onKeyClick maps the
 * two special labels to collapse and delete and parses every other label as a digit for
 * onNumClick.
 */
package com.welbelia.access_acx.fun.accesscredentials.view.cv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选择升降机楼层的数字键盘：1–9、收起、0、删除
 */
public class FloorKeyboardWrapperCv extends LinearLayout {

    public interface OnClickListener {
        void onNumClick(int num);

        void onDeleteClick();

        /**
         * 收起键盘
         */
        void onZoomOutClick();
    }

    /**
     * These labels are both the button text and the key identity compared in onKeyClick, so
     * changing one changes both.
     */
    private static final String KEY_ZOOM_OUT = "\u25BC";
    private static final String KEY_DELETE = "\u232B";
    /**
     * Each inner array is one on-screen row from top to bottom; any label other than the two
     * special ones has to parse as an int in onKeyClick.
     */
    private static final String[][] KEYS = {
            {"1", "2", "3"},
            {"4", "5", "6"},
            {"7", "8", "9"},
            {KEY_ZOOM_OUT, "0", KEY_DELETE}};

    private OnClickListener mOnClickListener;

    public FloorKeyboardWrapperCv(Context context) {
        this(context, null);
    }

    public FloorKeyboardWrapperCv(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            rowLayout.setOrientation(HORIZONTAL);
            for (final String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onKeyClick(key);
                    }
                });
                // A width of 0 with weight 1 splits each row's width equally among its three
                // buttons.
                rowLayout.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * This takes this class's own listener type, so it overloads View.setOnClickListener rather
     * than overriding it; taps land on the inner buttons and come out through this listener.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private void onKeyClick(String key) {
        // Taps made before a listener is set are dropped.
        if (mOnClickListener == null) {
            return;
        }
        if (KEY_ZOOM_OUT.equals(key)) {
            mOnClickListener.onZoomOutClick();
        } else if (KEY_DELETE.equals(key)) {
            mOnClickListener.onDeleteClick();
        } else {
            // Only digit labels reach this branch; for example, "7" is parsed to 7 and passed to
            // onNumClick.
            mOnClickListener.onNumClick(Integer.parseInt(key));
        }
    }
}
