/*
 * Page showing one inbox message, built by its Builder, which packs the message bean into the
 * fragment arguments. onCreate restores the bean from those arguments, onViewCreated fills the
 * title, time and content views, and the presenter is asked to mark an unread message read when it
 * is shown. The Builder is Parcelable and writes only the bean, so it can be put in a Parcel and
 * rebuilt from one.
 */
package com.welbelia.basic.fun.inboxMsg.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.presenter.InboxMsgOperationPresenter;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgOperationsView;

/**
 * 一条站内信的详情：显示时间与内容，未读的在打开时标记为已读
 */
public class InboxMsgDetailFragment
        extends InboxMsgBaseFragment<InboxMsgOperationsView, InboxMsgOperationPresenter>
        implements InboxMsgOperationsView {

    public static final String PAGE_TAG = InboxMsgDetailFragment.class.getSimpleName();
    /**
     * Argument key shared by Builder.create and onCreate; both must use the same key.
     */
    private static final String ARG_InboxMsgBean = "ARG_InboxMsgBean";
    private InboxMsgBean mInboxMsgBean;

    @Override
    public InboxMsgOperationPresenter createPresenter() {
        return new InboxMsgOperationPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than passed to a constructor, so the bean is restored
        // when the system recreates the fragment.
        mInboxMsgBean = (InboxMsgBean) getArguments().getSerializable(ARG_InboxMsgBean);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.inbox_msg_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is the message's module class name, not a fixed page title.
        getToolBarManager().setTitle(mInboxMsgBean.getMsgModuleClassName());
        ((TextView) view.findViewById(R.id.AddTimeTv_inbox_msg_fragment_detail))
                .setText(mInboxMsgBean.getAddTime().toString("yyyy/MM/dd HH:mm"));
        ((TextView) view.findViewById(R.id.ContentTv_inbox_msg_fragment_detail))
                .setText(mInboxMsgBean.getContent());
        // The local flag is set before the request, so the bean already reads as read while
        // markReadInboxMsg runs.
        if (!mInboxMsgBean.isRead()) {
            mInboxMsgBean.setRead(true);
            presenter.markReadInboxMsg(mInboxMsgBean.getInboxMsgId(), false);
        }
    }

    public static class Builder extends InboxMsgFragmentBuilder<InboxMsgDetailFragment> implements Parcelable {
        private final InboxMsgBean mInboxMsgBean;

        public Builder(Context context, InboxMsgBean inboxMsgBean) {
            super(context);
            mInboxMsgBean = inboxMsgBean;
        }

        /**
         * Used by CREATOR; reads the bean back from the single field that writeToParcel writes.
         */
        protected Builder(Parcel in) {
            mInboxMsgBean = (InboxMsgBean) in.readSerializable();
        }

        @Override
        public InboxMsgDetailFragment create() {
            InboxMsgDetailFragment fragment = new InboxMsgDetailFragment();
            Bundle args = new Bundle();
            // The bean is stored as Serializable, so it is saved and restored along with the
            // arguments.
            args.putSerializable(ARG_InboxMsgBean, mInboxMsgBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // No file descriptors are written, so the content flags are 0.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(mInboxMsgBean);
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
