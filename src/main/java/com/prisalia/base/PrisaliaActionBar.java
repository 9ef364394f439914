/*
 * Builds a horizontal title bar in code, with a square back-button image on the left and a white
 * 18sp title filling the rest. One 48dp pixel value sets both the bar's minimum height and the
 * button's width and height, so the button is a square as tall as the bar's minimum. Callers set
 * the title and background, fetch the back button to give it an icon or click handler, and show or
 * hide either the button or the whole bar.
 */
package com.prisalia.base;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * SDK 页面顶部的标题栏：返回键与标题
 */
public class PrisaliaActionBar extends LinearLayout {
    private final ImageView mBackButton;
    private final TextView mTitleView;

    public PrisaliaActionBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48dp converted to pixels for this screen's density and truncated to int; e.g. at density
        // 2.0 this gives 96px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        setMinimumHeight(height);
        mBackButton = new ImageView(context);
        mBackButton.setScaleType(ImageView.ScaleType.CENTER);
        addView(mBackButton, new LayoutParams(height, height));
        mTitleView = new TextView(context);
        mTitleView.setTextColor(Color.WHITE);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitleView.setGravity(Gravity.CENTER_VERTICAL);
        // Width 0 with weight 1 lets the title take whatever width the back button leaves.
        addView(mTitleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setBarBackgroudResource(int resId) {
        setBackgroundResource(resId);
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public void setShowBackButton(boolean show) {
        // INVISIBLE, not GONE, keeps the button's space, so the title does not move left when the
        // button is hidden.
        mBackButton.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setShowTitleBar(boolean show) {
        // GONE takes the whole bar out of layout, so the content below moves up into its place.
        setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
