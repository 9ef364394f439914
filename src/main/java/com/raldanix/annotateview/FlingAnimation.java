/*
 * Decaying fling that reports movement for each frame to a listener until the speed dies out. Each
 * update turns velocity into a distance for the elapsed frame time, then shrinks the velocity by
 * factor; the return value tells the caller whether to keep calling.
 */
package com.raldanix.annotateview;

public class FlingAnimation implements Animation {

    private static final float THRESHOLD = 10f;
    private float velocityX;
    private float velocityY;
    private float factor = 0.95f;
    private FlingAnimationListener listener;

    @Override
    public boolean update(ZoomImageView imageView, long frameTime) {
        // Frame time is divided by 1000, so a velocity of 1000 over a frameTime of 16 gives dx =
        // 16.
        final float dx = velocityX *  (frameTime/1000.0f);
        final float dy =  velocityY *  (frameTime/1000.0f);

        // Decay happens once per call, not per unit of elapsed time: at 0.95, a velocity of 1000
        // drops to about 9.9 after 90 updates.
        velocityX *= factor;
        velocityY *= factor;

        // Stops once both axes have dropped to 10 or below, so a fling along one axis keeps
        // moving until that axis slows down.
        final boolean ret = Math.abs(velocityX) > THRESHOLD || Math.abs(velocityY) > THRESHOLD;
        // Movement uses the speed before decay. Without a listener it is discarded but the return
        // value still counts down, and onComplete fires only when a listener is set.
        if ( listener != null ) {
            listener.onMove(dx, dy);
            if ( !ret ) {
                listener.onComplete();
            }
        }
        return ret;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public void setFactor(float factor) {
        this.factor = factor;
    }

    public void setListener(FlingAnimationListener listener) {
        this.listener = listener;
    }

}
