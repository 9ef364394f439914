/*
 * Extends the shared title bar manager with an edit text view found inside the same toolbar,
 * letting callers show or hide it and attach a click listener through chained calls.
 */
package com.welbelia.basic.fun.myproperty.impl;

import android.content.Context;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.basic.fun.myproperty.view.base.MyPropertyTitleBarManager;
import com.welbelia.basic.fun.myproperty.view.page.MyPropertyLocalTitleBarView;
import com.welbelia.countrygarden.altissimo.R;

public class MyPropertyLocalTitleBarManager extends MyPropertyTitleBarManager implements
        MyPropertyLocalTitleBarView {
    private final TextView mEdit;

    public MyPropertyLocalTitleBarManager(Context context, Toolbar toolbar) {
        super(context, toolbar);
        // Looked up in the given toolbar, so the toolbar layout must contain this view for the
        // later calls to work.
        mEdit = (TextView)toolbar.findViewById(R.id.editTv_myproperty_title_bar);
    }

    @Override
    public MyPropertyLocalTitleBarManager showEdit(boolean visible) {
        mEdit.setVisibility(visible? View.VISIBLE: View.GONE);
        return this;
    }

    @Override
    public MyPropertyLocalTitleBarManager clickEdit(View.OnClickListener listener) {
        mEdit.setOnClickListener(listener);
        return this;
    }
}
