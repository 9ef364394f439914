/*
 * Fades a view in or out over DURATION_MS; mIsShowing starts null, so the first call always
 * animates and later calls compare against it.
 */
package com.welbelia.ecommerce.function.e_commerce.home.view.page;

import android.view.View;

/**
 * 以淡入淡出显示或隐藏视图（如“回到顶部”按钮）；状态不变时不做动画
 */
public class ViewShowOrDismissAnimationController {

    private static final long DURATION_MS = 200;

    private Boolean mIsShowing;

    public void toggle(boolean show, final View view) {
        if (mIsShowing != null && mIsShowing == show) {
            return;
        }
        mIsShowing = show;
        // Cancelling also drops a pending hide's end action, so a quick show is not followed by
        // the view turning GONE.
        view.animate().cancel();
        if (show) {
            view.setVisibility(View.VISIBLE);
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(DURATION_MS).start();
        } else {
            view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(new Runnable() {
                @Override
                public void run() {
                    view.setVisibility(View.GONE);
                }
            }).start();
        }
    }
}
