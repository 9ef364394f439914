/*
 * Draws one month as a fixed grid of 7 columns by 6 rows starting on Sunday, and turns taps on
 * that grid into date callbacks. All drawing and hit-testing derive from mShownMonth, which stays
 * on day 1 so its weekday gives the column of the first day; the month-switching methods move it
 * and redraw. Dates are matched as yyyyMMdd strings built by toKey, so the optional and selected
 * lists must use that exact format. onDraw uses isOptional to pick colours, and onClickCell uses
 * it to decide whether a tap counts.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 月曆視圖: 每行 7 天 (週日開始), 顯示一個月, 可切換上 / 下月.
 * <p>可選日期 (yyyyMMdd) 用普通顏色顯示並可點擊, 其他日期灰色; 已選日期畫實心圓.</p>
 * <p>點擊月份以外的空白格時回調 day 為 0.</p>
 */
public class CalendarView extends View {

    /**
     * The month passed is Calendar's 0-based month plus one, and the year and month always
     * describe the month currently shown.
     */
    public interface OnClickListener {
        /**
         * @param year  年
         * @param month 月 (1-12)
         * @param day   日, 點擊空白格時為 0
         */
        void onClickDateListener(int year, int month, int day);
    }

    private static final int COLUMNS = 7;
    /**
     * Six rows cover the worst case of a 31-day month whose first day falls in the last columns,
     * which needs 36 cells.
     */
    private static final int ROWS = 6;

    /**
     * Always held on day 1 of the shown month: the constructor sets it, and adding whole months
     * keeps day 1, because every month has one.
     */
    private final Calendar mShownMonth = Calendar.getInstance();
    private final List<String> mOptionalDates = new ArrayList<>();
    private final List<String> mSelectedDates = new ArrayList<>();
    /**
     * True until setOptionalDate is called, so by default every date is drawn and tappable as
     * optional.
     */
    private boolean mAllDateOptional = true;
    private boolean mDisableDateBeforeToday = false;

    private int mDayNormalColor = Color.BLACK;
    private int mDaySelectedColor = Color.RED;
    private int mDayDisabledColor = Color.LTGRAY;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One cell's preferred height, also reused as the tap-versus-drag threshold in onTouchEvent.
     */
    private final float mCellHeight;

