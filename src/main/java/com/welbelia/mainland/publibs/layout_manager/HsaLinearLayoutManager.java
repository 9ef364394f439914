/*
 * Lays items out in a linear list but answers false to canScrollVertically, so the RecyclerView
 * does not scroll itself vertically.
 */
package com.welbelia.mainland.publibs.layout_manager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 放在可滚动页面中的列表所用的 LinearLayoutManager：列表自身不滚动，高度随内容，由外层页面滚动。
 */
public class HsaLinearLayoutManager extends LinearLayoutManager {

    public HsaLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
