/*
 * Linear layout manager that always reports it cannot scroll vertically, so a list using it does
 * no vertical scrolling of its own.
 */
package com.welbelia.fun.lease.leaserecord.view.page;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在可滚动页面中的列表：列表本身不滚动，高度随全部项目展开，由外层页面滚动
 */
public class AutoLinearLayoutManager extends LinearLayoutManager {

    public AutoLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
