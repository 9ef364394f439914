/*
 * Hosts the club-house booking fragments. The first page comes from EXTRA_PAGE: the record list, a
 * facility's booking page, or by default the facility list. As the fragments' ChbContainerView it
 * provides navigation to them. A fragment registers itself through setCurrentFragment and gets the
 * first chance at each back press before pageBack runs. The last back-stack entry finishes the
 * activity. Detail and list pages requested by a fragment open as new instances of this activity
 * through RxActivityResult, so that fragment receives the result. The toolbar manager serves as
 * the fragments' title bar.
 */
package com.welbelia.fun.clubhousebooking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.welbelia.basic.pub.view.newbase.AppBaseActivity;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbContainerView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbTitleBarView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbToolBarManager;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ChbBookingFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ChbFacilityFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ChbRecordListFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ClubPointsBookingPayConfirmFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 会所预订：设施列表、预订记录，及一项设施的预订页
 */
public class ClubHouseBookingActivity extends AppBaseActivity implements ChbContainerView {
    private static final String EXTRA_PAGE = "EXTRA_PAGE";
    private static final String EXTRA_FacilityId = "EXTRA_FacilityId";
    private static final String PAGE_FACILITY = "Facility";
    private static final String PAGE_RECORD = "Record";
    private static final String PAGE_BOOKING = "Booking";
    /**
     * Source tag passed to the record-list builder to mark this activity as the caller.
     */
    private static final String ACTION_SOURCE = "ClubHouseBookingActivity";

    private ChbToolBarManager mToolBarManager;
    /**
     * A weak reference avoids keeping a removed fragment alive; it is null until a fragment
     * registers.
     */
    private WeakReference<ChbBaseFragment> mCurrentFragmentWeakRef;

    public static void startChbFacility(Context context) {
        start(context, PAGE_FACILITY, null);
    }

    public static void startRecordPage(Context context) {
        start(context, PAGE_RECORD, null);
    }

    public static void startFacilityBookingDetailPage(Context context, String facilityId) {
        start(context, PAGE_BOOKING, facilityId);
    }

    /**
     * Static helper with extra parameters, separate from Activity.getIntent(), and shared by start
     * and the RxActivityResult methods. facilityId is null for the non-booking pages.
     */
    private static Intent getIntent(Context context, String page, String facilityId) {
        Intent intent = new Intent(context, ClubHouseBookingActivity.class)
                .putExtra(EXTRA_PAGE, page).putExtra(EXTRA_FacilityId, facilityId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    private static void start(Context context, String page, String facilityId) {
        context.startActivity(getIntent(context, page, facilityId));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chb_activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_chb_activity_main);
        mToolBarManager = new ChbToolBarManager(this, toolbar);
        // The toolbar's back icon goes through onBackPressed, so the current fragment can
        // intercept it like the system back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Restored fragments come back with the fragment manager; displaying the first page again
        // would duplicate it.
        if (savedInstanceState != null) {
            return;
        }
        String page = getIntent().getStringExtra(EXTRA_PAGE);
        if (PAGE_RECORD.equals(page)) {
            new ChbRecordListFragment.Builder(this, true, ACTION_SOURCE).display();
        } else if (PAGE_BOOKING.equals(page)) {
            new ChbBookingFragment.Builder(this, getIntent().getStringExtra(EXTRA_FacilityId)).display();
        } else {
            new ChbFacilityFragment.Builder(this).display();
        }
    }

    @Override
    public void onBackPressed() {
        ChbBaseFragment fragment = mCurrentFragmentWeakRef == null ? null : mCurrentFragmentWeakRef.get();
        // A fragment that returns true has consumed the back press, so no page change happens.
        if (fragment != null && fragment.onBackPressed()) {
            return;
        }
        pageBack();
    }

    @Override
    public void pageBack() {
        // Popping the only entry would leave an empty screen, so the activity closes instead.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void goBackPage(int pageCount) {
        // The count is read once and the loop uses count - i as the entries left after i pops. For
        // count 3 and pageCount 5 this pops twice, then finishes at i = 2. pageCount 0 does
        // nothing.
        int count = getSupportFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < pageCount; i++) {
            if (count - i <= 1) {
                finish();
                return;
            }
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void exitChbModule() {
        finish();
    }

    @Override
    public void exitClubHouseModule() {
        finish();
    }

    @Override
    public void setCurrentFragment(ChbBaseFragment chbBaseFragment) {
        // Replaces the previous registration, so only the fragment that called last receives back
        // presses.
        mCurrentFragmentWeakRef = new WeakReference<>(chbBaseFragment);
    }

    @Override
    public ChbTitleBarView getChbToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void showRecordList(Context context) {
        new ChbRecordListFragment.Builder(this, true, ACTION_SOURCE).display();
    }

    @Override
    public Observable<Result<Fragment>> showPointPayDetailPage(Context context, Fragment currentFragment, String resultMessage,
                                                               ArrayList<String> orderNoList, ChbFacilityBean chbFacilityBean,
                                                               String price, String currentTime, String bookDate, String bookTime,
                                                               String createTime, ArrayList<AvailableBookSessionBean> bookSessions,
                                                               ArrayList<RecordListItem> recordListItems) {
        // The pay-confirm page is shown inside this activity, and the returned Observable
        // completes without emitting, so subscribers get no Result.
        new ClubPointsBookingPayConfirmFragment.Builder(this, resultMessage, orderNoList, chbFacilityBean, price, currentTime,
                bookDate, bookTime, createTime, bookSessions, recordListItems).display();
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showChbDetailPage(Context context, T currentFragment, String facilityId) {
        // Opens a new instance of this activity in booking mode for the facility; its result is
        // delivered to currentFragment.
        return RxActivityResult.on(currentFragment).startIntent(getIntent(context, PAGE_BOOKING, facilityId));
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showChbListPage(Context context, T currentFragment) {
        // Opens a new instance showing the facility list, with its result delivered to
        // currentFragment.
        return RxActivityResult.on(currentFragment).startIntent(getIntent(context, PAGE_FACILITY, null));
    }
}
