/*
 * Base for builders of locker pages. It passes a context, or none, straight to the credentials
 * page builder.
 */
package com.welbelia.access_acx.fun.accesslocker.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;

public abstract class AccessLockerBaseFragmentBuilder<T extends Fragment> extends AccessCredentialsBaseFragmentBuilder<T> {

    public AccessLockerBaseFragmentBuilder(Context context) {
        super(context);
    }

    protected AccessLockerBaseFragmentBuilder() {
        super();
    }
}
