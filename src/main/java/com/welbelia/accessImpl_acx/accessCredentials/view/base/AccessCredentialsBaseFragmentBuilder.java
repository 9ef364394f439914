/*
 * Base for this feature's fragment builders. It answers getContainerResID with the shared constant
 * AccessCredentialsContainerView.mContainerResID and leaves the fragment type T to subclasses.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.access_acx.fun.accesscredentials.inter.AccessCredentialsContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class AccessCredentialsBaseFragmentBuilder<T extends Fragment>
        extends FragmentBuilder<T> {

    public AccessCredentialsBaseFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * Constructor without a context, for subclasses; it goes straight to the parent.
     */
    protected AccessCredentialsBaseFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return AccessCredentialsContainerView.mContainerResID;
    }

}
