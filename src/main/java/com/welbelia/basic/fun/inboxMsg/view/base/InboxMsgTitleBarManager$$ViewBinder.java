/*
 * Fills the title bar manager's four text-view fields by id from the toolbar it was bound to, and
 * clears them again on unbind.
 */
package com.welbelia.basic.fun.inboxMsg.view.base;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welbelia.countrygarden.altissimo.R;

public class InboxMsgTitleBarManager$$ViewBinder<T extends InboxMsgTitleBarManager> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.titleTv_inbox_msg_title_bar, "field 'mTitleTv'");
        target.mTitleTv = finder.castView(view, R.id.titleTv_inbox_msg_title_bar, "field 'mTitleTv'");
        view = finder.findRequiredView(source, R.id.saveTv_inbox_msg_title_bar, "field 'mSave'");
        target.mSave = finder.castView(view, R.id.saveTv_inbox_msg_title_bar, "field 'mSave'");
        view = finder.findRequiredView(source, R.id.EditionTv_inbox_msg_title_bar, "field 'mEdition'");
        target.mEdition = finder.castView(view, R.id.EditionTv_inbox_msg_title_bar, "field 'mEdition'");
        view = finder.findRequiredView(source, R.id.FinishTv_inbox_msg_title_bar, "field 'mFinish'");
        target.mFinish = finder.castView(view, R.id.FinishTv_inbox_msg_title_bar, "field 'mFinish'");
    }

    @Override
    public void unbind(T target) {
        // After unbind, the manager's title, save, edition and finish calls would hit null fields.
        target.mTitleTv = null;
        target.mSave = null;
        target.mEdition = null;
        target.mFinish = null;
    }
}
