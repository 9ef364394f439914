/*
 * Builds a tabbed pager in code, with one tab for each page the access module enables, in a fixed
 * order: door, club, storage, mailbox, lift. initPages records a title and a builder for each
 * enabled page. The pager adapter then asks a builder to create its fragment only when that
 * position is needed, inside the child fragment manager. The nested Builder holds no state, so its
 * parcel form is empty.
 */
package com.welbelia.accessImpl_acx.accessCredentials.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragment;
import com.welbelia.accessImpl_acx.accessCredentials.view.base.AccessCredentialsBaseFragmentBuilder;
import com.welbelia.access_acx.R;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.bluelift.PageType;
import com.welbelia.utils.fragment.FragmentBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 门禁首页：按后台的通行设置（{@link AccessModule#setShowPageListStr}）以分页显示开门、会所、储物、信箱及电梯页
 */
public class AccessCredentialsViewPagerFragment extends AccessCredentialsBaseFragment {
    public static final String PAGE_TAG = AccessCredentialsViewPagerFragment.class.getSimpleName();

    /**
     * Parallel to mPageBuilders: index i holds the tab title of builder i, and addPage keeps the
     * two lists in step.
     */
    private final List<String> mTitles = new ArrayList<>();
    private final List<FragmentBuilder<? extends Fragment>> mPageBuilders = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        ViewPager viewPager = new ViewPager(context);
        // A pager with a fragment adapter needs a view id to hold its pages; a generated id avoids
        // clashes with other views.
        viewPager.setId(View.generateViewId());
        PagerTabStrip tabStrip = new PagerTabStrip(context);
        // PagerTabStrip acts as a pager decor, drawn at the top above the pages, not counted as a
        // page.
        ViewPager.LayoutParams tabParams = new ViewPager.LayoutParams();
        tabParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        tabParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        tabParams.gravity = android.view.Gravity.TOP;
        viewPager.addView(tabStrip, tabParams);
        return viewPager;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolBarManager().setTitle(R.string.accessarea_access);
        // Runs before the adapter is set, so getCount sees the final list.
        initPages();
        ViewPager viewPager = (ViewPager) view;
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Creates a new fragment each time the adapter needs one;
                // FragmentStatePagerAdapter keeps the saved state of pages it dropped and restores
                // it.
                return mPageBuilders.get(position).create();
            }

            @Override
            public int getCount() {
                return mPageBuilders.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
    }

    private void initPages() {
        // The lists outlive the view, so clearing them first keeps a second view creation, such as
        // a return from the back stack, from doubling the tabs.
        mTitles.clear();
        mPageBuilders.clear();
        Context context = getContext();
        AccessModule module = AccessModule.getInstance();
        // A tab appears if either its list variant or its QR-code variant is enabled; enabling
        // only the door QR code still adds the door tab.
        if (module.isShowCacheDoorPage() || module.isShowCacheDoorQRCodePage()) {
            addPage(getString(R.string.access_page_door), new AccessCredentialsDoorAccessPlusFragment.Builder(context, false, PageType.OPEN_THE_DOOL_PAGE).setHardwareTypeList4DoorAccess());
        }
        if (module.isShowRequestDataInstantlyPage() || module.isShowRequestDataInstantlyQRCodePage()) {
            addPage(getString(R.string.access_page_club), new AccessCredentialsDoorAccessPlusFragment.Builder(context, true, PageType.CLUB_PAGE).setHardwareTypeList4Club());
        }
        if (module.isShowCacheLockerPage() || module.isShowCacheLockerQRCodePage()) {
            addPage(getString(R.string.access_page_storage), new AccessCredentialsDoorAccessPlusFragment.Builder(context, false, true, PageType.STORAGE_PAGE).setHardwareTypeList4Locker());
        }
        if (module.isShowMailboxPage()) {
            addPage(getString(R.string.access_page_mailbox), new AccessCredentialsMailboxFragment.Builder(context, false).setHardwareTypeList4Mailbox());
        }
        if (module.isShowLiftPage()) {
            addPage(getString(R.string.access_page_lift), new AccessCredentialsLiftAccessFragment.Builder(context));
        }
    }

    private void addPage(String title, FragmentBuilder<? extends Fragment> builder) {
        mTitles.add(title);
        mPageBuilders.add(builder);
    }

    public static class Builder extends AccessCredentialsBaseFragmentBuilder<AccessCredentialsViewPagerFragment>
            implements Parcelable {

        /**
         * Lets the builder travel in a Bundle or Intent and be rebuilt through the Parcel
         * constructor.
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

        public Builder(Context context) {
            super(context);
        }

        /**
         * Reads nothing, matching the empty writeToParcel; a builder rebuilt this way gets no
         * context from its constructor.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public AccessCredentialsViewPagerFragment create() {
            AccessCredentialsViewPagerFragment fragment = new AccessCredentialsViewPagerFragment();
            fragment.setArguments(new Bundle());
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
        }
    }
}
