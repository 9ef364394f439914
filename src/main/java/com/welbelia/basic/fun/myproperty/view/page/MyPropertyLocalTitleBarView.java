/*
 * Title bar contract that extends MyPropertyTitleBarView with an edit action; both methods return
 * the bar, so calls can be chained.
 */
package com.welbelia.basic.fun.myproperty.view.page;

import android.view.View;

import com.welbelia.basic.fun.myproperty.view.inter.MyPropertyTitleBarView;

public interface MyPropertyLocalTitleBarView extends MyPropertyTitleBarView {
	
	MyPropertyLocalTitleBarView clickEdit(View.OnClickListener clickEdit);
	
	MyPropertyLocalTitleBarView showEdit(boolean showEdit);
	
}
