/*
 * Lets a container pass back-key presses and activity results on to a Subject page it hosts.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import android.content.Intent;

/**
 * Subject 页面（Fragment）交给容器的回调：返回键与页面结果
 */
public interface SubjectBaseView {

    boolean onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
