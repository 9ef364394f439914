/*
 * Read-only page for one report picture entry. The Builder puts the bean into the fragment
 * arguments. createPresenter reads it back for MalItemDetailPresenter, and onViewCreated binds the
 * views before asking the presenter to update, so showMalItemDetailUi can fill them. The Builder
 * is also Parcelable, so a page request can travel inside a Parcel and be rebuilt through CREATOR.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.detail;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.MalItemDetailPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalItemDetailView;
import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * 一张报修图片及其描述（本机的图片优先，否则为后台的图片）
 */
public class MalItemDetailFragment extends MalfunctionBaseFragment<MalItemDetailView, MalItemDetailPresenter>
        implements MalItemDetailView {

    /**
     * This tag is returned by Builder.getPageTag and names this page.
     */
    public static final String PAGE_TAG = MalItemDetailFragment.class.getSimpleName();
    /**
     * Builder.create and createPresenter must use this same key, or the presenter gets null.
     */
    private static final String ARG_MalItemBean = "ARG_MalItemBean";
    private ImageView mImageIv;
    private TextView mContentTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_fragment_malitem_detail, container, false);
    }

    @Override
    public MalItemDetailPresenter createPresenter() {
        // Expects arguments written by Builder.create; without them getArguments() is null and
        // this line throws.
        return new MalItemDetailPresenter((MalfunctionBean.MalItemBean) getArguments().getSerializable(ARG_MalItemBean));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImageIv = (ImageView) view.findViewById(R.id.Iv_malfunction_fragment_malitem_detail);
        mContentTv = (TextView) view.findViewById(R.id.contentTv_malfunction_fragment_malitem_detail);
        getToolBarManager().setTitle(R.string.malfunction_details_of_Item);
        // Called last, so both views are bound before any bean is shown.
        presenter.updateMalItemDetail();
    }

    @Override
    public void showMalItemDetailUi(MalfunctionBean.MalItemBean malItemBean) {
        // The local file wins. TextUtils.isEmpty treats both null and "" as empty, so a local path
        // of "" falls back to getImageUrl(), while "/x.png" is shown as is.
        String localImageUrl = malItemBean.getLocalImageUrl();
        new ImageBuilder().display(mImageIv, TextUtils.isEmpty(localImageUrl) ? malItemBean.getImageUrl() : localImageUrl);
        mContentTv.setText(malItemBean.getContentStr());
    }

    /**
     * Carries the entry to display; the Parcel constructor uses the parent constructor that takes
     * no Context.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalItemDetailFragment> implements Parcelable {
        private final MalfunctionBean.MalItemBean mMalItemBean;

        public Builder(Context context, MalfunctionBean.MalItemBean malItemBean) {
            super(context);
            mMalItemBean = malItemBean;
        }

        protected Builder(Parcel in) {
            // Reads exactly what writeToParcel writes; the bean must be Serializable for both
            // ends.
            mMalItemBean = (MalfunctionBean.MalItemBean) in.readSerializable();
        }

        @Override
        public MalItemDetailFragment create() {
            MalItemDetailFragment fragment = new MalItemDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(ARG_MalItemBean, mMalItemBean);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only the bean is written; the Context is not, so it has to be supplied again after
            // createFromParcel.
            dest.writeSerializable(mMalItemBean);
        }

        /**
         * Android looks up a static field with exactly this name to rebuild the Builder from a
         * Parcel.
         */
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
