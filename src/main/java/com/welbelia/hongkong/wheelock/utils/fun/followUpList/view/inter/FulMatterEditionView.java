/*
 * Contract for adding or editing a matter that extends the detail view with pickers for record
 * type, position and pictures, per-item editors, an empty-phone prompt and a success call that
 * carries the record id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterEditionPresenter;

import java.util.ArrayList;

/**
 * 新增或编辑事项：位置、电话、图文项或文字说明，提交
 */
public interface FulMatterEditionView extends FulMatterDetailView {

    void showAddRecordTypeUI();

    void showRecordEditionUI4TextType();

    /**
     * addState tells the view whether it is creating a new matter or editing an existing one.
     */
    void showMatterEditionUi(boolean addState);

    /**
     * Integer rather than int, so null is a legal argument here.
     */
    void showPositionUI(ArrayList<FulPlace> fulMatterPlaces, Integer position);

    void showAddMatterOperationUi(String pictureMatterStr, String textStr, String photoStr,
                                  FulMatterEditionPresenter.AddMatterOperationListener operationListener);

    void showPickMultiPictureUi(int choiceCount, FulMatterEditionPresenter.AddPictureListener addPictureListener);

    /**
     * selectPosition4item is the index of the item within fulMatter that the editor opens.
     */
    void showItemEditionUi(FulMatter fulMatter, int selectPosition4item);

    void showTextItemEditionUi(FulMatter fulMatter, int selectPosition4item);

    void showPictureEditUi(String filePathStr, int selectPosition4item);

    void showUiAction4TelEmpty();

    void showSubmitMatterSuccUi(String recordId);
}
