/*
 * View for the facility list, driven through its loading, loaded, empty and failed states by
 * ClubHouseFacilityPresenter.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

import java.util.ArrayList;

/**
 * 会所设施列表
 */
public interface ClubHouseFacilityListView extends HkBadAuthorityHandlerView {
    void showLoadingFacilityListUi();

    void showFacilityListUi(ArrayList<ChbFacilityBean> data);

    /**
     * Also used for error state code 2003, not only for a truly empty result.
     */
    void showEmptyFacilityListUi();

    void showFailFacilityListUi();
}
