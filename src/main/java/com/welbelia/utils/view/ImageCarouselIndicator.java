/*
 * Draws a centred row of dots, one per page, with the current page opaque white and the rest
 * translucent white. The pager drives it through the package-private setters: a count change
 * remeasures the view, while a current change only redraws it.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圖片輪播的頁碼圓點, 由 {@link ImageCarouselViewPager#setIndicator(ImageCarouselIndicator)} 關聯後自動更新.
 */
public class ImageCarouselIndicator extends View {

    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Radius 3 dp and gap 8 dp in pixels, fixed at construction.
     */
    private final float mRadius;
    private final float mSpacing;
    private int mCount;
    private int mCurrent;

    public ImageCarouselIndicator(Context context) {
        this(context, null);
    }

    public ImageCarouselIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageCarouselIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mRadius = 3 * density;
        mSpacing = 8 * density;
        mSelectedPaint.setColor(Color.WHITE);
        mNormalPaint.setColor(0x88FFFFFF);
    }

    void setCount(int count) {
        mCount = count;
        // Keeps the highlighted index in range, e.g. current 4 with a new count of 3 becomes 0.
        if (mCurrent >= count) {
            mCurrent = 0;
        }
        // Width depends on count, so a layout pass is needed, not just a redraw.
        requestLayout();
        invalidate();
    }

    void setCurrent(int current) {
        mCurrent = current;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example at density 2 (radius 6, gap 16) with 3 dots: 3 × 12 + 2 × 16 = 68 px plus
        // padding; with 0 dots only the padding remains.
        int width = (int) (mCount * 2 * mRadius + Math.max(0, mCount - 1) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A single page or none shows no dots.
        if (mCount <= 1) {
            return;
        }
        float total = mCount * 2 * mRadius + (mCount - 1) * mSpacing;
        // Starts at the first dot's centre so the row is centred across the full view width.
        float x = (getWidth() - total) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(x, y, mRadius, i == mCurrent ? mSelectedPaint : mNormalPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
