package com.welbelia.fun.inboxMsg.view.base;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.utils.fragment.FragmentBuilder;

/**
 * 站内信页面的 FragmentBuilder，页面放入 InboxMsgContainerView 的容器
 */
public abstract class InboxMsgFragmentBuilder<T extends Fragment> extends FragmentBuilder<T> {

    public InboxMsgFragmentBuilder(Context context) {
        super(context);
    }

    /**
     * 供没有 Context 时（如从 Parcel 还原）创建，之后须 setContext
     */
    protected InboxMsgFragmentBuilder() {
        super();
    }

    @Override
    protected int getContainerResID() {
        return InboxMsgContainerView.mContainerResID;
    }
}
