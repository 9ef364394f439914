/*
 * Adds to the detail states a choice between a blank addition screen and a modification screen,
 * which receives the upload argument holding the tray id. It also adds closing the page and the
 * user-authority callbacks.
 */
package com.welbelia.fun.handover.workTrayIssue.workTray.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handover.workTrayIssue.workTray.model.WorkTrayServerInterface;

/**
 * 工作盘新增 / 编辑的界面
 */
public interface WorkTrayEditorView extends WorkTrayDetailView, UserBadAuthorityView<UserInterface> {

    void showWorkTrayAdditionUi();

    void showWorkTrayModificationUi(WorkTrayServerInterface.UploadWorkTrayArg arg);

    void closePage();
}
