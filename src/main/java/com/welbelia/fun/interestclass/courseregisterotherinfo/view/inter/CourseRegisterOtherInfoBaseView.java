/*
 * Lets the container pass back presses and activity results on to whichever page it registered as
 * current.
 */
package com.welbelia.fun.interestclass.courseregisterotherinfo.view.inter;

import android.content.Intent;

/**
 * 容器转给当前报名说明页面的返回键与 Activity 结果
 */
public interface CourseRegisterOtherInfoBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
