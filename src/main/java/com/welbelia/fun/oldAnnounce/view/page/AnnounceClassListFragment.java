/*
 * Shows the announcement categories as a list, each row with its category name and notice count,
 * and opens the item list for a category that has notices. On attach it sets up a tracking
 * presenter, which logs a category-home enter event, and a QR code presenter that gets this
 * fragment as its view; the class-list presenter itself comes from createPresenter. After the view
 * is created, uiAction finds and sets up the views and asks the presenter for the list. The
 * presenter's callbacks switch a ViewAnimator between the list (child 0), loading (1) and empty or
 * failure (2). The adapter reads rows and counts from the presenter, not from the list passed to
 * the callback, so the presenter holds the data the list shows.
 */
package com.welbelia.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.presenter.AnnounceQrCodePresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.AnnounceModule.view.inter.AnnounceQrCodeView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.oldAnnounce.R;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.welbelia.utils.widget.recyclerView.DividerItemDecoration;

import java.util.ArrayList;

import skin.support.content.res.SkinCompatResources;

/**
 * Acts as both the class-list view and the QR code view, so two presenters call back into this one
 * fragment and share its toolbar.
 */
public class AnnounceClassListFragment extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter>
        implements AnnounceClassListView<UserInterface>, AnnounceQrCodeView<UserInterface> {

    /**
     * Tag returned by the Builder's getPageTag to identify this page.
     */
    public static final String PAGE_TAG = AnnounceClassListFragment.class.getSimpleName();

    /**
     * These views carry no binding annotations; findView fills them in onViewCreated, so they are
     * null before the view exists.
     */
    RecyclerView mEstateInfoClassList;
    LinearLayout mEmptyLinearLayout;
    ViewAnimator mViewAnimator;

/**
 * Created in onAttach and detached in onDetach, so onDetach relies on onAttach having run first.
 */
private EstateInfoGAPresenter mEstateInfoGAPresenter;

    @Override
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Runs before any presenter is set up; here it only calls initArgs.
        dataAction();

        // The tracker is bound to the estate code the module holds at attach time, and the enter
        // event below is sent through it on each attach.
        mEstateInfoGAPresenter=new EstateInfoGAPresenter(AnnounceMvpModule.getInstance().getEstateCode());
        mEstateInfoGAPresenter.attachView(this);

        mEstateInfoGAPresenter.sendEstateInfoTracker_EstateInfoCategoryHomeEnter();

       // No reference to this presenter is kept; it is only handed this fragment as its view, so
       // its results can arrive through showAnnounceQrCodeUi and the other QR code methods below.
       new  AnnounceQrCodePresenter().attachView(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mEstateInfoGAPresenter.detachView(false);
    }

// ================================================================================
// data action
// ================================================================================

    private void dataAction(){
        initArgs();
    }

// ================================================================================
// lifecycle
// ================================================================================

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The third argument is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.announce_fragment_class_list, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction reads the root through getView(), which only returns it once onCreateView has
        // returned, so the setup has to run here rather than in onCreateView.
        uiAction();
    }

// ================================================================================
// init & ui
// ================================================================================

    void uiAction(){
        // The views must be found and set up before the request, because the presenter's callbacks
        // use mViewAnimator and the RecyclerView straight away.
        initUI();

        // request class list data
        presenter.getAnnounceClassList();
    }

    private void initUI() {
        // 1. find view
        findView(getView());

        // 2. init views
        initViews();

        // 3. set interact listener
        setOnInteractListener();
    }

    private void findView(View view) {
        mEstateInfoClassList = (RecyclerView) view.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_class_list);
        mEmptyLinearLayout = (LinearLayout) view.findViewById(R.id.empty_ll_announce_fragment_class_list);
    }

    private void initViews() {
        if (getToolBarManager() != null) {
            // Module type 1 titles the page as estate info and any other type uses the owners'
            // corporation title; the same type check makes showAnnounceQrCodeUi skip the QR code
            // icon for type 1.
            getToolBarManager().init().setTitle(AnnounceMvpModule.getInstance().getType()==1?R.string.hkUtils_home_title_estate_info:R.string.Incorporated_Owners);
        }

        mEstateInfoClassList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEstateInfoClassList.addItemDecoration(new DividerItemDecoration(getActivity(),1));
    }

    private void setOnInteractListener() {
        // Tapping the empty or failure area sends the class-list request again, which is the only
        // retry path this page offers.
        mEmptyLinearLayout.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showMethodPathInLogCat();
                presenter.getAnnounceClassList();
            }
        });
    }

