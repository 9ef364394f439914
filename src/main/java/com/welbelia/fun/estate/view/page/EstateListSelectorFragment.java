/*
 * Lists the estates for one prefecture and acts on the user's pick, either starting
 * ContactUsActivity for the estate or offering to dial its phone. The Builder stores a caller tag
 * and the prefecture id as fragment arguments, and createPresenter reads that id back. Once the
 * view exists, onViewCreated binds views, sets up the list and listeners, and asks the presenter
 * to load. The presenter holds the estate data: the adapter reads size and items from it by
 * position, and the four EstateListView show methods switch a ViewAnimator among list, loading,
 * empty and failure panes.
 */
package com.welbelia.fun.estate.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.pub.model.bean.EstateBean;
import com.welbelia.countrygarden.altissimo.R;
import com.welbelia.fun.area.impl.AreaActivity;
import com.welbelia.fun.estate.presenter.EstateListPresenter;
import com.welbelia.fun.estate.view.base.EstateBaseFragment;
import com.welbelia.fun.estate.view.base.EstateFragmentBuilder;
import com.welbelia.fun.estate.view.inter.EstateListView;

public class EstateListSelectorFragment extends EstateBaseFragment<EstateListView, EstateListPresenter> implements EstateListView {
    public final static String PAGE_TAG = EstateListSelectorFragment.class.getSimpleName();
    /**
     * Argument key for the caller's tag, which onViewCreated copies into mFragmentTag.
     */
    public final static String EXTRA_fragment_tag = "EXTRA_fragment_tag";
    public final static String EXTRA_selected_estate = "EXTRA_selected_estate";
    public final static String EXTRA_PrefecturesId = "EXTRA_PrefecturesId";
    public final static String FRAGMENT_TAG_StartFragment = "FRAGMENT_TAG_StartFragment";
    public final static String FRAGMENT_TAG_SettingFragment = "FRAGMENT_TAG_SettingFragment";



    /**
     * Package-private so the ViewBinder in this package can assign them; they are null before
     * findViews and after unbind.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;


    private String mFragmentTag;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Made on the first showEstateListUi and reused while the RecyclerView still holds an adapter.
     */
    private EstateListAdapter mEstateListAdapter;
    /**
     * Set in initViews; the adapter inflates rows with it, so no row can be made before initViews
     * has run.
     */
    private LayoutInflater mLayoutInflater;

    /**
     * Being Parcelable, the builder can travel in a Bundle; only the two strings are written, and
     * the Context given to the first constructor is not.
     */
    public static class Builder extends EstateFragmentBuilder<EstateListSelectorFragment> implements Parcelable {
        private String mFragmentTag;
        private String mPrefecturesId;

        public Builder(Context context, String fragmentTag, String prefecturesId) {
            super(context);
            this.mFragmentTag = fragmentTag;
            this.mPrefecturesId = prefecturesId;
        }

        /**
         * Leaves both strings null, so create stores null under each key and the presenter gets a
         * null prefecture id.
         */
        public Builder(Context context) {
            super(context);
        }

        public Builder() {
        }

        @Override
        public EstateListSelectorFragment create() {
            // Values go into arguments, not fields, because Android restores arguments when it
            // recreates a fragment through the no-argument constructor.
            EstateListSelectorFragment fragment = new EstateListSelectorFragment();
            Bundle bundle = new Bundle();
            bundle.putString(EstateListSelectorFragment.EXTRA_fragment_tag, this.mFragmentTag);
            bundle.putString(EstateListSelectorFragment.EXTRA_PrefecturesId, this.mPrefecturesId);
            fragment.setArguments(bundle);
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
            dest.writeString(this.mFragmentTag);
            dest.writeString(this.mPrefecturesId);
        }

        protected Builder(Parcel in) {
            this.mFragmentTag = in.readString();
            this.mPrefecturesId = in.readString();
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.estate_fragment_list, container, false);
    }

    @Override
    public EstateListPresenter createPresenter() {
        // Requires the arguments Builder.create sets; getArguments returns null on a fragment
        // given none.
        return new EstateListPresenter(getArguments().getString(EXTRA_PrefecturesId));
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach, before any view exists, so nothing reached from here may touch views.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction needs getView(), which is non-null only after onCreateView returns, so it runs
        // here rather than in onAttach.
        uiAction();
        mFragmentTag = getArguments().getString(EXTRA_fragment_tag);
    }

