package com.welbelia.fun.malfunction.malfunctionform.view.inter;

/**
 * 存在本机的报修单详情（可上传或删除）
 */
public interface MalfunctionLocalDetailView extends MalfunctionDetailView {

    /**
     * 已上传或已删除：关闭页面，并告诉发起的页面更新
     */
    void closePageAndReturnData();
}
