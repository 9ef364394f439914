/*
 * Shows one lease object. The Builder puts the object id into the fragment arguments.
 * onViewCreated reads it back, creates a LeaseObjDetailPresenter for it, attaches this view and
 * asks for the detail. The presenter answers through the four show methods, each selecting one
 * ViewAnimator child, and the content one fills name, image and HTML body from the presenter's
 * bean. The presenter lives from view creation to view destruction.
 */
package com.welbelia.fun.lease.leaseobj.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.lease.R;
import com.welbelia.fun.lease.leaseobj.model.bean.LeaseObjBean;
import com.welbelia.fun.lease.leaseobj.presenter.LeaseObjDetailPresenter;
import com.welbelia.fun.lease.leaseobj.view.base.BaseLeaseObjFragmentBuilder;
import com.welbelia.fun.lease.leaseobj.view.base.LeaseObjBaseFragment;
import com.welbelia.fun.lease.leaseobj.view.inter.LeaseObjDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * 一件物品的详情；ViewAnimator 子项：0 内容、1 等待、2 为空、3 失败
 */
public class LeaseObjDetailFragment extends LeaseObjBaseFragment implements LeaseObjDetailView {
    public static final String PAGE_TAG = LeaseObjDetailFragment.class.getSimpleName();
    /**
     * Bundle key shared by Builder.create and onViewCreated.
     */
    private static final String ARG_LeaseObjId = "ARG_LeaseObjId";

    private ViewAnimator mViewAnimator;
    private ImageView mIconIv;
    private TextView mNameTv;
    private WebView mContentWv;
    private LeaseObjDetailPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leaseobj_fragment_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Super runs first so the container and toolbar are set before the title is applied.
        super.onViewCreated(view, savedInstanceState);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_leaseobj_fragment_detail);
        mIconIv = (ImageView) view.findViewById(R.id.icon_iv_leaseobj_fragment_detail);
        mNameTv = (TextView) view.findViewById(R.id.name_tv_leaseobj_fragment_detail);
        mContentWv = (WebView) view.findViewById(R.id.content_wv_leaseobj_fragment_detail);
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(R.string.lease_client_rent_description);
        }
        // Only Builder.create fills the arguments; a fragment made another way fails here with a
        // NullPointerException.
        mPresenter = new LeaseObjDetailPresenter(getArguments().getString(ARG_LeaseObjId));
        // Attached before updateLeaseObjDetail so the presenter can call back into this view
        // during the load.
        mPresenter.attachView(this);
        mPresenter.updateLeaseObjDetail();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached together with the views, since a new presenter is created the next time the
        // view is built.
        mPresenter.detachView(false);
    }

    @Override
    public void showLeaseObjDetailUi() {
        LeaseObjBean bean = mPresenter.getLeaseObjBean();
        mNameTv.setText(bean.getName());
        new ImageBuilder().display(mIconIv, bean.getImageURL());
        // A null body becomes an empty page, and the null base URL makes the WebView use
        // about:blank as its base.
        mContentWv.loadDataWithBaseURL(null, bean.getContent() == null ? "" : bean.getContent(), "text/html", "UTF-8", null);
        // The views are filled before switching to child 0, so the content appears complete.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showLoadingLeaseObjDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyLeaseObjDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailLeaseObjDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Parcelable so the page request can travel in an Intent or Bundle. Only the id is written,
     * and the Context is not kept across parceling.
     */
    public static class Builder extends BaseLeaseObjFragmentBuilder<LeaseObjDetailFragment> implements Parcelable {
        private final String mLeaseObjId;

        public Builder(Context context, String leaseObjId) {
            super(context);
            mLeaseObjId = leaseObjId;
        }

        @Override
        public LeaseObjDetailFragment create() {
            LeaseObjDetailFragment fragment = new LeaseObjDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_LeaseObjId, mLeaseObjId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mLeaseObjId);
        }

        protected Builder(Parcel in) {
            // Reads the single string written by writeToParcel, so the two must stay in step. The
            // implicit no-argument super call leaves the context unset.
            mLeaseObjId = in.readString();
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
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
