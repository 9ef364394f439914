/*
 * Lets the container pass back presses and activity results on to the current register-record
 * page.
 */
package com.welbelia.fun.interestclass.registerrecord.view.inter;

import android.content.Intent;

/**
 * 容器转给当前报名记录页面的返回键与 Activity 结果
 */
public interface RegisterRecordBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
