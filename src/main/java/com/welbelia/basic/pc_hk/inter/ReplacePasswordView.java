package com.welbelia.basic.pc_hk.inter;

/**
 * 修改密码页
 */
public interface ReplacePasswordView extends UpdateUserInfoView {

    /**
     * @param requestResultStr 后台的结果（ResultType、ResultMessage）的 JSON
     */
    void doAfterRequestSucc(String requestResultStr);
}