    private OnClickListener mOnClickListener;
    private float mDownX, mDownY;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        mCellHeight = 40 * density;
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // Without this, DAY_OF_WEEK in getFirstColumn would describe today rather than the 1st,
        // and the grid would be shifted.
        mShownMonth.set(Calendar.DAY_OF_MONTH, 1);
    }

    /**
     * @return 當前顯示的月份, 如 "2024-05"
     */
    public String getDate() {
        // Formats the 0-based month plus one, e.g. year 2024 with Calendar.MONTH 4 gives
        // "2024-05".
        return String.format(Locale.US, "%04d-%02d", mShownMonth.get(Calendar.YEAR), mShownMonth.get(Calendar.MONTH) + 1);
    }

    public void setLastMonth() {
        mShownMonth.add(Calendar.MONTH, -1);
        invalidate();
    }

    public void setNextMonth() {
        mShownMonth.add(Calendar.MONTH, 1);
        invalidate();
    }

    /**
     * 設置可選的日期 (yyyyMMdd), 其他日期不可選
     */
    public void setOptionalDate(List<String> optionalDates) {
        mOptionalDates.clear();
        if (optionalDates != null) {
            mOptionalDates.addAll(optionalDates);
        }
        // Supplying any list, even null or empty, switches from all-dates mode to list mode; call
        // setAllDateOptional(true) to return.
        mAllDateOptional = false;
        invalidate();
    }

    /**
     * 設置已選中的日期 (yyyyMMdd)
     */
    public void setSelectedDates(List<String> selectedDates) {
        mSelectedDates.clear();
        if (selectedDates != null) {
            mSelectedDates.addAll(selectedDates);
        }
        invalidate();
    }

    public void setAllDateOptional(boolean allDateOptional) {
        mAllDateOptional = allDateOptional;
        invalidate();
    }

    public void disableDateBeforeToday() {
        mDisableDateBeforeToday = true;
        invalidate();
    }

    public void setDayNormalColor(int color) {
        mDayNormalColor = color;
        invalidate();
    }

    public void setDaySelectedColor(int color) {
        mDaySelectedColor = color;
        invalidate();
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }

    public void setOnClickDate(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    private int getFirstColumn() {
        // Calendar.SUNDAY is 1, so Sunday maps to column 0 and Saturday to 6; a month starting on
        // Wednesday (DAY_OF_WEEK 4) begins in column 3.
        return mShownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }

    private int getDaysInMonth() {
        return mShownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private String toKey(int day) {
        // Zero-padded to fixed width, e.g. year 2024, month index 4, day 7 gives "20240507", the
        // same format the date lists must hold.
        return String.format(Locale.US, "%04d%02d%02d", mShownMonth.get(Calendar.YEAR), mShownMonth.get(Calendar.MONTH) + 1, day);
    }

    private boolean isOptional(int day) {
        String key = toKey(day);
        if (mDisableDateBeforeToday) {
            Calendar today = Calendar.getInstance();
            String todayKey = String.format(Locale.US, "%04d%02d%02d", today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
            // Plain string comparison orders dates correctly only because both keys are
            // fixed-width, zero-padded yyyyMMdd; today itself is not disabled.
            if (key.compareTo(todayKey) < 0) {
                return false;
            }
        }
        // The before-today rule wins over both the all-dates mode and the optional list.
        return mAllDateOptional || mOptionalDates.contains(key);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Asks for six rows of 40dp each, but the parent's spec can override it; width is taken as
        // given.
        int height = resolveSize((int) (mCellHeight * ROWS), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellW = getWidth() / (float) COLUMNS;
        // Cell size comes from the real view size, so the grid stretches to fill whatever height
        // was granted.
        float cellH = getHeight() / (float) ROWS;
        int first = getFirstColumn();
        int days = getDaysInMonth();
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Half of descent plus ascent is negative, so subtracting it pushes the baseline down and
        // centres the digits vertically in the cell.
        float textOffset = (fm.descent + fm.ascent) / 2;
        for (int day = 1; day <= days; day++) {
            // With the 1st in column 3, day 1 sits at index 3 (row 0, column 3) and day 5 at index
            // 7 (row 1, column 0).
            int index = first + day - 1;
            float cx = (index % COLUMNS + 0.5f) * cellW;
            float cy = (index / COLUMNS + 0.5f) * cellH;
            boolean optional = isOptional(day);
            // A selected day gets the filled circle and white text even when it is not optional.
            if (mSelectedDates.contains(toKey(day))) {
                mCirclePaint.setColor(mDaySelectedColor);
                // The radius is 40% of the smaller cell side, so the circle fits in non-square
                // cells.
                canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.4f, mCirclePaint);
                mTextPaint.setColor(Color.WHITE);
            } else {
                mTextPaint.setColor(optional ? mDayNormalColor : mDayDisabledColor);
            }
            canvas.drawText(String.valueOf(day), cx, cy - textOffset, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                // Consuming ACTION_DOWN is what makes the view receive the matching ACTION_UP.
                return true;
            case MotionEvent.ACTION_UP:
                // Counts as a click only if the finger moved less than half a cell height on both
                // axes between down and up.
                if (Math.abs(event.getX() - mDownX) < mCellHeight / 2 && Math.abs(event.getY() - mDownY) < mCellHeight / 2) {
                    onClickCell(event.getX(), event.getY());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onClickCell(float x, float y) {
        int column = (int) (x / (getWidth() / (float) COLUMNS));
        int row = (int) (y / (getHeight() / (float) ROWS));
        // Reverses the drawing layout: with the 1st in column 3, a tap on row 1 column 0 gives 7 +
        // 0 - 3 + 1 = 5, while row 0 column 1 gives -1 and becomes a blank cell.
        int day = row * COLUMNS + column - getFirstColumn() + 1;
        if (day < 1 || day > getDaysInMonth()) {
            day = 0;
        } else if (!isOptional(day)) {
            return;
        } else {
            // A tap keeps a single selection, replacing any dates set through setSelectedDates.
            mSelectedDates.clear();
            mSelectedDates.add(toKey(day));
            invalidate();
        }
        // Blank cells still reach the listener, with day 0.
        if (mOnClickListener != null) {
            mOnClickListener.onClickDateListener(mShownMonth.get(Calendar.YEAR), mShownMonth.get(Calendar.MONTH) + 1, day);
        }
    }
}
