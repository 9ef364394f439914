/*
 * Declares the title bar of the annotation screen: a toolbar with a clickable title and a save
 * action that can be shown or hidden. The setters and init return the bar type, so calls can be
 * chained.
 */
package com.raldanix.annotateview;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 标注图片页面的顶部TitleBar接口
 */
public interface AnnotateImageTitleBarView {

    AnnotateImageTitleBarView init();

    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    AnnotateImageTitleBarView setTitle(int resId);

    AnnotateImageTitleBarView setTitle(String title);

    AnnotateImageTitleBarView clickTitle(View.OnClickListener onClickListener);

    AnnotateImageTitleBarView showSave(boolean isShow);

    AnnotateImageTitleBarView clickSave(View.OnClickListener onClickListener);
}
