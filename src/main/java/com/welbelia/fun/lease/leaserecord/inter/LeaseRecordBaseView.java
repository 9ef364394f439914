/*
 * Implemented by the fragment given to LeaseRecordContainerView.setCurrentFragment to receive
 * these forwarded calls.
 */
package com.welbelia.fun.lease.leaserecord.inter;

import android.content.Intent;

/**
 * 容器转给当前租借记录页面的返回键与 Activity 结果
 */
public interface LeaseRecordBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
