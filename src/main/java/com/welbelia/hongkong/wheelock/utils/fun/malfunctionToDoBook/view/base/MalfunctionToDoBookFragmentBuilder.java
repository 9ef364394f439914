/*
 * Base for builders of repair to-do pages. It fixes the container id to the host's page frame and
 * supplies the Parcelable content flag, leaving each subclass to write and read its own arguments.
 * The no-argument constructor lets subclasses rebuild themselves from a Parcel without a Context.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 执修待办页面的建造者：放在 Intent 中交给宿主 Activity（故须 Parcelable），宿主 setContext 后显示
 */
public abstract class MalfunctionToDoBookFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> implements Parcelable {

    public MalfunctionToDoBookFragmentBuilder(Context context) {
        super(context);
    }

    protected MalfunctionToDoBookFragmentBuilder() {
    }

    @Override
    protected int getContainerResID() {
        return MalfunctionToDoBookContainerView.mContainerResID;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
