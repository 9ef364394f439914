/*
 * Callbacks that a point page takes from its container: the back key, where true means it was
 * handled, and activity results.
 */
package com.welbelia.fun.handoverv2.prehandoverpoint.view.inter;

import android.content.Intent;

/**
 * 标点页面（Fragment）交给容器的回调：返回键与页面结果
 */
public interface PrehandoverPointBaseView {

    /**
     * @return true 已处理
     */
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
