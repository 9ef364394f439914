package com.welbelia.fun.malfunction.malfunctionform.view.inter;

/**
 * 报修的页面：宿主把返回键先交给当前页面
 */
public interface MalfunctionBaseView {

    /**
     * @return true：页面已处理返回键
     */
    boolean onBackPressed();
}
