/*
 * Draws one bitmap fitted and centered in the view, then adds a zoom about the view center and a
 * pan clamped to the extra size that zooming creates. Touch gestures only change the zoom and pan
 * fields. onDraw rebuilds the matrix and its inverse from them on every frame, and the inverse
 * turns taps back into bitmap coordinates for onImageTap. Flings are handed to an Animator thread
 * that exists only while the view is attached, and each draw wakes callers blocked in waitForDraw.
 */
package com.raldanix.annotateview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可缩放、拖动的图片视图。图片按宽度适配视图，手势（拖动、双指缩放、快速滑动）在其上叠加缩放和平移。
 * 快速滑动由 Animator 线程驱动 FlingAnimation。子类在 onDrawImage 中以图片坐标绘制，在 onImageTap 中收到点击的图片坐标。
 */
public class ZoomImageView extends View {
    private static final float MAX_SCALE = 5f;

    /**
     * Shared with subclasses, which draw and hit-test in its pixel coordinates.
     */
    protected Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private volatile float mScale = 1f;
    private volatile float mTransX = 0f;
    private volatile float mTransY = 0f;
    private boolean mSlidingEnabled = true;

    private final Object mDrawLock = new Object();
    private boolean mDrawn = false;
    private Animator mAnimator;
    private final GestureDetector mGestureDetector;

    private double mPinchStartDistance;
    private float mPinchStartScale;
    private final PointF mPinchMid = new PointF();

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Any new touch stops a running fling at once.
                if (mAnimator != null) {
                    mAnimator.cancel();
                }
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Uses the inverse from the last draw, so the subclass gets bitmap pixels. Before
                // the first draw the inverse is identity, so view coordinates pass through
                // unchanged.
                float[] pt = {e.getX(), e.getY()};
                mInverse.mapPoints(pt);
                return onImageTap(pt[0], pt[1]);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!mSlidingEnabled || e2.getPointerCount() > 1) {
                    return false;
                }
                // distanceX is the old position minus the new one, hence the sign flip.
                translate(-distanceX, -distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // No fling while detached, because the animator exists only between attach and
                // detach.
                if (!mSlidingEnabled || mAnimator == null) {
                    return false;
                }
                FlingAnimation fling = new FlingAnimation();
                fling.setVelocityX(velocityX);
                fling.setVelocityY(velocityY);
                fling.setListener(new FlingAnimationListener() {
                    @Override
                    public void onMove(float dx, float dy) {
                        translate(dx, dy);
                    }

                    @Override
                    public void onComplete() {
                        redraw();
                    }
                });
                mAnimator.play(fling);
                return true;
            }
        });
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // A new image starts unzoomed and unpanned, and requestLayout lets a wrap_content height
        // follow its ratio.
        mScale = 1f;
        mTransX = 0f;
        mTransY = 0f;
        requestLayout();
        invalidate();
    }

    public Bitmap getImageBitmap() {
        return mBitmap;
    }

    public void setSlidingEnabled(boolean enabled) {
        mSlidingEnabled = enabled;
        if (!enabled) {
            mScale = 1f;
            mTransX = 0f;
            mTransY = 0f;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // wrap_content：按图片比例
            height = (mBitmap == null || mBitmap.getWidth() == 0) ? 0
                    : (int) ((long) width * mBitmap.getHeight() / mBitmap.getWidth());
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    private void updateMatrix() {
        mMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio fits the whole image and the offset centers it, e.g. a 2000×1500
            // image in a 1000×1000 view fits at 0.5 as 1000×750, placed 125px down. Zoom and pan
            // are then applied on top.
            float fit = Math.min((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
            mMatrix.postScale(fit, fit);
            mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * fit) / 2f, (getHeight() - mBitmap.getHeight() * fit) / 2f);
            mMatrix.postScale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
            mMatrix.postTranslate(mTransX, mTransY);
        }
        mMatrix.invert(mInverse);
    }

    private void translate(float dx, float dy) {
        // 平移量不超过放大后多出的部分
        float maxX = getWidth() * (mScale - 1f) / 2f;
        float maxY = getHeight() * (mScale - 1f) / 2f;
        mTransX = Math.max(-maxX, Math.min(maxX, mTransX + dx));
        mTransY = Math.max(-maxY, Math.min(maxY, mTransY + dy));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mSlidingEnabled && event.getPointerCount() > 1) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    mPinchStartDistance = MathUtils.distance(event);
                    mPinchStartScale = mScale;
                    MathUtils.midpoint(event, mPinchMid);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A start distance of 10 or less is skipped so the ratio cannot blow up. The
                    // new zoom is the start zoom times the distance ratio, kept within 1..5, e.g.
                    // 2 × 300/200 = 3, and translate(0,0) then re-clamps the pan to the new range.
                    if (mPinchStartDistance > 10) {
                        float scale = (float) (mPinchStartScale * MathUtils.distance(event) / mPinchStartDistance);
                        mScale = Math.max(1f, Math.min(MAX_SCALE, scale));
                        translate(0, 0);
                        invalidate();
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
        return mGestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /**
     * 点击图片时调用，x、y 为图片坐标
     */
    protected boolean onImageTap(float x, float y) {
        return false;
    }

    /**
     * 在图片坐标系中绘制叠加内容
     */
    protected void onDrawImage(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap != null) {
            updateMatrix();
            canvas.save();
            canvas.concat(mMatrix);
            canvas.drawBitmap(mBitmap, 0, 0, null);
            onDrawImage(canvas);
            canvas.restore();
        }
        // Signalled even when no image is set, so waitForDraw wakes on every draw.
        synchronized (mDrawLock) {
            mDrawn = true;
            mDrawLock.notifyAll();
        }
    }

    /**
     * 请求重绘，可在任意线程调用
     */
    public void redraw() {
        postInvalidate();
    }

    /**
     * 等待下一次绘制完成
     *
     * @return 在 timeout 毫秒内完成了绘制则为 true
     */
    public boolean waitForDraw(long timeout) throws InterruptedException {
        synchronized (mDrawLock) {
            // A draw that finished before the call also counts, and resetting mDrawn makes each
            // draw count only once. A timeout of 0 waits without limit.
            if (!mDrawn) {
                mDrawLock.wait(timeout);
            }
            boolean drawn = mDrawn;
            mDrawn = false;
            return drawn;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh daemon thread is created on each attach, so it never keeps the process alive.
        mAnimator = new Animator(this, "ZoomImageViewAnimator");
        mAnimator.setDaemon(true);
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.finish();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }
}
