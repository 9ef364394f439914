package com.raldanix.annotateview;

/**
 * Receives the movement of a FlingAnimation step by step.
 */
public interface FlingAnimationListener {
    void onMove(float dx, float dy);

    void onComplete();
}