    void uiAction() {
        findViews(getView());
        initUI();

        // The first load starts once views and listeners exist; the adapter is attached later, in
        // showEstateListUi.
        presenter.updateEstateList();
    }

    private void findViews(View rootView) {
        // Uses EstateListSelectorFragment$$ViewBinder to fill the five view fields.
        ButterKnife.bind(this, rootView);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.home_estate_title_selector);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The colour comes from the com.welbelia.pay resources, not this app's R.
        mSwipeRefreshLayout.setColorSchemeResources(com.welbelia.pay.R.color.colorAccent);
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.updateEstateList();
                // Stops the spinner right after the call returns, not when the list arrives.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Tapping the empty or failure text retries the same load as pull-to-refresh.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateEstateList();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateEstateList();
            }
        });
    }

    @Override
    public void showEstateListUi() {
        // Indexes assume the ViewAnimator's children in estate_fragment_list run list, loading,
        // empty, failure as 0 to 3; reordering the layout breaks all four show methods.
        mViewAnimator.setDisplayedChild(0);
        // A new adapter is made on the first call or when the RecyclerView has none; otherwise
        // rows are only refreshed, since the adapter reads straight from the presenter.
        if (mEstateListAdapter == null || mRecyclerView.getAdapter() == null) {
            mEstateListAdapter = new EstateListAdapter();
            mRecyclerView.setAdapter(mEstateListAdapter);
        } else {
            mEstateListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingEstateListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyEstateListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailEstateListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedEstateUiAction(EstateBean estateBean) {
        // The static AreaActivity.optionchoose_HelpOrCall picks the action: its help value starts
        // ContactUsActivity with the estate's app id; anything else offers to call the estate's
        // phone.
        if(AreaActivity.optionchoose_HelpOrCall=="help"){
            //跳转帮助页面
            ContactUsActivity.start(getActivity(),estateBean.getAppEstateId(), false);
        }else{
            showCallPhoneDialog(estateBean.getPSPhone());
        }
    }
    /**
     * The title is the localized prompt with the number appended; Yes dials through callPhone,
     * while No finishes the host activity, not just the dialog.
     */
    private void showCallPhoneDialog(final String psPhone) {
        showDialog(new AlertDialog.Builder(getContext())
                .setTitle(getResourceString(com.welbelia.pay.R.string.util_toast_dialornot)+psPhone)
                .setPositiveButton(com.welbelia.pay.R.string.util_text_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callPhone(psPhone);
                    }
                })
                .setNegativeButton(com.welbelia.pay.R.string.util_text_no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.finish();
                    }
                }));
    }


    private void initArgs() {

    }

    /**
     * Row holder whose constructor binds mTitleTv through its ViewBinder, so the view exists
     * before onBindViewHolder uses it.
     */
    public static class EstateVh extends RecyclerView.ViewHolder {
        TextView mTitleTv;

        /**
         * attachToRoot is false because RecyclerView attaches row views itself.
         */
        private static EstateVh newHolder(LayoutInflater inflater, ViewGroup parent) {
            return new EstateVh(inflater.inflate(R.layout.estate_item_list, parent, false));
        }

        public EstateVh(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bindTo(EstateBean estateBean) {

        }
    }

    /**
     * Inner, not static, so it can reach the fragment's presenter and mLayoutInflater; it keeps no
     * list of its own.
     */
    public class EstateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return EstateVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            final EstateVh vh = (EstateVh) holder;
            // Fetched on each bind, so a row shows whatever the presenter holds for that position
            // at that moment.
            final EstateBean estateBean = presenter.getEstateBean8Position(position);

            vh.mTitleTv.setText(estateBean.getName());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time instead of capturing position, because the row may have
                    // moved since binding; during removal it yields RecyclerView.NO_POSITION (-1),
                    // which reaches selectEstate as is.
                    presenter.selectEstate(vh.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // getEstateBean8Position is called with positions 0 through this size minus one.
            return presenter.getEstateListSize();
        }
    }

}
