package com.raldanix.annotateview;

/**
 * One step-wise animation that Animator plays on a ZoomImageView.
 */
public interface Animation {
    /**
     * @param imageView the view being animated
     * @param frameTime milliseconds since the previous step
     * @return true to keep going, false when finished
     */
    boolean update(ZoomImageView imageView, long frameTime);
}
