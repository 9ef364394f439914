/*
 * Callbacks that the container forwards to its current course-user page: the back key and activity
 * results.
 */
package com.welbelia.fun.interestclass.courseuser.view.inter;

import android.content.Intent;

/**
 * 容器转给当前常用报名人页面的返回键与 Activity 结果
 */
public interface CourseUserBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
