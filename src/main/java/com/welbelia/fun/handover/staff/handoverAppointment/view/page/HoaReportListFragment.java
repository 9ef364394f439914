package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaReportListBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaReportListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaReportListView;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.resource.Toast;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

/**
 * Report list page. The ViewAnimator switches between its loading, list and failure children, and
 * a start and end date filter bounds the report range held by the presenter.
 */
public class HoaReportListFragment
    extends HoaBaseFragment<HoaReportListView, HoaReportListPresenter>
    implements HoaReportListView
{

    /**
     * Derived from the class's simple name, so renaming the class changes the tag the Builder
     * reports for navigation.
     */
    public static final String PAGE_TAG = HoaReportListFragment.class.getSimpleName();

    /**
     * Child indices used by the show methods are 0 for loading, 1 for the list and 2 for the
     * failure text.
     */
    ViewAnimator mViewAnimator;
    TextView mFailTv;
    TextView mEmptyTv;
    RecyclerView mListRv;

    Button mFilterOkBtn;

    TextView mFilterEndDate;
    TextView mFilterStartDate;

    /**
     * when the view will be destroyed
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    /**
     * Creates and returns the view hierarchy associated with the fragment.
     *
     * @param inflater           The LayoutInflater object that can be used to inflate any views in the fragment,
     * @param container          If non-null, this is the parent view that the fragment's UI should be attached to. The fragment
     *                           should not add
     *                           the view itself, but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given
     *                           here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.hoa_report_list_fragment, container, false);
    }

    /**
     * create Presenter
     *
     * @return BasePresenter
     */
    @Override
    public HoaReportListPresenter createPresenter()
    {
        return new HoaReportListPresenter();
    }

    /**
     * Called when a fragment is first attached to its context.
     *
     * @param activity activity
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // This runs at attach time, before onCreateView, so nothing called from here may touch
        // views.
        dataAction();
    }

    /**
     * data initialization
     */
    void dataAction()
    {
        initArgs();
    }

    /**
     * Called immediately after {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)} has returned, but before any saved
     * state has been restored in to the view.  This gives subclasses a chance to initialize themselves once they know their
     * view hierarchy has been completely created.  The fragment's view hierarchy is not however attached to its parent at
     * this point.
     *
     * @param view               The View returned by {@link #onCreateView(LayoutInflater, ViewGroup, Bundle)}.
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given
     *                           here.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        // The list is requested only after the views are bound, because the presenter's callbacks
        // switch mViewAnimator.
        presenter.getHoaReportList();
    }

    /**
     * ui initialization
     */
    void uiAction()
    {
        // getView() is non-null here because onCreateView has already returned the inflated
        // layout.
        findViews(getView());
        initUI();
    }

    /**
     * find views
     *
     * @param rootView rootView
     */
    private void findViews(View rootView)
    {
        mViewAnimator = (ViewAnimator) rootView.findViewById(R.id.viewAnimator_hoa_report_list);
        mFailTv = (TextView) rootView.findViewById(R.id.failTv_hoa_report_list);
        mEmptyTv = (TextView) rootView.findViewById(R.id.emptyTv_hoa_report_list);
        mListRv = (RecyclerView) rootView.findViewById(R.id.list_rv_hoa_report_list);

        mFilterOkBtn = (Button) rootView.findViewById(R.id.filter_ok_btn_hoa_report_list);

        mFilterEndDate = (TextView) rootView.findViewById(R.id.filter_end_date_hoa_report_list);
        mFilterStartDate = (TextView) rootView.findViewById(R.id.filter_start_date_hoa_report_list);
    }

    /**
     * initialize UI
     */
    private void initUI()
    {
        initViews();
        setOnInteractListener();
    }

    private void initViews()
    {
        // set custom page title
        mToolBarManager.setTitle(R.string.hoa_report_list_title_string);
    }

    /**
     * set  interactive listener
     */
    private void setOnInteractListener()
    {
        // The picker opens at the presenter's current start time. A picked date is only stored and
        // shown if it passes the check below.
        mFilterStartDate.setOnClickListener(new OnDebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view)
            {
                super.showMethodPathInLogCat();

                getContainerView()
                    .showDatePickerUiAction(presenter.getStartTime())
                    .subscribe(new rx.functions.Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime)
                        {

                            // The start of the range is pinned to midnight, so the whole first day
                            // is included.
                            dateTime = dateTime.withTimeAtStartOfDay();

                            // Only dates after today are rejected. Today at 00:00 is not after
                            // today's 23:59:59.059 and is accepted, while tomorrow at 00:00 is
                            // after it and is rejected.
                            if (dateTime.isAfter(DateTime.now().withTime(23, 59, 59, 59))) {
                                Toast.Short(getActivity(), R.string.hoa_report_list_select_date_can_not_later_than_today);
                                return;
                            }
                            presenter.setStartTimeStr(dateTime.toString());
                            mFilterStartDate.setText(Helper_Date.Date_Transform_SlashDate(dateTime.toString()));
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        // Picker errors are ignored, so the presenter and the label keep their
                        // previous values.
                        @Override
                        public void call(Throwable throwable)
                        {

                        }
                    });
            }
        });
        mFilterEndDate.setOnClickListener(new OnDebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view)
            {
                super.showMethodPathInLogCat();

                getContainerView()
                    .showDatePickerUiAction(presenter.getEndTime())
                    .subscribe(new rx.functions.Action1<DateTime>() {
                        @Override
                        public void call(DateTime dateTime)
                        {
                            // The end of the range is pushed to the last second of the picked day,
                            // so that whole day is included.
                            dateTime = dateTime.withTime(23, 59, 59, 999);

                            if (dateTime.isAfter(DateTime.now().withTime(23, 59, 59, 999))) {
                                Toast.Short(getActivity(), R.string.hoa_report_list_select_date_can_not_later_than_today);
                                return;
                            }
                            // Picking the start day itself as the end passes, because 23:59:59.999
                            // on day D is not before 00:00 on day D.
                            if (dateTime.isBefore(presenter.getStartTime())) {
                                Toast.Short(getActivity(), "結束時間不能早於開始時間");
                                return;
                            }

                            presenter.setEndTimeStr(dateTime.toString());

                            mFilterEndDate.setText(Helper_Date.Date_Transform_SlashDate(dateTime.toString()));
                        }
                    }, new rx.functions.Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable)
                        {

                        }
                    });
            }
        });

        // Tapping the empty or failure text reloads the list with the current filter.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                presenter.getHoaReportList();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                presenter.getHoaReportList();
            }
        });
        // Tapping the filter OK button reloads the list with the chosen range.
        mFilterOkBtn.setOnClickListener(new OnDebouncedClickListener() {

            @Override
            public void onDebouncedClick(View view)
            {
                presenter.getHoaReportList();
            }
        });

    }

    /**
     * Shows child 1.
     */
    @Override
    public void showHoaReportListUi()
    {
        mViewAnimator.setDisplayedChild(1);

    }

    @Override
    public void showSelectedHoaReportUiAction(HoaReportListBean hoaReportListBean)
    {

    }

    @Override
    public void showLoadingHoaReportListUi()
    {
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyHoaReportListUi()
    {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showFailHoaReportListUi()
    {
        // Child 2 is the failure text, which doubles as the retry button.
        mViewAnimator.setDisplayedChild(2);
    }

    /**
     * when adding arguments from others
     */
    private void initArgs()
    {

    }

    /**
     * Builder for this page. It carries no state, so the empty parcel methods below are enough for
     * it to survive being parcelled.
     */
    public static class Builder
        extends HoaFragmentBuilder<HoaReportListFragment>
        implements Parcelable
    {
        public Builder(Context context)
        {
            super(context);
        }

        /**
         * create fragment
         *
         * @return fragment
         */
        @Override
        public HoaReportListFragment create()
        {
            // The Bundle is left empty, and initArgs reads nothing from it.
            HoaReportListFragment reportListFragment = new HoaReportListFragment();
            Bundle args = new Bundle();

            reportListFragment.setArguments(args);
            return reportListFragment;
        }

        /**
         * get page  tag,useful when navigating to next page.
         *
         * @return pageTag
         */
        @Override
        public String getPageTag()
        {
            return HoaReportListFragment.PAGE_TAG;
        }

        @Override
        public int describeContents()
        {
            return 0;
        }

        /**
         * Nothing is written here, and Builder(Parcel) reads nothing, so the two must be changed
         * together if fields are added.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags)
        {

        }

        protected Builder(Parcel in)
        {
        }

        /**
         * @see Parcelable
         */
        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source)
            {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };
    }
}
