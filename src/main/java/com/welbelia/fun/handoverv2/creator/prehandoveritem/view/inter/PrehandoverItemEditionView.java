/*
 * Extends the detail view with editing. It supplies the logged-in FulUserInterface user as an
 * Observable, refreshes the picture or text editor from a bean, opens the picture editor with a
 * listener that receives the edited image, and reports a saved bean. Work issue list callbacks
 * come from WorkIssueListView.
 */
package com.welbelia.fun.handoverv2.creator.prehandoveritem.view.inter;

import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.presenter.PrehandoverItemEditionPresenter;
import com.welbelia.fun.handoverv2.workTrayIssue.workIssue.view.inter.WorkIssueListView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;

import rx.Observable;

/**
 * 事项的编辑界面：图片（可标注）或文字，以及所选的工作盘、Subject 与工单
 */
public interface PrehandoverItemEditionView extends PrehandoverItemDetailView, WorkIssueListView {

    /**
     * 当前登录的执修用户；未登录时不发出用户
     */
    Observable<FulUserInterface> getFulUser();

    void updatePictureEditionUi(PrehandoverItemBean prehandoverItemBean);

    void updateTextEditionUi(PrehandoverItemBean prehandoverItemBean);

    /**
     * 编辑图片；编辑后的图片经 listener 交回
     */
    void showPictureEditUi(String localImageUrl, PrehandoverItemEditionPresenter.PictureEditUiListener listener);

    void showSaveItemSucc(PrehandoverItemBean prehandoverItemBean);
}
