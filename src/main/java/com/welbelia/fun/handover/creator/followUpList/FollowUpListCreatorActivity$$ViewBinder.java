/*
 * Looks up the activity's view animator and failure text view in the given source by resource ID,
 * casts them and stores them in the target's public fields. Unbind sets both fields back to null.
 */
package com.welbelia.fun.handover.creator.followUpList;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.fun.handover.staff.R;

public class FollowUpListCreatorActivity$$ViewBinder<T extends FollowUpListCreatorActivity> implements ButterKnife.ViewBinder<T> {
    public FollowUpListCreatorActivity$$ViewBinder() {
    }

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, quoting the field name, if the ID is absent from the source, so
        // a layout lacking either view stops binding here.
        view = (View)finder.findRequiredView(source, R.id.viewAnimator_ful_activity_main, "field \'mViewAnimator\'");
        target.mViewAnimator = (ViewAnimator)finder.castView(view, R.id.viewAnimator_ful_activity_main, "field \'mViewAnimator\'");
        view = (View)finder.findRequiredView(source, R.id.failTv_ful_activity_main, "field \'mFailTv\'");
        target.mFailTv = (TextView)finder.castView(view, R.id.failTv_ful_activity_main, "field \'mFailTv\'");
    }

    @Override
    public void unbind(T target) {
        target.mViewAnimator = null;
        target.mFailTv = null;
    }
}
