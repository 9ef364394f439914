/*
 * Shows a drawable through three matrices. mBaseMatrix fits it centred, mSuppMatrix holds the
 * user's zoom and pan, and mDrawMatrix is their product applied to the image. Gestures change only
 * mSuppMatrix and then call applyMatrix, which clamps the result to the view. A new drawable or
 * view size rebuilds the base and discards zoom. canScrollHorizontally tells a parent pager when a
 * zoomed image has reached an edge.
 */
package com.welbelia.utils.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可手勢縮放和拖動的 ImageView: 雙指縮放, 單指拖動, 雙擊放大 / 還原.
 * 圖片默認按比例居中完整顯示; 單擊仍會觸發 OnClickListener.
 */
public class TouchImageView extends ImageView {

    /**
     * Scales are relative to the fitted size, so 1 is the fitted image and 4 is four times that.
     */
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Starts as identity; its x scale is what getCurrentScale reports.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getCurrentScale();
                float factor = detector.getScaleFactor();
                // Example: scale 3.5 with factor 1.5 would reach 5.25, so target is 4 and the
                // applied factor becomes 4 / 3.5 ≈ 1.14.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * factor));
                factor = target / scale;
                // Scaling about the gesture focus keeps the point between the fingers in place.
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Panning is ignored while a pinch runs so both gestures do not move the image.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // distanceX is previous minus current position, so negating it moves the content
                // with the finger.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                if (getParent() != null && Math.abs(distanceX) > Math.abs(distanceY)
                        && !canScrollHorizontally(distanceX > 0 ? 1 : -1)) {
                    // 已到達邊緣, 交還給父視圖翻頁
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Any zoom returns to the fitted view; otherwise the image zooms 2.5× around the
                // tapped point.
                if (getCurrentScale() > MIN_SCALE) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only after the double-tap timeout, so a double tap does not also click.
                return performClick();
            }
        });
    }

    /**
     * 始終使用 MATRIX: 按比例居中由本視圖的矩陣完成, 其他縮放方式會使手勢縮放失效
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image is fitted afresh and any zoom is lost.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The fit depends on view size, so it is rebuilt after every size change.
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCurrentScale() > MIN_SCALE && getParent() != null) {
            // 放大時由本視圖處理拖動, 到達邊緣時才交還給父視圖 (如 ViewPager)
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Both detectors see every event; returning true keeps the rest of the gesture, including
        // the up that drives taps.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 放大後圖片在該方向還能拖動時為 true, 供 ViewPager 判斷是否翻頁
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        RectF rect = getDisplayRect();
        // At the fitted scale nothing pans, so the pager turns pages as usual.
        if (rect == null || getCurrentScale() <= MIN_SCALE) {
            return false;
        }
        if (direction < 0) {
            // The 1 px tolerance absorbs float rounding after applyMatrix aligns an edge exactly.
            return rect.left < -1f;
        }
        return rect.right > getWidth() + 1f;
    }

    private float getCurrentScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // Every scale is uniform, so the x value stands for both axes.
        return values[Matrix.MSCALE_X];
    }

    private void resetMatrix() {
        if (mSuppMatrix == null) {
            // 父類構造函數中設置圖片時, 本類字段尚未初始化
            return;
        }
        mSuppMatrix.reset();
        Drawable drawable = getDrawable();
        mBaseMatrix.reset();
        // Padding is removed, so the image fits inside the padded area.
        int viewW = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout, or with no drawable or intrinsic size, the base stays identity.
        if (drawable != null && viewW > 0 && viewH > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewW, viewH);
            // Example: a 2000 × 1000 image in a 1000 × 1000 view is scaled by 0.5 to 1000 × 500
            // and shifted down 250 px.
            mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // Maps the drawable's bounds through the draw matrix to get its on-screen rectangle.
        mDrawMatrix.mapRect(rect);
        return rect;
    }

    /**
     * 合成矩陣並修正位置, 使圖片不會被拖出可見範圍
     */
    private void applyMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        RectF rect = getDisplayRect();
        if (rect != null) {
            float dx = 0, dy = 0;
            int w = getWidth(), h = getHeight();
            // An image narrower than the view is centred; a wider one has any gap at an edge
            // closed, e.g. in a 1000 px view a 2000 px image with left 30 moves by -30.
            if (rect.width() <= w) {
                dx = (w - rect.width()) / 2 - rect.left;
            } else if (rect.left > 0) {
                dx = -rect.left;
            } else if (rect.right < w) {
                dx = w - rect.right;
            }
            if (rect.height() <= h) {
                dy = (h - rect.height()) / 2 - rect.top;
            } else if (rect.top > 0) {
                dy = -rect.top;
            } else if (rect.bottom < h) {
                dy = h - rect.bottom;
            }
            // The correction is kept in mSuppMatrix so later gestures start from the clamped
            // position; the draw matrix is then rebuilt.
            mSuppMatrix.postTranslate(dx, dy);
            mDrawMatrix.set(mBaseMatrix);
            mDrawMatrix.postConcat(mSuppMatrix);
        }
        setImageMatrix(mDrawMatrix);
    }
}
