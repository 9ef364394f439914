/*
 * Abstract fragment builder for the news feature. It supplies FragmentBuilder with the container
 * ID stored in the static CbNewsContainerView.mContainerResID, so subclasses that do not override
 * getContainerResID place fragments there.
 */
package com.welbelia.fun.cbNews.view.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.fun.cbNews.view.inter.CbNewsContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class CbNewsFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {
    public CbNewsFragmentBuilder(Context context) {
        super(context);
    }

    protected CbNewsFragmentBuilder() {
    }
    @Override
    protected int getContainerResID(){
        return CbNewsContainerView.mContainerResID;
    }

}
