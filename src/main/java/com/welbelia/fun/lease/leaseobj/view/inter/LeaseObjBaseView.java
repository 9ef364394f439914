/*
 * Lets the container forward back presses and activity results to its current page.
 */
package com.welbelia.fun.lease.leaseobj.view.inter;

import android.content.Intent;

/**
 * 容器转给当前租借物品（件）页面的返回键与 Activity 结果
 */
public interface LeaseObjBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
