package com.welbelia.basic.fun.unitInfo.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.basic.fun.unitInfo.model.UnitInfoServerInterface;

/**
 * 显示UnitInfo编辑UI的数据处理
 */

public interface UnitInfoEditorView extends UserBadAuthorityView<UserInterface> {

    /**
     * 显示编辑界面
     *
     * @param args 携带的服务器请求参数
     */
    void showUnitInfoEditorUI(UnitInfoServerInterface.UploadUnitInfoArg args);

    /**
     * 修改了关键记录
     *
     * @param args 携带的服务器请求参数
     */
    void showChangeKeyHoldRoleSuccUI(UnitInfoServerInterface.UploadUnitInfoArg args);

    /**
     * 添加了备注
     *
     * @param args 携带的服务器请求参数
     */
    void showAddRemarkSuccUI(UnitInfoServerInterface.UploadUnitInfoArg args);

    /**
     * 修改了设备故障状态
     *
     * @param args 携带的服务器请求参数
     */
    void showChangeMalfunctionStatusSuccUI(UnitInfoServerInterface.UploadUnitInfoArg args);
}
