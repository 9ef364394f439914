/*
 * Title bar contract for the company list with a search button; both methods return the bar itself
 * so calls can be chained.
 */
package com.welbelia.fun.companyList.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * 公司列表页面的标题栏：另有搜索按钮
 */
public interface CompanyTitleBarView extends CaBaseTitleBarView<CompanyTitleBarView> {
    CompanyTitleBarView showSearch(boolean isShow);

    CompanyTitleBarView clickSearch(View.OnClickListener onClickListener);
}
