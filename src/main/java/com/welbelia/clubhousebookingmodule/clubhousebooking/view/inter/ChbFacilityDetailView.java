/*
 * View callbacks for a facility detail screen, one for each state: loaded with a ChbFacilityBean,
 * failed, empty and loading. Bad-authority handling comes from HkBadAuthorityHandlerView.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityHandlerView;

public interface ChbFacilityDetailView extends HkBadAuthorityHandlerView {

    void showChbFacilityDetailUi(ChbFacilityBean bean, boolean isMustExist);

    void showFailChbFacilityDetailUi();

    void showEmptyChbFacilityDetailUi();

    void showLoadingChbFacilityDetailUi();
}
