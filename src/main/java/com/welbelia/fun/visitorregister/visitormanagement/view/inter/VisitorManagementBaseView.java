package com.welbelia.fun.visitorregister.visitormanagement.view.inter;

/**
 * 常用访客的页面：由容器转交返回键
 */
public interface VisitorManagementBaseView {
    /**
     * @return 已处理（容器不再返回上一页）
     */
    boolean onBackPressed();
}
