/*
 * Contract for the search-condition editor screen: it shows the editor for an upload argument,
 * then shows success with the server result, or failure, after the edit is uploaded.
 */
package com.welbelia.MerchantModule.search.view.inter;

import com.welbelia.MerchantModule.search.model.SearchServerInterface;
import com.welbelia.MerchantModule.search.model.bean.ResultBean;
import com.welbelia.utils.mvp.BaseView;

/**
 * 编辑查找条件
 */
public interface SearchCreatorView extends BaseView {

    void showSearchEditorUI(SearchServerInterface.UploadSearchArg searchArg);

    void showUploadEditedSearchSuccUi(SearchServerInterface.UploadSearchArg searchArg, ResultBean result);

    void showUploadEditedSearchFailUi(SearchServerInterface.UploadSearchArg searchArg);
}
