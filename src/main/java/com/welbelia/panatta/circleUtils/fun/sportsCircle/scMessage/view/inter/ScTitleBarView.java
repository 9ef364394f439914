/*
 * Extends the base title bar with show and click setters for three extra buttons. The add-image
 * pair returns ScTitleBarView for further chaining. The notice pairs return the base type, so
 * calls chained after them reach only the base interface's methods.
 */
package com.welbelia.panatta.circleUtils.fun.sportsCircle.scMessage.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 运动圈页面的顶部TitleBar：另有发帖（加图片）、消息列表与空消息提示的按钮
 */
public interface ScTitleBarView extends CaBaseTitleBarView<ScTitleBarView> {

    ScTitleBarView showScAddImg(boolean show);

    ScTitleBarView clickScAddImg(View.OnClickListener listener);

    CaBaseTitleBarView showNoticeList(boolean show);

    CaBaseTitleBarView clickNoticeList(View.OnClickListener listener);

    CaBaseTitleBarView showEmptyNoticeList(boolean show);

    CaBaseTitleBarView clickEmptyNoticeList(View.OnClickListener listener);
}