// ================================================================================
// implements interface
// ================================================================================

    @Override
    public void showPageLoadingUi() {
        // Child 1 is the loading view; it covers the list while a request is pending.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> announceClassListBeen) {
        // Child 0 shows the list. A fresh adapter is set on each successful load, and it reads
        // rows from the presenter, so the presenter must already hold the new list when this is
        // called.
        mViewAnimator.setDisplayedChild(0);

        AnnounceClassListAdapter mAnnounceClassListAdapter = new AnnounceClassListAdapter();
        mEstateInfoClassList.setAdapter(mAnnounceClassListAdapter);
    }

    /**
     * Empty and failed loads both show child 2, so both end on the same tap-to-retry area.
     */
    @Override
    public void showEmptyAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * Carries the adapter position of a clicked row to the handler built in onCreateViewHolder.
     */
    public interface ClassListClickListener {
        void onClick(int position);
    }

    public class AnnounceClassListAdapter extends RecyclerView.Adapter<AnnounceClassListAdapter.AnnounceClassListHolder> {
        @Override
        public AnnounceClassListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announce_item_class, parent, false);

            // The position is supplied at click time, not when the holder is created, because one
            // holder is reused for many rows. Categories with no notices are not opened: a count
            // of 0 does nothing, while a count of 3 opens AnnounceItemListFragment with that
            // category's name and id.
            ClassListClickListener listener = new ClassListClickListener() {
                @Override
                public void onClick(int position) {
                    AnnounceClassListBean announceClassBean = presenter.getAnnounceClassBean(position);

                    if(announceClassBean.getNoticeCounts()>0)
                        new AnnounceItemListFragment.Builder(getActivity(),announceClassBean.getNoticeClassName(), announceClassBean.getNoticeClassId()).display();
                }
            };

            return new AnnounceClassListHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(AnnounceClassListHolder holder, int position) {
            AnnounceClassListBean announceClassBean = presenter.getAnnounceClassBean(position);
            holder.bindTo(position, announceClassBean);
        }

        @Override
        public int getItemCount() {
            // The row count comes from the presenter, the same source getAnnounceClassBean indexes
            // into.
            return presenter.getAnnounceClassListCount();
        }


        /**
         * Declared as an inner class, not static, so that bindTo can reach the fragment's
         * getContext and getActivity.
         */
        public class AnnounceClassListHolder extends RecyclerView.ViewHolder {
            TextView mEstateClassName;
            TextView mEstateCount;
            ImageView lCountBg;

            public AnnounceClassListHolder(View itemView, ClassListClickListener listener) {
                super(itemView);

                mEstateClassName = (TextView) itemView.findViewById(R.id.announceClassNameTv_favourite_item_class_list);
                mEstateCount = (TextView) itemView.findViewById(R.id.announceCountTv_favourite_item_class_list);
                lCountBg = (ImageView) itemView.findViewById(R.id.lCountBg);

                bindListener(itemView, listener);
            }

            public void bindTo(int position, AnnounceClassListBean bean) {
                mEstateClassName.setText(bean.getNoticeClassName());
                // The count is shown as plain digits; for example, a count of 12 becomes the text
                // "12".
                long count = bean.getNoticeCounts();
                String countStr = count + "";
                mEstateCount.setText(countStr);

                // A non-zero count gets the default box tinted with the current skin's accent
                // colour, and zero gets the gray box tinted gray, so categories that can be opened
                // stand out.
                if(count>0) {
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.announce_shape_default_box_bg);
                    DrawableCompat.setTint(drawable, SkinCompatResources.getColor(getContext(), R.color.colorAccent));
                    lCountBg.setBackground(drawable);

                }else {
                    Drawable drawable = getContext().getResources().getDrawable(R.drawable.announce_shape_gray_box_bg);
                    DrawableCompat.setTint(drawable, Color.GRAY);
                    lCountBg.setBackground(drawable);

                }

                // Even positions use the platform white resource and odd positions use the app's
                // own white resource.
                int colorRes = position % 2 == 0 ? android.R.color.white : R.color.white;
                itemView.setBackgroundColor(getActivity().getResources().getColor(colorRes));
            }

            private void bindListener(View itemView, final ClassListClickListener listener) {
                itemView.setOnClickListener(new OnDebouncedClickListener() {
                    @Override
                    public void onDebouncedClick(View v) {
                        showMethodPathInLogCat();
                        // getAdapterPosition gives the row's current position at click time, which
                        // can differ from the position last passed to bindTo.
                        listener.onClick(getAdapterPosition());
                    }
                });
            }
        }
    }
    /**
     * Type 1 pages skip the QR code toolbar handling entirely. Otherwise an empty list hides the
     * icon, and a non-empty list shows it and binds a click that opens the QR code page with that
     * same list. The list is final so that the click listener can keep hold of it.
     */
    @Override
    public void showAnnounceQrCodeUi(final ArrayList<AnnounceClassListBean> announceClassListBeen) {
        if(AnnounceMvpModule.getInstance().getType()==1)
            return;

        if(announceClassListBeen.size()==0)
            getToolBarManager().showQrCodeIv(false);
        else {
            getToolBarManager().showQrCodeIv(true);
            getToolBarManager().clickQrCodeIv(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    getContainerView().showAnnounceQrCodePage(getActivity(),announceClassListBeen);
                }
            });
        }
    }

    /**
     * A missing or failed QR code result hides the toolbar icon. Unlike showAnnounceQrCodeUi,
     * these two methods make no type check.
     */
    @Override
    public void showEmptyAnnounceQrCodeUi() {
        getToolBarManager().showQrCodeIv(false);
    }

    @Override
    public void showFailAnnounceQrCodeUi() {
        getToolBarManager().showQrCodeIv(false);
    }

// ================================================================================
// customer method
// ================================================================================

    private void initArgs() {
    }

// ================================================================================
// builder
// ================================================================================

    public static class Builder extends AnnounceFragmentBuilder<AnnounceClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        /**
         * The fragment gets an empty argument bundle, because this page reads nothing from its
         * arguments.
         */
        @Override
        public AnnounceClassListFragment create() {

            AnnounceClassListFragment fragment = new AnnounceClassListFragment();

            Bundle bundle = new Bundle();

            fragment.setArguments(bundle);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
