/*
 * Shows a picture scaled to fit the view and records finger strokes drawn over it in red. Strokes
 * are kept as paths in view coordinates; the finished ones sit in an undo list, and undo and
 * next_do move the last stroke between that list and a redo list. getBitmap replays the strokes
 * onto a copy of the picture through the inverse of the fit matrix, so the marks land at the
 * picture's own pixel scale. The fit matrix is rebuilt both when the picture changes and when the
 * view is resized, because it depends on both sizes.
 */
package com.welbelia.utils.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手寫標記視圖: 在圖片上用紅色畫筆畫線.
 * <p>支持撤銷 ({@link #undo()}) 和恢復 ({@link #next_do()}); {@link #getBitmap()} 取得畫上筆跡後的圖片 (原圖大小).</p>
 */
public class HandWrite extends View {

    private Bitmap mPicture;
    /**
     * Maps picture pixels to view coordinates, fitting and centring the picture; it is the
     * identity when there is no picture or no size yet.
     */
    private final Matrix mPictureMatrix = new Matrix();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /** 已畫的筆跡 (視圖坐標) */
    private final List<Path> mPaths = new ArrayList<>();
    /** 撤銷的筆跡, 可恢復 */
    private final List<Path> mUndonePaths = new ArrayList<>();
    /**
     * The stroke being drawn, non-null only between ACTION_DOWN and ACTION_UP or ACTION_CANCEL.
     */
    private Path mCurrentPath;
    private boolean mEditEnable = true;

    public HandWrite(Context context) {
        this(context, null);
    }

    public HandWrite(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HandWrite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        // A stroke of 4dp on screen; getBitmap rescales it to the picture's pixels.
        mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 設置要標記的圖片, 清除之前的筆跡
     */
    public void setPicture(Bitmap picture) {
        mPicture = picture;
        mPaths.clear();
        // Old strokes are dropped because their view coordinates were placed against the previous
        // picture.
        mUndonePaths.clear();
        updatePictureMatrix();
        invalidate();
    }

    /**
     * 設置畫筆是否能夠使用
     */
    public void setEditEnable(boolean editEnable) {
        mEditEnable = editEnable;
    }

    /**
     * 撤銷上一筆
     */
    public void undo() {
        if (!mPaths.isEmpty()) {
            // The removed stroke goes onto the redo list, so undo followed by next_do restores it
            // in the same order.
            mUndonePaths.add(mPaths.remove(mPaths.size() - 1));
            invalidate();
        }
    }

    /**
     * 恢復上一次撤銷的一筆
     */
    public void next_do() {
        if (!mUndonePaths.isEmpty()) {
            mPaths.add(mUndonePaths.remove(mUndonePaths.size() - 1));
            invalidate();
        }
    }

    /**
     * @return 畫上筆跡後的圖片; 沒有設置圖片時為視圖大小的白底圖片
     */
    public Bitmap getBitmap() {
        Bitmap result;
        Matrix view2Bitmap = new Matrix();
        if (mPicture != null) {
            // Draws onto a mutable copy, leaving the original picture unchanged.
            result = mPicture.copy(Bitmap.Config.ARGB_8888, true);
            // The inverse matrix takes view coordinates back to picture pixels, undoing the fit
            // scale and centring offset.
            mPictureMatrix.invert(view2Bitmap);
        } else {
            // With no picture the matrix stays identity, so strokes keep view coordinates; the
            // 1-pixel minimum lets this run before layout, when width and height are 0.
            result = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            result.eraseColor(Color.WHITE);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(mPaint);
        // Scales the stroke with the picture: a 2000-pixel-wide picture shown 1000 pixels wide has
        // an inverse scale of 2, so a 4-pixel screen stroke becomes 8 pixels in the result.
        paint.setStrokeWidth(view2Bitmap.mapRadius(mPaint.getStrokeWidth()));
        for (Path path : mPaths) {
            Path mapped = new Path(path);
            // Transforms a copy so the stored view-coordinate paths stay correct for onDraw.
            mapped.transform(view2Bitmap);
            canvas.drawPath(mapped, paint);
        }
        return result;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updatePictureMatrix();
    }

    private void updatePictureMatrix() {
        mPictureMatrix.reset();
        // Skips fitting until the view has a size, because setRectToRect would have an empty
        // target before layout.
        if (mPicture != null && getWidth() > 0 && getHeight() > 0) {
            // CENTER keeps the picture's aspect ratio, scales it to fit entirely inside the view
            // and centres the leftover space.
            mPictureMatrix.setRectToRect(new RectF(0, 0, mPicture.getWidth(), mPicture.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPicture != null) {
            canvas.drawBitmap(mPicture, mPictureMatrix, mBitmapPaint);
        }
        for (Path path : mPaths) {
            canvas.drawPath(path, mPaint);
        }
        if (mCurrentPath != null) {
            canvas.drawPath(mCurrentPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEditEnable) {
            // With editing off, touches fall through to the default View handling, so no stroke is
            // started.
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stops a scrolling parent from taking over the gesture while a stroke is being
                // drawn.
                getParent().requestDisallowInterceptTouchEvent(true);
                mCurrentPath = new Path();
                mCurrentPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // A move can arrive with no stroke in progress, such as after ACTION_CANCEL, so it
                // is ignored.
                if (mCurrentPath != null) {
                    mCurrentPath.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mCurrentPath != null) {
                    mCurrentPath.lineTo(x, y);
                    mPaths.add(mCurrentPath);
                    // Any new stroke clears the redo list, so next_do cannot restore strokes
                    // undone before it.
                    mUndonePaths.clear();
                    mCurrentPath = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture discards the stroke instead of saving it.
                mCurrentPath = null;
                break;
            default:
                break;
        }
        // Redraws on every event so the stroke in progress follows the finger.
        invalidate();
        return true;
    }
}
