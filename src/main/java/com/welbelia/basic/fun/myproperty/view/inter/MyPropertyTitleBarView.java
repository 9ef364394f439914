/*
 * Narrows the return type of showSave and clickSave to MyPropertyTitleBarView, so chained calls
 * made through this interface keep all of its methods.
 */
package com.welbelia.basic.fun.myproperty.view.inter;

import android.view.View;

import com.welbelia.Module.moduleImpl.view.inter.CaBaseTitleBarView;

/**
 * Function : MyPropertyTitleBarView
 */

public interface MyPropertyTitleBarView extends CaBaseTitleBarView<MyPropertyTitleBarView> {
    @Override
    MyPropertyTitleBarView showSave(boolean show);

    @Override
    MyPropertyTitleBarView clickSave(View.OnClickListener clickListener);
}
