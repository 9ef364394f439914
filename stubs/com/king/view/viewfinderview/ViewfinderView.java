/*
 * Stand-in for jenly's ViewfinderView (com.king.view.viewfinderview; not served by any registry): the overlay of a
 * scanner screen. It draws a square frame with a scan line across it while scanning; once result points are shown
 * it draws them instead, and a tap on a point reports that point's index.
 */
package com.king.view.viewfinderview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewfinderView extends View {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Point> resultPoints = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean showingResult;
    private final float pointRadius;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout attributes go only to View and are never read here, so the library view's
        // styling attributes, such as its frame and laser colours, have no effect; the green
        // colour and the sizes are fixed.
        float density = context.getResources().getDisplayMetrics().density;
        pointRadius = 12 * density;
        framePaint.setColor(Color.GREEN);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        pointPaint.setColor(Color.GREEN);
    }

    public void showScanner() {
        showingResult = false;
        resultPoints.clear();
        invalidate();
    }

    /** Points in this view's coordinates. */
    public void showResultPoints(List<Point> points) {
        resultPoints.clear();
        if (points != null) {
            resultPoints.addAll(points);
        }
        showingResult = true;
        invalidate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showingResult) {
            for (Point p : resultPoints) {
                canvas.drawCircle(p.x, p.y, pointRadius, pointPaint);
            }
            return;
        }
        int size = Math.min(getWidth(), getHeight()) * 2 / 3;
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        canvas.drawRect(left, top, left + size, top + size, framePaint);
        // The line is drawn once, across the middle of the frame, and never moves, while the
        // library's view animates its laser across the frame.
        canvas.drawLine(left, top + size / 2f, left + size, top + size / 2f, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (showingResult && event.getAction() == MotionEvent.ACTION_UP && onItemClickListener != null) {
            for (int i = 0; i < resultPoints.size(); i++) {
                Point p = resultPoints.get(i);
                float dx = event.getX() - p.x;
                float dy = event.getY() - p.y;
                if (dx * dx + dy * dy <= 4 * pointRadius * pointRadius) {
                    onItemClickListener.onItemClick(i);
                    return true;
                }
            }
        }
        return showingResult || super.onTouchEvent(event);
    }
}
