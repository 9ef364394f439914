/*
 * Implemented by the fragment handed to LeaseProductContainerView.setCurrentFragment, which then
 * receives these forwarded calls.
 */
package com.welbelia.fun.lease.leaseproduct.view.inter;

import android.content.Intent;

/**
 * 容器转给当前租借物品页面的返回键与 Activity 结果
 */
public interface LeaseProductBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
