/*
 * Abstract FragmentBuilder base for the HTTP module that fixes the container view id to
 * HttpContainerView.mContainerResID, so each fragment it builds goes into the HTTP activity's main
 * container.
 */
package com.quaneza.acxvirtualcard.http.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.quaneza.acxvirtualcard.http.view.inter.HttpContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class HttpBaseFragmentBuilder<T extends Fragment>  extends FragmentBuilder<T> {

    public HttpBaseFragmentBuilder(Context context) {
        super(context);
    }

    //避免被外部访问
    protected HttpBaseFragmentBuilder() {

    }


    @Override
    protected int getContainerResID() {
        return HttpContainerView.mContainerResID;
    }
}
