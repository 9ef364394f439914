/*
 * Shows the detail page for a malfunction record kept on the device. Builder puts a
 * MalfunctionBean into the fragment arguments, and createPresenter reads it back to build the
 * presenter. onViewCreated binds every view, sets up the two item lists and the button listeners,
 * then asks the presenter to load the detail. The presenter calls back into the show*Ui methods,
 * which switch the ViewAnimator child and fill rows from the bean. The item lists and click
 * handlers read item data through the presenter rather than holding their own copy, so views must
 * be bound before the presenter's first callback arrives.
 */
package com.welbelia.fun.malfunction.malfunctionform.view.page.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.malfunction.impl.R;
import com.welbelia.fun.malfunction.malfunctionform.model.bean.MalfunctionBean;
import com.welbelia.fun.malfunction.malfunctionform.presenter.MalfunctionLocalDetailPresenter;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionBaseFragment;
import com.welbelia.fun.malfunction.malfunctionform.view.base.MalfunctionFragmentBuilder;
import com.welbelia.fun.malfunction.malfunctionform.view.inter.MalfunctionLocalDetailView;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateBean;
import com.welbelia.fun.malfunction.state.model.bean.MalfunctionStateHelper;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

import rx.functions.Action1;

/**
 * 本地故障单详情
 *
 */
@SuppressWarnings("all")
public class MalfunctionLocalDetailFragment extends MalfunctionBaseFragment<MalfunctionLocalDetailView, MalfunctionLocalDetailPresenter> implements MalfunctionLocalDetailView {

    /**
     * Tag returned by Builder.getPageTag, taken from the class's simple name.
     */
    public static final String PAGE_TAG = MalfunctionLocalDetailFragment.class.getSimpleName();

    /**
     * Bundle key under which create() stores the whole serialized MalfunctionBean and
     * createPresenter reads it back, so both sides must use this same constant.
     */
    public static final String ARG_MALFUNCTION_ID = "argMalfunctionId";

    private LayoutInflater mLayoutInflater;
    /**
     * Adapter for the main item list; built on the first render in setOriginalView and only
     * notified on later renders.
     */
    private ItemListAdapter mItemListAdapter;
    /**
     * Second instance of the same adapter class for the check section; it reads the same presenter
     * list, so both lists show the same items.
     */
    private ItemListAdapter mCheckItemListAdapter;

    /**
     * Parcelable so the builder itself can travel in a Parcel; the parcel round trip carries only
     * the bean, not the Context given to the public constructor.
     */
    public static class Builder extends MalfunctionFragmentBuilder<MalfunctionLocalDetailFragment> implements Parcelable {

        private MalfunctionBean mMalfunctionBean;

        /**
         * @param argMalfunctionBean {@link MalfunctionBean}
         */
        public Builder(Context context,
                       MalfunctionBean argMalfunctionBean) {
            super(context);
            mMalfunctionBean = argMalfunctionBean;
        }

        /**
         * Creates a fresh fragment whose only argument is the bean, which is the state
         * createPresenter later depends on.
         */
        @Override
        public MalfunctionLocalDetailFragment create() {
            MalfunctionLocalDetailFragment fragment = new MalfunctionLocalDetailFragment();
            Bundle args = new Bundle();
            args.putSerializable(ARG_MALFUNCTION_ID, mMalfunctionBean);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the parcel holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes exactly one serializable value; Builder(Parcel) must read the same single
            // value in the same order.
            dest.writeSerializable(this.mMalfunctionBean);
        }

        protected Builder(Parcel in) {
            this.mMalfunctionBean = (MalfunctionBean) in.readSerializable();
        }

