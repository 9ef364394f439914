/*
 * Narrows the generic title-bar contract for the subject screen, redeclaring only save visibility
 * and its click handler so both return this type for chaining.
 */
package com.welbelia.fun.handoverv2.workTrayIssue.subject.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

public interface SubjectTitleBarView extends CaBaseTitleBarView<SubjectTitleBarView> {

    @Override
    SubjectTitleBarView showSave(boolean show);

    @Override
    SubjectTitleBarView clickSave(View.OnClickListener onClickListener);

}
