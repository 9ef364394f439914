/*
 * View contract for the visit-list upload presenter; it adds nothing to BaseView.
 */
package com.welbelia.fun.DoVisitList.other.view.inter;

import com.welbelia.utils.mvp.BaseView;

public interface DoVisitListView extends BaseView {


}
