/*
 * Lets a container pass the back key and activity results to the page it currently shows.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import android.content.Intent;

/**
 * 容器转给当前课程页面的返回键与 Activity 结果
 */
public interface CourseBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
