package com.raldanix.annotateview;

/**
 * Drives one Animation at a time on a ZoomImageView. While no animation is active, the thread
 * blocks on syncObject until activate() or finish() wakes it.
 */
public class Animator extends Thread {
    private final ZoomImageView view;
    private boolean running = false;
    private volatile boolean active = false;
    private long lastTime = -1;
    private final Object syncObject = new Object();
    private volatile Animation animation;

    public Animator(ZoomImageView view, String name) {
        super(name);

        this.view = view;
    }

    @Override
    public void run() {
        running = true;
        while (running) {
            while (active && animation != null) {
                long cur = System.currentTimeMillis();

                // update() returns whether to keep going. The elapsed time is measured from
                // lastTime, which activate() resets, so the first step gets a small delta.
                active = animation.update(view, cur - lastTime);
                view.redraw();

                lastTime = cur;
                // Waits in 32 ms slices until waitForDraw reports true. cancel() or an interrupt
                // clears active and ends both loops.
                while (active) {    // slow down if there is no vertical refresh
                    try {
                        if (view.waitForDraw(32)) // break & start update condition
                            break;
                    } catch (InterruptedException e) {
                        active = false;
                    }
                }
            }
            synchronized (syncObject) {
                // The check sits under the same lock finish() and activate() use, so a finish() or
                // activate() that already ran cannot leave the thread waiting.
                if (running && !(active && animation != null))
                    try {
                        syncObject.wait();
                    } catch (InterruptedException e) {
                        // ignores
                    }
            }
        }
    }

    public void finish() {
        synchronized (syncObject) {
            running = false;
            active = false;
            syncObject.notifyAll();
        }
    }

    public void play(Animation animation) {
        // A running animation is stopped before the new one is installed.
        if (active)
            cancel();

        this.animation = animation;

        activate();
    }

    public void activate() {
        synchronized (syncObject) {
            lastTime = System.currentTimeMillis();
            active = true;
            syncObject.notifyAll();
        }
    }

    public void cancel() {
        active = false; // break & stop update condition ( thread would be blocked until ZoomImageView.waitForDraw() notified. )
    }
}
