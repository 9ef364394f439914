/*
 * Serves as a base for fragment builders that place their fragments into the container id held
 * statically on AdsActivity; that id is read fresh on each getContainerResID call.
 */
package com.welbelia.ecommerce.function.e_commerce.ads.view.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class AdsFragmentBuilder<T extends Fragment> extends FragmentBuilder {

    public AdsFragmentBuilder() {
        super();
    }

    public AdsFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return AdsActivity.mContainerResId;
    }

}
