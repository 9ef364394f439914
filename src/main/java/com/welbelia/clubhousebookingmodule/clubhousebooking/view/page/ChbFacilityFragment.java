/*
 * Shows the clubhouse facility list and routes a tapped facility to the right detail page.
 * onAttach(Context) creates a tracking presenter and sends a home-enter event; onViewCreated sets
 * up the refresh colour, toolbar title, rule icon, layout manager and listeners, then asks the
 * presenter for the facilities. Presenter callbacks switch the ViewAnimator: child 0 is the list,
 * child 1 loading, and child 2 serves both empty and failed results, so tapping it or pulling to
 * refresh reloads. Facilities that need booking open through the container view; the rest open
 * ChbDetailFragment. Pressing back clears the presenter's cache.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ViewAnimator;

import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseFacilityPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.adapter.ClubHouseFacilityAdapter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseFacilityListView;
import com.welbelia.userDataTracker.presenter.ClubhouseGAPresenter;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChbFacilityFragment extends ChbBaseFragment<ClubHouseFacilityListView, ClubHouseFacilityPresenter> implements ClubHouseFacilityListView {
    public static final String PAGE_TAG = ChbFacilityFragment.class.getSimpleName();

    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLl;
    private PopupWindow mPopupWindow;
    /**
     * Created in onAttach(Context) and detached in onDetach, so it lives as long as the fragment
     * is attached, across view recreations.
     */
    private ClubhouseGAPresenter mClubhouseGAPresenter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    private void dataAction() {
        initArgs();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        String palEstateCode = ClubHouseMvpModule.getInstance().getEstate().getEstateCode();
        mClubhouseGAPresenter = new ClubhouseGAPresenter(palEstateCode);
        mClubhouseGAPresenter.attachView(this);
        // The enter event is sent once per attach, not on every resume.
        mClubhouseGAPresenter.sendClubhouseTracker_ClubhouseHomeEnter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //解绑View
        mClubhouseGAPresenter.detachView(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.chb_fragment_facility_list, container, false);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.club_house_booking_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_chb_fragment_facility_list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_chb_fragment_facility_list);
        mEmptyLl = (LinearLayout) view.findViewById(R.id.EmptyLl_chb_fragment_facility_list);
        return view;
    }

    @Override
    public ClubHouseFacilityPresenter createPresenter() {
        return new ClubHouseFacilityPresenter();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // uiAction needs the views bound by onCreateView, so it runs here rather than in onAttach.
        uiAction();
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟统计：界面启动
        MobclickAgent.onPageStart("CHB会所预定设施列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计：界面结束
        MobclickAgent.onPageEnd("CHB会所预定设施列表页");
        MobclickAgent.onPause(getActivity());
    }

    void uiAction() {
        initUI();

        // The first load is requested only after the listeners and layout manager are in place.
        presenter.GetClubHouseFacilities(getActivity());
    }

    private void initUI() {
        initViews();

        setOnInteractListener();
    }

    private void initViews() {

        // Colour of the pull-to-refresh spinner.
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);

        int screenWidth = getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）

        if (getToolBarManager() != null) {
            // The toolbar manager may be missing, so these calls are guarded; the detail page
            // hides this same icon, so it is shown again here.
            getToolBarManager().showBookingRuleImg(true);

            getToolBarManager().init()
                    .setTitle(R.string.chb_clubhouse_booking);

            getToolBarManager()
                    .showBookingRuleImg(true)
                    .clickBookingRuleImg(new OnDebouncedClickListener() {
                        @Override
                        public void onDebouncedClick(View v) {
                            super.showMethodPathInLogCat();

                            // The rule icon opens the booking rule page; clicks are debounced to
                            // avoid opening it twice.
                            new ChbRuleFragment.Builder(getActivity()).display();
                        }
                    });
        }

        // RecyclerView shows nothing without a layout manager, so it is set before any adapter
        // arrives.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.GetClubHouseFacilities(getActivity());
                // The spinner is stopped right after the request is made rather than when results
                // arrive; the ViewAnimator callbacks show progress instead.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // Tapping the empty layout retries the load; because empty and failed results share child
        // 2, this also serves as the retry after a failure.
        mEmptyLl.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();

                presenter.GetClubHouseFacilities(getActivity());
            }
        });
    }

    @Override
    public void showFacilityListUi(ArrayList<ChbFacilityBean> data) {
        // Child 0 holds the list.
        mViewAnimator.setDisplayedChild(0);
        // A new adapter is built for each result, replacing the old list entirely.
        final ClubHouseFacilityAdapter clubHouseFacilityAdapter = new ClubHouseFacilityAdapter(getActivity(), data, new ClubHouseFacilityAdapter.Listener() {
            @Override
            public void itemClick(ChbFacilityBean chbFacilityBean, int position) {

                // Facilities that need booking open through the container's detail page, which
                // takes the id as a string; others open the plain detail fragment.
                if (chbFacilityBean.isNeedBook()) {

                    String facilityId = String.valueOf(chbFacilityBean.getFacilityId());
                    showChbDetailPage(facilityId);
                } else {
                    // "Classlist" becomes the detail page's action source and is sent with its
                    // enter event.
                    new ChbDetailFragment.Builder(getActivity(), chbFacilityBean.getFacilityId(), "Classlist").display();
                }
            }
        });
        mRecyclerView.setAdapter(clubHouseFacilityAdapter);
    }

    private void showChbDetailPage(String facilityId) {
        getContainerView().showChbDetailPage(getActivity(), this, facilityId);
    }

    @Override
    public void showLoadingFacilityListUi() {
        // Child 1 holds the loading state.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyFacilityListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailFacilityListUi() {
        // Failure uses the same child as the empty state, so the user sees one layout for both.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public boolean onBackPressed() {
        //清除数据缓存
        presenter.clearCache();
        return super.onBackPressed();
    }

    /*
    * 传递数据
    * */
    private void initArgs() {

    }

    /**
     * Builds the page with an empty argument bundle; it is also Parcelable, but holds no state, so
     * its parcel write and read do nothing.
     */
    public static class Builder extends ChbFragmentBuilder<ChbFacilityFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public ChbFacilityFragment create() {
            ChbFacilityFragment fragment = new ChbFacilityFragment();

            Bundle args = new Bundle();
            // An empty bundle is still attached, so getArguments returns a bundle rather than
            // null.
            fragment.setArguments(args);

            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        protected Builder(Parcel in) {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        @Override
        public int describeContents() {
            // The parcel carries no file descriptors, so 0 is returned.
            return 0;
        }

        /**
         * Parcelable requires this static CREATOR; it rebuilds a Builder from the empty parcel.
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
