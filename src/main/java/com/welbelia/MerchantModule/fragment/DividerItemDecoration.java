/*
 * A RecyclerView divider: getItemOffsets reserves space after each item, below it for a vertical
 * list or to its right for a horizontal one, and onDraw paints the theme's list divider into that
 * space. Both use the drawable's intrinsic size, so the reserved space and the drawn line match.
 * If the theme supplies no divider, no space is reserved and nothing is drawn.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 的分隔线（系统主题的 listDivider）
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Only VERTICAL_LIST is compared; any other value, not just HORIZONTAL_LIST, behaves as
     * horizontal.
     */
    public static final int HORIZONTAL_LIST = 0;
    public static final int VERTICAL_LIST = 1;

    private final Drawable mDivider;
    private final int mOrientation;

    /**
     * @param orientation {@link #VERTICAL_LIST} 行间的横线，{@link #HORIZONTAL_LIST} 列间的竖线
     */
    public DividerItemDecoration(Context context, int orientation) {
        // The drawable is read from the given context's theme. The TypedArray must be recycled
        // once the drawable has been taken.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        mOrientation = orientation;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        // Only children currently attached are visited, and a divider is drawn after each one,
        // including the last visible item.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // Example: a child with bottom 200, bottom margin 8 and a divider height of 2 gets
                // the divider from y=208 to y=210, spanning the parent's width minus its padding.
                int top = child.getBottom() + params.bottomMargin;
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDivider.getIntrinsicHeight());
            } else {
                // The same calculation across: the divider starts after the child's right edge
                // plus its right margin and spans the parent's height minus its padding.
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + mDivider.getIntrinsicWidth(), parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
