/*
 * Base for voucher fragment builders, supplying FragmentBuilder with the container view ID that
 * VoucherActivity keeps in a static field.
 */
package com.welbelia.ecommerce.function.e_commerce.voucher;

import android.content.Context;


import com.welbelia.utils.fragment.FragmentBuilder;

public abstract class VoucherFragmentBuilder<T> extends FragmentBuilder<T> {

    public VoucherFragmentBuilder() {
        super();
    }

    public VoucherFragmentBuilder(Context context) {
        super(context);
    }

    @Override
    protected int getContainerResID() {
        return VoucherActivity.mContainerResId;
    }
}
