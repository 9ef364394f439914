/*
 * Runs the handover-appointment screen, where the user picks a date from a horizontal list and a
 * time slot from a vertical list, then starts a reservation. The presenter holds the dates, slots
 * and selection state; both adapters read everything through it by position, and it drives the
 * screen back through the HoaSelectionView callbacks. Two more presenters are created and attached
 * in onViewCreated and detached in onDestroyView. One loads document text that opens in a tip
 * page, and the other loads house-setting tips shown above the reservation button. Builder packs
 * the initial record and assignment date into the fragment's arguments, and is Parcelable so it
 * can be carried in a Parcel.
 */
package com.welbelia.fun.handover.creator.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.capri.fun.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.GetOtherInfoPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaHouseSettingPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.GetOtherInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaHouseSettingView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.utils.view.OnDebouncedClickListener;
import com.umeng.analytics.MobclickAgent;

import org.joda.time.DateTime;

import rx.functions.Action1;

import skin.support.content.res.SkinCompatResources;

/**
 * 预约交楼
 */
public class HoaSelectionFragment extends HoaBaseFragment<HoaSelectionView, HoaSelectionPresenter>
        implements HoaSelectionView, GetOtherInfoView, HoaHouseSettingView  {
    /**
     * Returned by Builder.getPageTag as the tag for this page.
     */
    public static final String PAGE_TAG = HoaSelectionFragment.class.getSimpleName();
    /**
     * Argument key under which Builder.create stores the initial appointment record.
     */
    public static final String ARG_HandoverAppointmentRecord4Init = "ARG_HandoverAppointmentRecord4Init";

    /**
     * Child 0 shows the date list content and child 1 the loading state, as set by
     * updateDateListUi and showLoadingUi.
     */
    ViewAnimator mViewAnimator;
    RecyclerView mDateRv;
    RecyclerView mSlotRv;
    /**
     * Slot area states by child index: 0 is the slot list, 1 is loading and 2 is empty.
     */
    ViewAnimator mSlotVa;
    TextView mReservationTipTv;
    Button mReservationBtn;
    LinearLayout mEmptyLl;
    LinearLayout mFailLl;
    LinearLayout mHoaDocLy;
    /**
     * The adapters are created lazily on the first data callback and cleared in onDestroyView, so
     * a recreated view gets fresh adapters bound to its new RecyclerViews.
     */
    private DateAdapter mDateAdapter;
    private SlotAdapter mSlotAdapter;
    /**
     * Set in uiAction and used by both adapters' onCreateViewHolder, so rows can only be inflated
     * after uiAction has run.
     */
    private LayoutInflater mLayoutInflater;
    private GetOtherInfoPresenter mGetOtherInfoPresenter;
    /**
     * Created in onViewCreated; its result arrives through showHouseSettingUi.
     */
    HoaHouseSettingPresenter mHoaHouseSettingPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hoa_creator_selection_fragment, container, false);
    }

    @Override
    public HoaSelectionPresenter createPresenter() {
        // The assignment date is read first, so it is on hand for the fallback below.
        String assignmentDate = getAssignmentDate();
        try {
            // A cached signed date for the current user takes priority. Its Joda toString form
            // (ISO 8601) becomes the presenter's start date.
            DateTime cacheDate = HoaDataManager.getSignedDateCache(getUser_2());
            if (cacheDate != null) {
                HoaSelectionPresenter hoaSelectionPresenter = new HoaSelectionPresenter(cacheDate.toString());
                return hoaSelectionPresenter;
            }
        } catch (UserNotLoginException e) {
            // not logged in: fall back to the assignment date
        }
        // Reached when the cache returns null or no user is logged in; the presenter then starts
        // from the assignment date.
        HoaSelectionPresenter presenter = new HoaSelectionPresenter(assignmentDate);
        return presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both presenters are only created in onViewCreated, so this cleanup relies on that method
        // having run for this view.
        mGetOtherInfoPresenter.detachView(false);
        mHoaHouseSettingPresenter.detachView(false);
        // Clearing the adapters makes the next updateDateListUi or showHoaSlotListUi build new
        // adapters, rather than only notifying ones attached to the destroyed RecyclerViews.
        mDateAdapter = null;
        mSlotAdapter = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs on attach, before any view exists, so nothing reached from here may touch view
        // fields.
        dataAction();
    }

    void dataAction(){
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // These presenters follow the view's lifetime: they are created here and detached in
        // onDestroyView.
        mGetOtherInfoPresenter = new GetOtherInfoPresenter();
        mGetOtherInfoPresenter.attachView(this);

        mHoaHouseSettingPresenter = new HoaHouseSettingPresenter();
        mHoaHouseSettingPresenter.attachView(this);

        // The user arrives asynchronously. The house setting is then requested with that user and
        // the current time as an ISO string, and the answer comes back through showHouseSettingUi.
        getHoaUser().subscribe(new Action1<HoaUserInterface>() {
            @Override
            public void call(HoaUserInterface hui) {
                DateTime time = DateTime.now();
                String timeStr = time.toString();
                mHoaHouseSettingPresenter.getHouseSetting(hui, timeStr);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });

        // The views must be found and the layout managers set before updateSelectionUI, because
        // its callbacks use mViewAnimator, mDateRv, mSlotVa and the adapters.
        uiAction();
        presenter.updateSelectionUI();
    }

    void uiAction() {
        mLayoutInflater = LayoutInflater.from(getActivity());

        // Not null here, because onViewCreated runs after onCreateView has returned the inflated
        // layout.
        View view = getView();
        findViews(view);
        initUI();
    }

    private void findViews(View view) {
        mHoaDocLy = (LinearLayout) view.findViewById(R.id.hoa_fragment_selection_hoa_doc_ly);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_hoa_fragment_selection);
        mDateRv = (RecyclerView) view.findViewById(R.id.date_rv_hoa_fragment_selection);
        mSlotRv = (RecyclerView) view.findViewById(R.id.slot_rv_hoa_fragment_selection);
        mSlotVa = (ViewAnimator) view.findViewById(R.id.mSlotTimeVa_hoa_fragment_selection);
        mReservationTipTv = (TextView) view.findViewById(R.id.ReservationTipTv_hoa_fragment_selection);
        mReservationBtn = (Button) view.findViewById(R.id.ReservationBtn_hoa_fragment_selection);
        mEmptyLl = (LinearLayout) view.findViewById(R.id.emptyLl_hoa_fragment_selection);
        mFailLl = (LinearLayout) view.findViewById(R.id.failLl_hoa_fragment_selection);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.home_handover_service);

        // Dates scroll horizontally and slots vertically. Both need a layout manager before
        // updateDateListUi casts the date list's manager to LinearLayoutManager.
        mDateRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mSlotRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setOnInteractListener() {
        // Debounced so that a quick double tap cannot start two reservations.
        mReservationBtn.setOnClickListener((new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.startReservation();
            }
        }));
        // One listener is shared by the fail and empty layouts, so tapping either one reloads the
        // selection UI as a retry.
        OnDebouncedClickListener listener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.updateSelectionUI();
            }
        };
        mFailLl.setOnClickListener(listener);
        mEmptyLl.setOnClickListener(listener);

        // Uses a 2000 ms debounce and passes id 4. When the data is loaded, showOtherInfoUi opens
        // it.
        mHoaDocLy.setOnClickListener(new OnDebouncedClickListener(2000) {
            @Override
            public void onDebouncedClick(View v) {
                mGetOtherInfoPresenter.getOtherInfo(4);
            }
        });

    }

    @Override
    public void updateDateListUi() {
        // Switches the top animator from loading back to content before filling the list.
        mViewAnimator.setDisplayedChild(0);

        // The first call only creates and sets the adapter. Later calls notify the adapter, then
        // after 200 ms scroll to the position the presenter picks, so the RecyclerView can lay out
        // the changed data before its visible range is read.
        if (mDateAdapter == null) {
            mDateAdapter = new DateAdapter();
            mDateRv.setAdapter(mDateAdapter);
        } else {
            mDateAdapter.notifyDataSetChanged();
            mDateRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager lm = (LinearLayoutManager) mDateRv.getLayoutManager();
                    // Both positions can be RecyclerView.NO_POSITION (-1) when no item is fully
                    // visible. The presenter receives them as they are and decides the scroll
                    // target.
                    int firstVisibleItemPosition = lm.findFirstCompletelyVisibleItemPosition();
                    int lastVisibleItemPosition = lm.findLastCompletelyVisibleItemPosition();

                    int toScroll = presenter.getDatePosition2Scroll(firstVisibleItemPosition, lastVisibleItemPosition);
                    mDateRv.smoothScrollToPosition(toScroll);
                }
            }, 200);
        }
    }

    @Override
    public void showLoadingHoaSlotListUi() {
        // Shows the loading child while slots for the chosen date are fetched.
        mSlotVa.setDisplayedChild(1);
    }

    @Override
    public void showHoaSlotListUi() {
        // Brings the list child forward before binding, mirroring the lazy adapter setup in
        // updateDateListUi without the scroll step.
        mSlotVa.setDisplayedChild(0);
        if (mSlotAdapter == null) {
            mSlotAdapter = new SlotAdapter();
            mSlotRv.setAdapter(mSlotAdapter);
        } else {
            mSlotAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showEmptyHoaSlotListUi() {
        mSlotVa.setDisplayedChild(2);
    }

    @Override
    public void go2commitOwnerInfoUi(HoaSlotBean slot) {
        // Opens the owner-information page with the chosen slot and the same assignment date this
        // fragment was given.
        String assignmentDate = getAssignmentDate();
        new HoaOwnerInformationFragment.Builder(getActivity(), slot, assignmentDate).display();
    }

    @Override
    public void showLoadingUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showOtherInfoUi(int id) {
        // Reads the bean the presenter filled during its load, so this runs only after
        // getOtherInfo has succeeded.
        OtherInfoBean info = mGetOtherInfoPresenter.getOtherInfoBean();
        String title = getString(R.string.handover_Handover_Docs);
        new HoaTipFragment.Builder(getActivity(), title, info.getContent()).display();

    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name is passed to onPageStart here and to onPageEnd in onPause, so the
        // analytics start and end events pair up.
        MobclickAgent.onPageStart("预约交楼");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("预约交楼");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void showHouseSettingUi() {
        // Fills the tip text from the loaded house-setting bean, so it runs only after the
        // presenter holds a result.
        String handoverBookTips = mHoaHouseSettingPresenter.getHandoverHouseSettingBean().getHandoverBookTips();
        mReservationTipTv.setText(handoverBookTips);
    }

    private void initArgs() {
    }

    private void reqDatas() {
    }

    /**
     * Has no list of its own: the row count and each row's slot, state colors and selection all
     * come from the presenter by position.
     */
    private class SlotAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.hoa_creator_item_slot_v2, parent, false);
            return new SlotViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final SlotViewHolder holder1 = (SlotViewHolder) holder;

            final HoaSlotBean slot = presenter.getHoaSlot8Position(position);
            if (slot == null) return;
            // "%1$s" inserts the period's string value unchanged.
            String timePeriod = String.format("%1$s", slot.getStartEndTimePeriod());
            holder1.timeTv.setText(timePeriod);

            // Picks one of the three arguments according to the slot's state. These are color
            // strings for Color.parseColor, and the 8-digit form carries an alpha byte in front of
            // the RGB.
            String colorStr = presenter.getObj8SlotState(position, "#FFFFFF", "#666666", "#55666666");
            holder1.mSurplusPlacesTv.setTextColor(Color.parseColor(colorStr));

            boolean canBook = slot.isCanBook();
            if(canBook){
                holder1.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_available);
            }else{
                holder1.mSurplusPlacesTv.setText(R.string.hoa_select_hoa_date_time_slot_unavailable);
            }

            holder1.timeTv.setTextColor(Color.parseColor(colorStr));
            holder1.mSurplusPlacesTv.setTextColor(Color.parseColor(colorStr));


            // The same state selector, here choosing color resource ids. They are resolved through
            // SkinCompatResources so that the active skin can override them.
            int color = presenter.getObj8SlotState(position,
                        R.color.colorAccent,
                        R.color.color_whiteF,
                        R.color.color_whiteF
                    );
            int color1 = SkinCompatResources.getColor(getContext(), color);
            holder1.itemView.setBackgroundColor(color1);

            // The key marker is made INVISIBLE rather than GONE, so it keeps its space and the row
            // layout does not shift when selection changes.
            boolean currentSlotPositionSelected = presenter.isCurrentSlotPositionSelected(position);
            if (currentSlotPositionSelected) {
                holder1.mKeyTv.setVisibility(View.VISIBLE);
            } else {
                holder1.mKeyTv.setVisibility(View.INVISIBLE);
            }

            holder1.itemView.setOnClickListener(new OnDebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read when the click happens, not when the row is bound, so a
                    // row that has since moved still reports its current index. The value is
                    // passed to the presenter unchecked.
                    int p = holder.getAdapterPosition();
                    presenter.selectSlot(p);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getSlotItemCount();
        }

        private class SlotViewHolder extends RecyclerView.ViewHolder {
            private TextView timeTv;
            private TextView mSurplusPlacesTv;
            private TextView mKeyTv;

            public SlotViewHolder(View itemView) {
                super(itemView);
                timeTv = (TextView) itemView.findViewById(R.id.timeTv_hoa_item_slot);
                mSurplusPlacesTv = (TextView) itemView.findViewById(R.id.SurplusPlacesTv_hoa_item_slot);
                mKeyTv = (TextView) itemView.findViewById(R.id.keyTv_hoa_item_slot);
            }
        }
    }

    /**
     * Binds each date row from the presenter, in the same position-based way as SlotAdapter.
     */
    private class DateAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.hoa_creator_item_date_v2, parent, false);
            return new DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final DateViewHolder holder1 = (DateViewHolder) holder;

            HoaDate date = presenter.getHoaDates8position(position);

            // Three-way state selector: the accent color for one state and white for the other
            // two, applied to the bottom bar under the date.
            int mSelectedItemBottomBgColor = presenter.getObj8DataState(
                    position,
                    R.color.colorAccent,
                    R.color.color_whiteF,
                    R.color.color_whiteF
            );
            int mSelectedItemBottomBgColor1 = SkinCompatResources.getColor(getContext(), mSelectedItemBottomBgColor);
            holder1.mSelectedItemBottomBg.setBackgroundColor(mSelectedItemBottomBgColor1);


                // Colors the date and weekday text alike, from the same three-way state.
                int mddWeekTvColor = presenter.getObj8DataState(
                        position,
                        R.color.colorAccent,
                        R.color.color_white6,
                        R.color.color_white6
                );
            int mddWeekTvColor1 = SkinCompatResources.getColor(getContext(), mddWeekTvColor);
            holder1.mWeekTv.setTextColor(mddWeekTvColor1);
            holder1.mDateTv.setTextColor(mddWeekTvColor1);

            DateTime dateTime = date.getHandoverHouseDateTime();
            // Shown as year-month-day using the pattern "yyyy-MM-dd".
            String ymd = dateTime.toString("yyyy-MM-dd");
            holder1.mDateTv.setText(ymd);

            // "EEE" gives the short weekday name in the locale from HoaModule's language mode. It
            // is then placed into the bracket format string resource.
            String weekDay = dateTime.toString("EEE", HoaModule.getInstance().getLanguageMode());
            String weekTime = String.format(getString(R.string.hoa_select_hoa_date_time_week_bracket), weekDay);
            holder1.mWeekTv.setText(weekTime);

            holder1.itemView.setOnClickListener(new OnDebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    int p = holder.getAdapterPosition();
                    presenter.selectDate(p);
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getDateItemCount();
        }

        private class DateViewHolder extends RecyclerView.ViewHolder {
            private TextView mDateTv;
            private TextView mWeekTv;
            private TextView mSelectedItemBottomBg;

            public DateViewHolder(View itemView) {
                super(itemView);
                mDateTv = (TextView) itemView.findViewById(R.id.dateTv_hoa_item_date);
                mWeekTv = (TextView) itemView.findViewById(R.id.weekTv_hoa_item_date);
                mSelectedItemBottomBg = (TextView) itemView.findViewById(R.id.select_bottom_bg_tv_hoa_item_date);
            }
        }
    }


    /**
     * This view has no parking-space UI, so the parking callbacks do nothing.
     */
    @Override
    public void showLoadingQueriesRemainingParkingSpacesUi() {

    }

    @Override
    public void showQueriesRemainingParkingSpacesUi(HandoverAppointmentServerInterface.QueriesRemainingParkingSpacesArg arg, Integer spare) {
    }

    @Override
    public void showSelectedHoaSlotUiAction(HoaSlotBean slot) {
    }

    /**
     * The fail, loading and empty states of the slot list, other info and house setting have no
     * handling here beyond the retry layouts wired above.
     */
    @Override
    public void showFailHoaSlotListUi() {

    }

    @Override
    public void showLoadingOtherInfoUi(int id) {

    }

    @Override
    public void showEmptyOtherInfoUi(int id) {
    }

    @Override
    public void showFailOtherInfoUi(int id) {

    }

    @Override
    public void showLoadingHouseSettingUi() {

    }

    @Override
    public void showEmptyHouseSettingUi() {
    }

    @Override
    public void showFailHouseSettingUi() {
    }

    /**
     * Carries the initial record and assignment date into the fragment. Because it is Parcelable,
     * the builder itself can be written to and rebuilt from a Parcel.
     */
    public static class Builder extends HoaFragmentBuilder<HoaSelectionFragment> implements Parcelable {
        private HandoverAppointmentRecord mHandoverAppointmentRecord4Init;
        private String mAssignmentDate;

        public Builder(Context context) {
            super(context);
        }

        public Builder(Context context, String msg) {
            super(context);
            this.mAssignmentDate = msg;
        }

        /**
         * Takes the assignment date from the record's signing date, so the record must not be null
         * here.
         */
        public Builder(HandoverAppointmentRecord mHandoverAppointmentRecord4Init) {
            this.mHandoverAppointmentRecord4Init = mHandoverAppointmentRecord4Init;
            mAssignmentDate = mHandoverAppointmentRecord4Init.getSigningDate();
        }

        @Override
        public HoaSelectionFragment create() {
            HoaSelectionFragment mHoaSelectionFragment = new HoaSelectionFragment();
            Bundle bundle = new Bundle();
            // Both values go in as Serializable; a String is Serializable, and the assignment date
            // uses the literal key "ARG_AssignmentDate".
            bundle.putSerializable(ARG_HandoverAppointmentRecord4Init, mHandoverAppointmentRecord4Init);
            bundle.putSerializable("ARG_AssignmentDate", mAssignmentDate);
            mHoaSelectionFragment.setArguments(bundle);
            return mHoaSelectionFragment;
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
            // Writes the record first and then the date. The Parcel constructor below reads them
            // in the same order, and both must change together.
            dest.writeSerializable(this.mHandoverAppointmentRecord4Init);
            dest.writeString(this.mAssignmentDate);
        }

        protected Builder(Parcel in) {
            this.mHandoverAppointmentRecord4Init = (HandoverAppointmentRecord) in.readSerializable();
            this.mAssignmentDate = in.readString();
        }

        /**
         * Android's Parcelable contract needs this static CREATOR to rebuild builders from a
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
