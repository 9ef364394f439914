/*
 * Lets a container pass the back key and activity results to the course class page it currently
 * shows.
 */
package com.welbelia.fun.interestclass.courseclass.view.inter;

import android.content.Intent;

/**
 * 容器转给当前课程类别页面的返回键与 Activity 结果
 */
public interface CourseClassBaseView {
    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
