/*
 * Declares everything a matter-editing screen can be asked to show: loading, empty and failed
 * states for the matter detail, the item list and header info, edit screens for text items, items
 * and pictures, a position picker, and the submit result. It also inherits the tip dialog
 * contract, so the presenter can raise a warning with a confirm callback.
 */
package com.welbelia.fun.handoverv2.prehandoverMatter.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.fun.handoverv2.creator.prehandoveritem.model.bean.PrehandoverItemBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.MalfunctionClassBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverPlace;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.PrehandoverSubmitResultBean;
import com.welbelia.fun.handoverv2.prehandoverMatter.model.bean.SubmitMatterArg;
import com.welbelia.fun.handoverv2.prehandoverMatter.presenter.PrehandoverMatterEditionPresenter;
import com.welbelia.utils.mvp.BaseView;

import java.util.ArrayList;

public interface PrehandoverMatterEditionView extends PrehandoverTipDialogView,BaseView, UserBadAuthorityView<UserInterface> {

   void updateMatterItemListUi( SubmitMatterArg submitMatterArg);
    /**
     * The answer comes back through the presenter's AddMatterOperationListener, not through a
     * return value.
     */
    void showAddMatterOperationUi(String title,String hint,String confirmText, PrehandoverMatterEditionPresenter.AddMatterOperationListener listener);

    void showTextItemEditionUi(MalfunctionClassBean item, int position);
    void showItemEditionUi(SubmitMatterArg submitMatterArg, int position);
    void showPictureEditUi( PrehandoverItemBean bean,int position);
    /**
     * Picked pictures come back through the presenter's AddPictureListener rather than a return
     * value.
     */
    void showPickMultiPictureUi(int maxCount,PrehandoverMatterEditionPresenter.AddPictureListener listener);
    void updateMatterInfoUi( String matterNumber,String matterArea, String matterType);
    void showLoadingMatterItemListUi();
    void showMatterEditionUi(boolean isPrehandoverCompleted);
    void showSubmitMatterSuccUi(SubmitMatterArg submitMatterArg,PrehandoverSubmitResultBean prehandoverSubmitResultBean);

    void showLoadingMatterDetailUi();

    void showEmptyMatterDetailUI();

    void showFailMatterDetailUi();
    void showPositionUI(ArrayList<PrehandoverPlace> places, Integer position);
    void showRecordEditionUI4TextType();
    void showAddRecordTypeUI();
    void showUiAction4TelEmpty();


}
