/*
 * Draws one row of seven weekday labels, Sunday first, in equal-width columns that line up with
 * CalendarView's grid when both views share the same width. Chinese or English labels are chosen
 * by a flag, and a background colour can be filled behind them.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 星期標題行, 與 {@link CalendarView} 對齊 (週日開始).
 */
public class WeekView extends View {

    /**
     * Sunday comes first so index 0 matches CalendarView's column 0.
     */
    private static final String[] WEEK_CN = {"日", "一", "二", "三", "四", "五", "六"};
    private static final String[] WEEK_EN = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    private boolean mInEng = false;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint();
    /**
     * Preferred height of 32dp; the parent's height spec can override it.
     */
    private final float mRowHeight;

    public WeekView(Context context) {
        this(context, null);
    }

    public WeekView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mRowHeight = 32 * density;
        mTextPaint.setTextSize(13 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(Color.DKGRAY);
        // A transparent default makes the background fill invisible until setWeekBgColor sets a
        // colour.
        mBgPaint.setColor(Color.TRANSPARENT);
    }

    /**
     * 是否顯示英文星期
     */
    public void setInEng(boolean inEng) {
        mInEng = inEng;
        invalidate();
    }

    public void setWeekBgColor(int color) {
        mBgPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken as given, and height is the 32dp row unless the parent requires
        // otherwise.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize((int) mRowHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mBgPaint);
        String[] week = mInEng ? WEEK_EN : WEEK_CN;
        // Same seven equal columns as CalendarView, so labels sit above the day numbers.
        float cellW = getWidth() / 7f;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Ascent is negative, so this places the baseline to centre the text vertically in the
        // row.
        float y = getHeight() / 2f - (fm.descent + fm.ascent) / 2;
        for (int i = 0; i < week.length; i++) {
            canvas.drawText(week[i], (i + 0.5f) * cellW, y, mTextPaint);
        }
    }
}
