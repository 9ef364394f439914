/*
 * Extends the shared title bar with a right-hand icon setter that returns the bar itself, so calls
 * can be chained.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 执修待办页面的标题栏：右边的按钮（showSave / clickSave）可换图标
 */
public interface MalfunctionToDoBookTitleBarView extends CaBaseTitleBarView<MalfunctionToDoBookTitleBarView> {

    MalfunctionToDoBookTitleBarView setRightImg(int resId);
}
