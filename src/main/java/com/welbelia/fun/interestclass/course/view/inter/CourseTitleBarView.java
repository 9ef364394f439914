/*
 * Title bar contract for the course pages; the base interface is parameterized with this type, so
 * its methods also return CourseTitleBarView for chaining.
 */
package com.welbelia.fun.interestclass.course.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 学习模块的顶部标题栏
 */

public interface CourseTitleBarView extends CaBaseTitleBarView<CourseTitleBarView> {

    /**
     * Each show method takes a flag to set visibility, and each click method sets the listener on
     * that element.
     */
    CourseTitleBarView showSave(boolean show);

    CourseTitleBarView clickSave(View.OnClickListener clickListener);

    CourseTitleBarView showRecord(boolean show);

    CourseTitleBarView clickRecord(View.OnClickListener clickListener);
}
