/*
 * Lists announce-class beans passed in as a serialized ArrayList and lets the user pick one to
 * open its QR code page. The Builder serializes the list into the fragment arguments, and
 * onViewCreated reads it back before findView sets up the RecyclerView. findView gives the
 * RecyclerView a LinearLayoutManager and the inner adapter. The adapter is a non-static inner
 * class, so it reads the fragment's list and inflater fields directly; both must be set before the
 * RecyclerView asks for rows. Tapping a row wraps that bean in a one-element list and passes it to
 * the container view's showAnnounceQrCodePage. The ViewAnimator callbacks use child 0 for content,
 * 1 for loading, and 2 for both empty and failure.
 */
package com.welbelia.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

public class AnnounceQrSelectListFragment extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter> implements AnnounceClassListView<UserInterface> {
    /**
     * Builder.create and onViewCreated must share this key, or the list reads back as null.
     */
    private static final String ARG_AnnounceClassListBeanList = "ARG_AnnounceClassListBeanList";
    public static final String PAGE_TAG = AnnounceQrSelectListFragment.class.getSimpleName();
    ViewAnimator mViewAnimator;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Captured in findView and used by onCreateViewHolder, so rows can only be created after
     * findView has run.
     */
    private LayoutInflater mLayoutInflater;
    /**
     * A fragment field, so it can outlive a destroyed view; findView checks for an existing
     * adapter before making a new one.
     */
    private CommitteeListAdapter mCommitteeListAdapter;
    /**
     * getItemCount calls size() on this list, so it must be non-null before the adapter is
     * queried.
     */
    private ArrayList<AnnounceClassListBean> announceClassListBean;
    //***************************************************************
    //************************setup**********************************
    //****************************************************************
    @Override
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    //***************************************************************
    //************************** data  *****************************
    //***************************************************************

    private void dataAction() {
        initArgs();
    }

    //***************************************************************
    //************************** ui  *******************************
    //***************************************************************

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.announce_fragment_qrcodelist_select, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Unchecked cast; it holds because Builder.create stores an
        // ArrayList<AnnounceClassListBean> under this key.
        announceClassListBean = (ArrayList<AnnounceClassListBean>) getArguments().getSerializable(ARG_AnnounceClassListBeanList);
        uiAction();
    }

    void uiAction() {
        initUI();

    }

    private void initUI() {
        // getView() returns the view just created, because onViewCreated runs after onCreateView.
        findView(getView());
        initViews();
        setOnInteractListener();
    }

    private void findView(View view) {
        mViewAnimator = view.findViewById(R.id.mViewAnimator_announce_fragment_class_list);
        mRecyclerView = view.findViewById(R.id.recycler_announce_fragment_qrcodelist_select);
        //RecyclerView init***********start***************
        /**LinearLayoutManager**/
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        // Gives a vertical list; the RecyclerView lays out no rows without a layout manager.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        /**LayoutInflater**/
        mLayoutInflater = LayoutInflater.from(getActivity());
        /**Adapter**/
        if (mCommitteeListAdapter != null && mRecyclerView.getAdapter() != null) {
            // The existing adapter is refreshed only when the RecyclerView already has an adapter
            // attached.
            mCommitteeListAdapter.notifyDataSetChanged();
        } else {
            // A newly inflated RecyclerView has no adapter, so this branch creates one and
            // attaches it.
            mCommitteeListAdapter = new CommitteeListAdapter();
            mRecyclerView.setAdapter(mCommitteeListAdapter);
        }


        //RecyclerView init***********end ***************
    }

    private void initViews() {
        if (getToolBarManager() != null)
            getToolBarManager().init().setTitle(R.string.Incorporated_Owners);
    }

    @Override
    public void showPageLoadingUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> announceClassList) {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * Inner (non-static) so it can reach announceClassListBean, mLayoutInflater and the fragment's
     * container view and activity.
     */
    public class CommitteeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every row uses the same committee_item_list layout, and viewType is ignored.
            return CommitteeVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            CommitteeVh vh = (CommitteeVh) holder;
            // The item is looked up by the holder's adapter position in the fragment's list.
            AnnounceClassListBean lItem = announceClassListBean.get(vh.getAdapterPosition());
            // Only the title is filled from the bean; the icon view keeps whatever the item layout
            // sets.
            vh.mTitleTv.setText(lItem.getName());

            // A new listener is set on each bind, replacing the old one, so a recycled row always
            // opens the item it shows now.
            vh.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    super.showMethodPathInLogCat();

                    // showAnnounceQrCodePage takes a list, so the chosen bean is wrapped alone:
                    // tapping the third row passes a list holding only that third bean.
                    ArrayList<AnnounceClassListBean> list = new ArrayList<AnnounceClassListBean>();
                    list.add(lItem);
                    getContainerView().showAnnounceQrCodePage(getActivity(), list);

                }
            });
        }

        @Override
        public int getItemCount() {
            // One row per bean; an empty list gives zero rows.
            return announceClassListBean.size();
        }
    }

    /**
     * Static holder that caches the icon and title views once per inflated row.
     */
    static class CommitteeVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        TextView mTitleTv;

        CommitteeVh(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.iconIv_committee_item_list);
            mTitleTv = itemView.findViewById(R.id.titleTv_committee_item_list);
        }


        private static CommitteeVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            return new CommitteeVh(layoutInflater.inflate(R.layout.committee_item_list, parent, false));
        }
    }
    //***************************************************************
    //******************data tools  **************************
    //***************************************************************
    private void initArgs() {
    }

    //***************************************************************
    //******************  ui tools  **************************
    //****************************************************************

    private void setOnInteractListener() {

    }
    //***************************************************************
    //******************    builder  **************************
    //***************************************************************

    public static class Builder extends AnnounceFragmentBuilder<AnnounceQrSelectListFragment> {

        /**
         * Held only until create() serializes it into the fragment's arguments.
         */
        ArrayList<AnnounceClassListBean> announceClassListBeen;

        public Builder(Context context, ArrayList<AnnounceClassListBean> announceClassListBeen) {
            super(context);
            this.announceClassListBeen = announceClassListBeen;
        }

        @Override
        public AnnounceQrSelectListFragment create() {
            AnnounceQrSelectListFragment fragment = new AnnounceQrSelectListFragment();
            final Bundle args = new Bundle();
            // The list is stored as a Serializable under the key that onViewCreated reads back and
            // casts.
            args.putSerializable(ARG_AnnounceClassListBeanList, announceClassListBeen);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }


}
