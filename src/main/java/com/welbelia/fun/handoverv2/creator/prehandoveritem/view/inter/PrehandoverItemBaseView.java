/*
 * Lets the host forward back presses and activity results to an item page.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import android.content.Intent;

/**
 * 事项页面（Fragment）交给容器的回调：返回键与页面结果
 */
public interface PrehandoverItemBaseView {

    /**
     * @return true 已处理
     */
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
