/*
 * Holds the search being edited, built once from the given Id, and hands it to the attached view
 * to draw the editor.
 */
package com.welbelia.MerchantModule.search.presenter;

import com.welbelia.MerchantModule.search.model.SearchServerInterface;
import com.welbelia.MerchantModule.search.view.inter.SearchCreatorView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 编辑查找条件：新的查找或按 Id 编辑已有的
 */
public class SearchCreatorPresenter extends BasePresenter<SearchCreatorView> {

    private final SearchServerInterface.UploadSearchArg mSearchArg;

    public SearchCreatorPresenter(String searchId) {
        mSearchArg = new SearchServerInterface.UploadSearchArg(searchId);
    }

    /**
     * Does nothing without a view, so call it again after attach to draw the editor.
     */
    public void updateSearchEditor() {
        if (isViewAttached()) {
            getView().showSearchEditorUI(mSearchArg);
        }
    }
}