        /**
         * Parcelable needs this static CREATOR to rebuild Builder instances and arrays from a
         * Parcel.
         */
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

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.malfunction_fragment_malfunction_detail1, container, false);
    }

    @Override
    public MalfunctionLocalDetailPresenter createPresenter() {
        // Needs arguments set through Builder.create; on a fragment built any other way
        // getArguments() returns null and this line throws.
        MalfunctionBean arg = (MalfunctionBean) getArguments().getSerializable(ARG_MALFUNCTION_ID);
        return new MalfunctionLocalDetailPresenter(arg);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the superclass has handled the new view, so getView() inside uiAction returns
        // the inflated layout.
        uiAction();
    }

    /**
     * Order matters: findViews fills the view fields, initUI uses them, and only then may the
     * presenter be asked to render into them.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateMalfunctionDetail();
    }

    // ui start

    private void findViews(View v) {
        // Looks up every view the show*Ui methods later write to; a call into those methods before
        // this runs would hit null fields.
        mCheckInfoLl = (LinearLayout) v.findViewById(R.id.CheckInfoLl_malfunction_fragment_detail);
        mStatus1Ll = (LinearLayout) v.findViewById(R.id.Status1Ll_malfunction_fragment_detail);
        mStatus1Tv = (TextView) v.findViewById(R.id.Status1Tv_malfunction_fragment_detail);
        mCheckTimeLl = (LinearLayout) v.findViewById(R.id.CheckTimeLl_malfunction_fragment_detail);
        mCheckTimeTv = (TextView) v.findViewById(R.id.CheckTimeTv_malfunction_fragment_detail);
        mCheckDetailsLl = (LinearLayout) v.findViewById(R.id.CheckDetailsLl_malfunction_fragment_detail);
        mCheckDetailsTv = (TextView) v.findViewById(R.id.CheckDetailsTv_malfunction_fragment_detail);
        mCheckMalItemRv = (RecyclerView) v.findViewById(R.id.CheckMalItemRv_malfunction_fragment_detail);

        mStatusLl = (LinearLayout) v.findViewById(R.id.StatusLl_malfunction_fragment_detail);
        mStatusTv = (TextView) v.findViewById(R.id.StatusTv_malfunction_fragment_detail);

        mNoLl = (LinearLayout) v.findViewById(R.id.NoLl_malfunction_fragment_detail);
        mNoTv = (TextView) v.findViewById(R.id.MalfunctionNoTv_malfunction_fragment_detail);

        mAddTimeLl = (LinearLayout) v.findViewById(R.id.AddTimeLl_malfunction_fragment_detail);
        mAddTimeTv = (TextView) v.findViewById(R.id.AddTimeTv_malfunction_fragment_detail);

        mReceivedByLl = (LinearLayout) v.findViewById(R.id.ReceivedByLl_malfunction_fragment_detail);
        mReceivedByTv = (TextView) v.findViewById(R.id.ReceivedByTv_malfunction_fragment_detail);

        mCompletedByLl = (LinearLayout) v.findViewById(R.id.CompletedByLl_malfunction_fragment_detail);
        mCompletedByTv = (TextView) v.findViewById(R.id.CompletedByTv_malfunction_fragment_detail);

        mRemarkLl = (LinearLayout) v.findViewById(R.id.RemarkLl_malfunction_fragment_detail);
        mRemarkTv = (TextView) v.findViewById(R.id.RemarkTv_malfunction_fragment_detail);


        // The class-one fields are bound to the Location ids and the class-two fields to the Type
        // ids of the layout.
        mClass1Ll = (LinearLayout) v.findViewById(R.id.LocationLl_malfunction_fragment_detail);
        mClass1NameTv = (TextView) v.findViewById(R.id.LocationNameTv_malfunction_fragment_detail);
        mClass1ContentTv = (TextView) v.findViewById(R.id.LocationContentTv_malfunction_fragment_detail);

        mClass2Ll = (LinearLayout) v.findViewById(R.id.TypeLl_malfunction_fragment_detail);
        mClass2NameTv = (TextView) v.findViewById(R.id.TypeNameTv_malfunction_fragment_detail);
        mClass2ContentTv = (TextView) v.findViewById(R.id.TypeContentTv_malfunction_fragment_detail);

        mClass3Ll = (LinearLayout) v.findViewById(R.id.class3Ll_malfunction_fragment_detail);
        mClass3NameTv = (TextView) v.findViewById(R.id.class3NameTv_malfunction_fragment_detail);
        mClass3ContentTv = (TextView) v.findViewById(R.id.class3ContentTv_malfunction_fragment_detail);

        mContactNameLl = (LinearLayout) v.findViewById(R.id.ContactNameLl_malfunction_fragment_detail);
        mContactNameTv = (TextView) v.findViewById(R.id.ContactNameTv_malfunction_fragment_detail);

        mContactNumberLl = (LinearLayout) v.findViewById(R.id.ContactNumberLl_malfunction_fragment_detail);
        mContactNumberTv = (TextView) v.findViewById(R.id.ContactNumberTv_malfunction_fragment_detail);

        mContactEmailLl = (LinearLayout) v.findViewById(R.id.ContactEmailLl_malfunction_fragment_detail);
        mContactEmailTv = (TextView) v.findViewById(R.id.ContactEmailAddressTv_malfunction_fragment_detail);

        mContactItemLl = (LinearLayout) v.findViewById(R.id.ContactItemLl_malfunction_fragment_detail);
        mContactItemTv = (TextView) v.findViewById(R.id.ContactItemTv_malfunction_fragment_detail);

        mMalItemRv = (RecyclerView) v.findViewById(R.id.malItemRv_malfunction_fragment_detail);
        mMalItemLl = (LinearLayout) v.findViewById(R.id.malItemLl_malfunction_fragment_detail);

        mViewAnimator = (ViewAnimator) v.findViewById(R.id.viewAnimator_malfunction_fragment_detail);
        mCheckBtn = (android.widget.Button) v.findViewById(R.id.checkBtn_malfunction_fragment_detail);
        mLocalBtnLl = (LinearLayout) v.findViewById(R.id.localBtnLl_malfunction_fragment_detail);
        mDeleteBtn = (android.widget.Button) v.findViewById(R.id.deleteBtn_malfunction_fragment_detail);
        mUploadBtn = (android.widget.Button) v.findViewById(R.id.uploadBtn_malfunction_fragment_detail);

        // Kept for ItemListAdapter.onCreateViewHolder; it is set here, before setOriginalView can
        // create any adapter.
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void initUI() {
        initViews(getView());
        setOnInteractListener();
    }

    private void initViews(View v) {
        // Both lists get a vertical LinearLayoutManager and have nested scrolling off, so they
        // scroll with the page rather than on their own.
        getToolBarManager().setTitle(R.string.malfunction_details_of_Item);
        mMalItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMalItemRv.setNestedScrollingEnabled(false);
        mCheckMalItemRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mCheckMalItemRv.setNestedScrollingEnabled(false);
    }

    private void setOnInteractListener() {
        // Opens the check editor for this record's id and subscribes to its activity result;
        // errors are only printed.
        mCheckBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                // The id is read when the button is clicked, from the bean the presenter holds at
                // that moment.
                final String malfunctionId = presenter.getMalfunctionBean().getMalfunctionId();
                showMalfunctionCheckEditorPage(getActivity(), MalfunctionLocalDetailFragment.this, malfunctionId
                ).subscribe(new Action1<rx_activity_result.Result<MalfunctionLocalDetailFragment>>() {
                    @Override
                    public void call(rx_activity_result.Result<MalfunctionLocalDetailFragment> result) {
                        // Only a non-null RESULT_OK reloads the detail, through the fragment
                        // instance the result object returns; a cancelled editor leaves the page
                        // unchanged.
                        if (result != null && result.resultCode() == Activity.RESULT_OK)
                            result.targetUI().presenter.updateMalfunctionDetail();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
            }
        });
        // Delete and upload are passed straight to the presenter; the debounced listener stops
        // quick repeated taps from firing twice.
        mDeleteBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                presenter.delete();
            }
        });
        mUploadBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                presenter.upload();
            }
        });

    }

    /**
     * Fills the original fields, then shows the check block only when status is 3; any other
     * status, for example 1, leaves it hidden.
     */
    @Override
    public void showMalfunctionDetailUi(MalfunctionBean malfunctionBean) {

        setOriginalView(malfunctionBean);
        boolean showCheckInfo = malfunctionBean.getStatus() == 3;
        // Hidden first on every call so that a block from an earlier render does not stay visible
        // after a refresh with another status.
        SysRes.setVisibleOrGone(mCheckInfoLl, false);
        if (showCheckInfo) setCheckInfoView(malfunctionBean);
        // Every render hides the check button and shows the local delete and upload row, then
        // selects child 0, the content view.
        SysRes.setVisibleOrGone(mCheckBtn, false);
        SysRes.setVisibleOrGone(mLocalBtnLl, true);
        mViewAnimator.setDisplayedChild(0);
    }

    private void setCheckInfoView(MalfunctionBean malfunctionBean) {
        // Names the bean's actual status for the staff role, and hides the original status row so
        // the page shows only one status line.
        setItemView(MalfunctionStateHelper.getRepairStateName(getActivity(), getAppStaffRole(), malfunctionBean.getStatus()), mStatus1Ll, mStatus1Tv);
        SysRes.setVisibleOrGone(mStatusLl, false);
        SysRes.setVisibleOrGone(mCheckInfoLl, true);
        // Done time is formatted as day/month/year with a 24-hour clock; an empty check detail
        // hides its row through setItemView.
        setItemView(new DateTime(malfunctionBean.getDoneTime()).toString("dd/MM/yyyy HH:mm"), mCheckTimeLl, mCheckTimeTv);
        setItemView(malfunctionBean.getCheckDetails(), mCheckDetailsLl, mCheckDetailsTv);
    }

    private void setOriginalView(MalfunctionBean bean) {
        // The status row always names the tenant-submitted state, whatever status the bean itself
        // carries; setCheckInfoView may hide it later.
        setItemView(MalfunctionStateHelper.getRepairStateName(getActivity(), getAppStaffRole(), MalfunctionStateBean.STATE_Tenant_Submitted.getMalfunctionStateId()), mStatusLl, mStatusTv);
        setItemView(bean.getMalfunctionNo(), mNoLl, mNoTv);
        setItemView(new DateTime(bean.getAddTime()).toString("dd/MM/yyyy HH:mm"), mAddTimeLl, mAddTimeTv);
        // The received-by and completed-by rows are always hidden on this page.
        SysRes.setVisibleOrGone(mReceivedByLl, false);
        SysRes.setVisibleOrGone(mCompletedByLl, false);
        setItemView(bean.getRemark(), mRemarkLl, mRemarkTv);
        // The label is set even when the content is empty; in that case setItemView hides the
        // whole row, label included.
        mClass1NameTv.setText(bean.getMalfunctionClassOneName() + "：");
        setItemView(bean.getMalfunctionClassOneContent(), mClass1Ll, mClass1ContentTv);
        mClass2NameTv.setText(bean.getMalfunctionClassTwoName() + "：");
        setItemView(bean.getMalfunctionClassTwoContent(), mClass2Ll, mClass2ContentTv);

        mClass3NameTv.setText(bean.getMalfunctionClassThreeName() + "：");
        setItemView(bean.getMalfunctionClassThreeContent(), mClass3Ll, mClass3ContentTv);

        // The bean chooses one of the two localized salutations; the joined string always contains
        // a space, so setItemView always shows the contact-name row.
        String salutation = bean.chooseObj8ContactSalutation(getString(R.string.malfunction_sir), getString(R.string.malfunction_miss));
        setItemView(bean.getResidentCard() + " " + salutation, mContactNameLl, mContactNameTv);
        setItemView(bean.getContactNumber(), mContactNumberLl, mContactNumberTv);
        setItemView(bean.getContactEmailAddress(), mContactEmailLl, mContactEmailTv);
        // Filled from the same remark value as the remark row, so both rows appear or hide
        // together.
        setItemView(bean.getRemark(), mContactItemLl, mContactItemTv);
        // The item section is hidden when the presenter reports zero items.
        final boolean malItemVisible = presenter.getMalItemListSize() != 0;
        SysRes.setVisibleOrGone(mMalItemLl, malItemVisible);
        // Because the adapter reads the presenter on each bind, notifying an existing adapter is
        // enough to show new data after a reload.
        if (mMalItemRv.getAdapter() == null || mItemListAdapter == null) {
            mItemListAdapter = new ItemListAdapter();
            mMalItemRv.setAdapter(mItemListAdapter);
        } else {
            mItemListAdapter.notifyDataSetChanged();
        }
        // Same create-or-notify step for the check section's list.
        if (mCheckMalItemRv.getAdapter() == null || mCheckItemListAdapter == null) {
            mCheckItemListAdapter = new ItemListAdapter();
            mCheckMalItemRv.setAdapter(mCheckItemListAdapter);
        } else {
            mCheckItemListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A null or empty value hides the row and leaves the old text in place; any other value, such
     * as "A12", shows the row with that text.
     */
    private void setItemView(String info, LinearLayout ll, TextView tv) {

        final boolean empty = TextUtils.isEmpty(info);
        SysRes.setVisibleOrGone(ll, !empty);
        if (!empty) {
            tv.setText(info);
        }
    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
        // ViewAnimator children: 0 holds the content, 1 the loading view, and 2 is shared by the
        // empty and failure states.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailMalfunctionDetailUi() {
        // Failure shows the same child as the empty state.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void closePageAndReturnData() {
        // The result is set before leaving the page so that the caller receives RESULT_OK.
        getActivity().setResult(Activity.RESULT_OK);
        getContainerView().pageBack();
    }

    // ui end

    private void initArgs() {
    }

    private void reqDatas() {
    }


    /**
     * View fields are package-private and assigned only in findViews; they stay null until
     * onViewCreated has run.
     */
    LinearLayout mCheckInfoLl;
    LinearLayout mStatus1Ll;
    TextView mStatus1Tv;
    LinearLayout mCheckTimeLl;
    TextView mCheckTimeTv;
    LinearLayout mCheckDetailsLl;
    TextView mCheckDetailsTv;
    RecyclerView mCheckMalItemRv;

    LinearLayout mLocalBtnLl;
    android.widget.Button mDeleteBtn;
    android.widget.Button mUploadBtn;


    ViewAnimator mViewAnimator;
    android.widget.Button mCheckBtn;

    LinearLayout mStatusLl;
    TextView mStatusTv;
    LinearLayout mNoLl;
    TextView mNoTv;
    LinearLayout mAddTimeLl;
    TextView mAddTimeTv;
    LinearLayout mReceivedByLl;
    TextView mReceivedByTv;
    LinearLayout mCompletedByLl;
    TextView mCompletedByTv;
    LinearLayout mRemarkLl;
    TextView mRemarkTv;
    LinearLayout mClass1Ll;
    TextView mClass1NameTv;
    TextView mClass1ContentTv;
    LinearLayout mClass2Ll;
    TextView mClass2NameTv;
    TextView mClass2ContentTv;
    LinearLayout mClass3Ll;
    TextView mClass3NameTv;
    TextView mClass3ContentTv;
    LinearLayout mContactNameLl;
    TextView mContactNameTv;
    LinearLayout mContactNumberLl;
    TextView mContactNumberTv;
    LinearLayout mContactEmailLl;
    TextView mContactEmailTv;
    LinearLayout mContactItemLl;
    TextView mContactItemTv;

    RecyclerView mMalItemRv;
    LinearLayout mMalItemLl;

    /**
     * Holds the thumbnail and text of one item row; the image view is reached only from the
     * enclosing adapter.
     */
    public static class MalItemViewHolder extends RecyclerView.ViewHolder {

        public TextView mContentTv;
        private ImageView mIv;

        MalItemViewHolder(View v) {
            super(v);
            mIv = (ImageView) v.findViewById(R.id.Iv_malfunction_item_malitem);
            mContentTv = (TextView) v.findViewById(R.id.contentTv_malfunction_item_malitem);
        }

        /**
         * Inflates the row with attachToRoot false, as RecyclerView adds the row to the parent
         * itself.
         */
        static RecyclerView.ViewHolder newInstance(LayoutInflater inflater, ViewGroup parent) {
            View v = inflater.inflate(R.layout.malfunction_item_malitem, parent, false);
            return new MalItemViewHolder(v);
        }
    }

    /**
     * Keeps no list of its own; count and contents come from the presenter on each call, so a data
     * change only needs a notify.
     */
    private class ItemListAdapter extends RecyclerView.Adapter {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return MalItemViewHolder.newInstance(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // A null item returns early and leaves the holder's views unchanged.
            final MalfunctionBean.MalItemBean malItem = presenter.getMalItem8position(position);
            if (malItem == null) return;
            final MalItemViewHolder malItemHolder = (MalItemViewHolder) holder;
            final String content = malItem.getContentStr();
            malItemHolder.mContentTv.setText(content);
            final String imgUrl = malItem.getLocalImageUrl();
            // Loads the item's local image with all caching off and rounds its corners by 10
            // pixels.
            new ImageBuilder()
                    .disableAllCache()
                    .setCornerRadiusPixels(10)
                    .display(malItemHolder.mIv, imgUrl);
            View.OnClickListener l = new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View view) {
                    showMethodPathInLogCat();
                    // Reads the position at click time rather than the bound one, so that a click
                    // still opens the right item after the list has changed.
                    int position = malItemHolder.getAdapterPosition();
                    final MalfunctionBean.MalItemBean item = presenter.getMalItem8position(position);
                    new MalItemDetailFragment.Builder(getActivity(), item).display();
                }
            };
            // The thumbnail and the whole row share one listener, so either opens the item detail
            // page.
            malItemHolder.mIv.setOnClickListener(l);
            holder.itemView.setOnClickListener(l);
        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, the same source getMalItem8position indexes
            // into.
            return presenter.getMalItemListSize();
        }
    }
}
