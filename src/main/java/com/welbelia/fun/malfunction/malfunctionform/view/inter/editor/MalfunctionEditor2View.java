/*
 * Second form step. Besides the loaded, loading, empty and failed states of the report,
 * showMalfunctionEditor2Ui draws the contact form itself; unlike step one it has no picture or
 * type list.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;

/**
 * 报修表单第二步：联络资料及提交
 */
public interface MalfunctionEditor2View extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionDetailUi(MalfunctionBean malfunctionBean);

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showFailMalfunctionDetailUi();

    void showMalfunctionEditor2Ui();
}
