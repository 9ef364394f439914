package com.welbelia.fun.malfunction.state.view.inter;

import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * 报修页面的基本标题栏：标题、返回与 save 按钮。V 为具体的标题栏类型，链式调用时保留。
 * <p>
 * 标题栏是 support 库的 Toolbar（MalfunctionActivity 的布局），所以不继承 CaBaseTitleBarView（其 getToolbar 为 androidx 的 Toolbar）
 */
public interface MalfunctionStateTitleBarView<V extends MalfunctionStateTitleBarView> {

    V init();

    /**
     * 回到默认状态：返回图标，其它按钮都隐藏
     */
    void renew();

    Toolbar getToolbar();

    TextView getTitleView();

    void showToolBarView();

    void dismissToolBarView();

    V setTitle(@StringRes int titleResId);

    V setTitle(String title);

    V clickTitle(View.OnClickListener listener);

    V showSave(boolean show);

    V clickSave(View.OnClickListener listener);
}
