/*
 * Callbacks for the four states of an area detail screen: content, failure, loading and empty.
 */
package com.welbelia.fun.area.view.inter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.inter.UserBadAuthorityView;
import com.welbelia.utils.mvp.BaseView;

public interface AreaDetailView extends BaseView, UserBadAuthorityView<UserInterface> {
    void showAreaDetailUi();

    void showFailAreaDetailUi();

    void showLoadingAreaDetailUi();

    void showEmptyAreaDetailUi();
}
