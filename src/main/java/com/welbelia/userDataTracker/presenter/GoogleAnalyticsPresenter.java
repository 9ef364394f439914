/*
 * Holds the attached view by weak reference. sendTracker forwards an event only while that view is
 * still reachable, so events sent before attach, after detach or after the view is
 * garbage-collected are dropped silently.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

import java.lang.ref.WeakReference;

/**
 * 统计事件的 presenter 基类：事件经所附的视图（最终为容器 App）发出，没有视图时不发送
 */
public class GoogleAnalyticsPresenter<V extends GoogleAnalyticsView> {

    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * retainInstance is ignored; detaching always clears the reference.
     */
    public void detachView(boolean retainInstance) {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    public boolean isViewAttached() {
        return getView() != null;
    }

    protected void sendTracker(String category, String action, String label, int value) {
        // Reading the view once into a local keeps it reachable between the null check and the
        // call.
        V view = getView();
        if (view != null) {
            view.sendTracker(category, action, label, value);
        }
    }
}
