/*
 * Ties the shared title-bar contract to this type, re-declaring the save methods so chained calls
 * return SubjectTitleBarView.
 */
package com.welbelia.fun.handover.workTrayIssue.subject.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface SubjectTitleBarView extends CaBaseTitleBarView<SubjectTitleBarView> {

    @Override
    SubjectTitleBarView clickSave(View.OnClickListener clickListener);

    @Override
    SubjectTitleBarView showSave(boolean isVisible);

}
