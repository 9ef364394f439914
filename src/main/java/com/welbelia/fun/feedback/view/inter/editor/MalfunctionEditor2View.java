/*
 * Interface a presenter drives for the second feedback step: it shows a loaded record, its
 * loading, empty or failed states, the step's own screen, and closes the page.
 */
package com.welbelia.fun.feedback.view.inter.editor;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.feedback.model.bean.MalfunctionBean;

/**
 * 意见反馈表单第二步：联络资料、是否需要回复，及提交
 */
public interface MalfunctionEditor2View extends UserBadAuthorityView<UserInterface> {

    void showMalfunctionDetailUi(MalfunctionBean malfunctionBean);

    void showLoadingMalfunctionDetailUi();

    void showEmptyMalfunctionDetailUi();

    void showFailMalfunctionDetailUi();

    void showMalfunctionEditor2Ui();

    void closePage();
}
