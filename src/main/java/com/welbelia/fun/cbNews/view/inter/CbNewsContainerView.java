package com.welbelia.fun.cbNews.view.inter;

import com.welbelia.countrygarden.altissimo.R;

/**
 * 新闻页面的容器
 */
public interface CbNewsContainerView {
    /** 页面所在的容器 */
    int mContainerResID = R.id.container_fragment;
}
