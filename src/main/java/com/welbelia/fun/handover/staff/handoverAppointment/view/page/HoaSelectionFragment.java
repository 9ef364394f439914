/*
 * Shows a horizontal list of handover dates above a vertical list of time slots, and a button that
 * starts a reservation. All list data, states, colours and selection logic come from the
 * presenters; this fragment only binds views and forwards clicks to presenter.selectDate,
 * selectSlot, startReservation and updateSelectionUI. The presenters call back through the
 * HoaSelectionView and HoaStateHandleView methods to switch the ViewAnimator children and refresh
 * the adapters. The call order is onAttach (empty data hooks), then onCreateView (view lookup),
 * then onViewCreated (listeners, layout managers, then the state check). The nested Builder
 * creates the fragment with an empty argument Bundle and supplies its page tag.
 */
package com.welbelia.fun.handover.staff.handoverAppointment.view.page;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.fun.handover.staff.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaSelectionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaStateHandlePresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaStateHandleView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import org.joda.time.DateTime;

public class HoaSelectionFragment extends HoaBaseFragment<HoaSelectionView,HoaSelectionPresenter > implements HoaSelectionView, HoaStateHandleView {

    /**
     * The simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = HoaSelectionFragment.class.getSimpleName();
    /**
     * Retry rows and the reservation button, looked up in onCreateView and given listeners in
     * setOnInteractListener.
     */
    LinearLayout mFailLl;
    LinearLayout mEmptyLl;
    Button mReservationBtn;

    /**
     * A second presenter for the handover state, separate from the base-class presenter. It is
     * created and attached anew in every onViewCreated.
     */
    private HoaStateHandlePresenter mHoaStateHandlePresenter;
    /**
     * Created lazily on the first list update and cleared in onDestroyView, so a recreated view
     * gets a new adapter set on its new RecyclerView.
     */
    private DateAdapter mDateAdapter;
    /**
     * Set in uiAction from the activity. Both adapters inflate their rows with it, so it must
     * exist before any adapter binds.
     */
    private LayoutInflater mLayoutInflater;
    private SlotAdapter mSlotAdapter;
    /**
     * Child 0 shows the date content and child 1 the loading state. For mSlotVa, child 0 is the
     * slot list, 1 is loading and 2 is empty.
     */
    ViewAnimator mViewAnimator;
    ViewAnimator mSlotVa;
    RecyclerView mSlotRv;
    RecyclerView mDateRv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are looked up here because uiAction, which runs from onViewCreated, uses them
        // right away.
        View view = inflater.inflate(R.layout.hoa_fragment_selection, container, false);
        mFailLl = (LinearLayout) view.findViewById(R.id.failLl_hoa_fragment_selection);
        mEmptyLl = (LinearLayout) view.findViewById(R.id.emptyLl_hoa_fragment_selection);
        mReservationBtn = (Button) view.findViewById(R.id.ReservationBtn_hoa_fragment_selection);
        mSlotVa = (ViewAnimator) view.findViewById(R.id.mSlotTimeVa_hoa_fragment_selection);
        mSlotRv = (RecyclerView) view.findViewById(R.id.slot_rv_hoa_fragment_selection);
        mDateRv = (RecyclerView) view.findViewById(R.id.date_rv_hoa_fragment_selection);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_hoa_fragment_selection);
        return view;
    }

    @Override
    public HoaSelectionPresenter createPresenter() {
        return new HoaSelectionPresenter("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without these resets, the null checks in updateDateListUi and showHoaSlotListUi would
        // only notify an adapter still bound to the destroyed RecyclerView, and the new lists
        // would stay empty.
        mDateAdapter = null;
        mSlotAdapter = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This runs before any view exists. Both steps it calls have empty bodies, so it only
        // fixes the order of initArgs before reqDatas.
        dataAction();
    }

    /**
     * Initialize data information.
     */
    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The presenter is attached before handleHoaState is called, and uiAction runs first. A
        // callback such as showHoaUiAction or closePage therefore finds the listeners and layout
        // managers already in place.
        mHoaStateHandlePresenter = new HoaStateHandlePresenter();
        mHoaStateHandlePresenter.attachView(this);

        uiAction();
        mHoaStateHandlePresenter.handleHoaState();
    }

    /**
     * Initialize UI
     */
    void uiAction() {
        // getView() is only non-null after onCreateView has returned, so uiAction must not be
        // called any earlier.
        mLayoutInflater = LayoutInflater.from(getActivity());
        findViews(getView());
        initUI();
        // Hands the three button rows of the included button layout to the base class.
        initDocumentsBtnLls(
                (LinearLayout) getView().findViewById(R.id.Handover_Docs_btn_hoa_include_btns),
                (LinearLayout) getView().findViewById(R.id.Occupation_Tips_btn_hoa_include_btns),
                (LinearLayout) getView().findViewById(R.id.Acceptance_Tips_btn_hoa_include_btns));
    }

    /**
     * Initialize interface control information.
     */
    private void initUI() {
        initViews();
        // 设置监听
        setOnInteractListener();
    }

    private void setOnInteractListener() {

        // Debounced, so a quick double tap does not start two reservations.
        mReservationBtn.setOnClickListener(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.startReservation();
            }
        });


        // One listener is shared by the fail row and the empty row. Tapping either one retries by
        // asking the presenter to rebuild the selection UI.
        OnDebouncedClickListener listener = new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                super.showMethodPathInLogCat();
                presenter.updateSelectionUI();
            }
        };

        mFailLl.setOnClickListener(listener);
        mEmptyLl.setOnClickListener(listener);

    }


    private void initArgs() {
    }

    /**
     * The layout managers must be set before the adapters attach. updateDateListUi also casts the
     * date list's manager to LinearLayoutManager, so the date list must keep that type.
     */
    private void initViews() {
        mToolBarManager.setTitle(R.string.hkUtils_home_title_handover_appointment);
        mDateRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mSlotRv.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void findViews(View view) {
    }

    /**
     * initialize request data
     */
    private void reqDatas() {
    }


    @Override
    public void showHoaUiAction() {
        presenter.updateSelectionUI();
    }

    @Override
    public void closePage() {
        getActivity().onBackPressed();
    }

    @Override
    public void updateDateListUi() {
        // The first call creates and attaches the adapter. Later calls notify the existing adapter
        // and then scroll the list after 200 ms, which gives the refreshed layout time to settle.
        // The presenter picks the target from the range of fully visible items, for example
        // positions 2 to 5.
        mViewAnimator.setDisplayedChild(0);
        if (mDateAdapter == null) {
            mDateAdapter = new DateAdapter();
            mDateRv.setAdapter(mDateAdapter);
        } else {
            mDateAdapter.notifyDataSetChanged();
            mDateRv.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) mDateRv.getLayoutManager();
                    int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                    int lastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    int datePosition2Scroll = presenter.getDatePosition2Scroll(firstCompletelyVisibleItemPosition, lastCompletelyVisibleItemPosition);
                    mDateRv.smoothScrollToPosition(datePosition2Scroll);
                }
            }, 200);
        }
    }

    @Override
    public void showLoadingHoaSlotListUi() {
        // Child 1 of the slot animator is the loading state.
        mSlotVa.setDisplayedChild(1);
    }

    @Override
    public void showHoaSlotListUi() {
        // Child 0 of the slot animator shows the list. The adapter is created on the first call
        // and only notified on later ones, as with the date list.
        mSlotVa.setDisplayedChild(0);

        if (mSlotAdapter == null) {
            mSlotAdapter = new SlotAdapter();
            mSlotRv.setAdapter(mSlotAdapter);
        } else {
            mSlotAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void showFailHoaSlotListUi() {

    }

    @Override
    public void showEmptyHoaSlotListUi() {
        // Child 2 of the slot animator is the empty state.
        mSlotVa.setDisplayedChild(2);
    }

    @Override
    public void go2commitOwnerInfoUi(HoaSlotBean hoaSlotBean) {
        // Opens the owner-information page through that page's own Builder.
        new HoaOwnerInformationFragment.Builder(getActivity()).display();
    }

    @Override
    public void showSelectedHoaSlotUiAction(HoaSlotBean hoaSlotBean) {

    }

    @Override
    public void showLoadingUi() {
        // Child 1 of the main animator is the loading state, and updateDateListUi switches back to
        // child 0.
        mViewAnimator.setDisplayedChild(1);
    }

    /**
     * Has no fields. Its parcel constructor reads nothing and writeToParcel writes nothing, so a
     * Builder restored from a Parcel carries no Context.
     */
    public static class Builder extends HoaFragmentBuilder<HoaSelectionFragment> implements Parcelable {
        /**
         * Parcelable requires this creator so a Builder can be rebuilt from a Parcel.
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

        public Builder() {
        }

        protected Builder(Parcel in) {
        }

        @Override
        public HoaSelectionFragment create() {
            // Each call returns a new fragment whose argument Bundle is empty.
            HoaSelectionFragment fragment = new HoaSelectionFragment();
            Bundle bundle = new Bundle();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return HoaSelectionFragment.PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /**
     * Holds no data of its own. Both the item count and each row's content are read from the
     * presenter by position on every bind.
     */
    private class DateAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.hoa_item_date, parent, false);
            return new DateViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,final int position) {

            DateViewHolder holder1 = (DateViewHolder) holder;
            // getObj8DataState returns one of the three candidates it is given, chosen by the
            // date's state at this position. It is used below with drawable ids, mipmap ids and
            // colour strings, always passed in the same selected, default, disable order.
            final HoaDate hoaDate = presenter.getHoaDates8position(position);

            //根据不同状态设置选择背景框的背景
            int obj8DataState = presenter.getObj8DataState(position, R.drawable.hoa_shape_date_layout_bg_selected, R.drawable.hoa_shape_date_layout_bg_default, R.drawable.hoa_shape_date_layout_bg_disable);
            holder1.boxlayoutLl.setBackgroundResource(obj8DataState);
            //根据不同状态设置圆形的图标
            int obj8DataState1 = presenter.getObj8DataState(position, R.drawable.hoa_shape_date_circle_selected, R.drawable.hoa_shape_date_circle_default, R.drawable.hoa_shape_date_circle_disable);
            holder1.circleIv.setImageResource(obj8DataState1);
            //根据不同状态设置预约图标
            int obj8DataState2 = presenter.getObj8DataState(position, R.mipmap.handover_time_ic_select, R.mipmap.handover_time_ic_default, R.mipmap.handover_time_ic_default);
            holder1.bookIconIv.setImageResource(obj8DataState2);
            //根据不同状态设置名额数字的颜色
            String obj8DataState3 = presenter.getObj8DataState(position, "#1CCFB4", "#323232", "#666666");
            // Color.parseColor throws IllegalArgumentException on a malformed string. Every
            // candidate passed here is a fixed #RRGGBB literal.
            holder1.mSurplusPlacesTv.setTextColor(Color.parseColor(obj8DataState3));
            //设置名额文字
            String canBookQuantityStr = hoaDate.getCanBookQuantityStr();
            holder1.mSurplusPlacesTv.setText(canBookQuantityStr);
            //设置时间的文字颜色
            String obj8DataState4 = presenter.getObj8DataState(position, "#323232", "#323232", "#666666");
            holder1.mTimeTv.setTextColor(Color.parseColor(obj8DataState4));
            //设置时间显示
            DateTime handoverHouseDateTime = hoaDate.getHandoverHouseDateTime();
            // Joda patterns: "yyyy" gives the four-digit year for mDateTv, and "MM.dd" gives the
            // zero-padded month and day, joined by a dot, for mTimeTv.
            holder1.mDateTv.setText(handoverHouseDateTime.toString("yyyy"));
            holder1.mTimeTv.setText(handoverHouseDateTime.toString("MM.dd"));
            //设置点击监听
            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read when the click happens, not taken from the bound
                    // position, so it stays correct after the list changes. During removal it can
                    // be RecyclerView.NO_POSITION (-1), and that value is passed on unchanged.
                    final int adapterPosition = holder.getAdapterPosition();
                    presenter.selectDate(adapterPosition);

                }
            });


        }

        @Override
        public int getItemCount() {
            return presenter.getDateItemCount();
        }


        private class DateViewHolder extends RecyclerView.ViewHolder {

            public LinearLayout boxlayoutLl;
            public ImageView circleIv;
            public ImageView bookIconIv;
            public TextView mSurplusPlacesTv;
            public TextView mDateTv;
            public TextView mTimeTv;

            public DateViewHolder(View itemView) {
                super(itemView);
                boxlayoutLl = (LinearLayout) itemView.findViewById(R.id.boxlayoutLl_hoa_item_date);
                circleIv = (ImageView) itemView.findViewById(R.id.circleIv_hoa_item_date);
                bookIconIv = (ImageView) itemView.findViewById(R.id.bookIconIv_hoa_item_date);
                mSurplusPlacesTv = (TextView) itemView.findViewById(R.id.surplusPlacesTv_hoa_item_date);
                mDateTv = (TextView) itemView.findViewById(R.id.dateTv_hoa_item_date);
                mTimeTv = (TextView) itemView.findViewById(R.id.timeTv_hoa_item_date);
            }
        }

    }

    private class SlotAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = mLayoutInflater.inflate(R.layout.hoa_item_slot, parent, false);
            return new SlotViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            SlotViewHolder holder1 = (SlotViewHolder) holder;
            HoaSlotBean hoaSlot8Position = presenter.getHoaSlot8Position(position);
            // The "%1$s" format just returns the start time in 24-hour "HH:mm" form.
            String format = String.format("%1$s", hoaSlot8Position.getStartTime().toString("HH:mm"));
            holder1.timeTv.setText(format);
            // Shows the vacancy label, a colon and four spaces, then the presenter's quantity
            // string.
            String surplus = String.format("%1$s:    %2$s", getString(R.string.handover_Vacancy), hoaSlot8Position.getCanBookQuantityStr());
            holder1.mSurplusPlacesTv.setText(surplus);
            // The same state colour is applied to both texts. "#55666666" is an ARGB value with
            // alpha 0x55, so the text appears partly transparent.
            String obj8SlotState = presenter.getObj8SlotState(position, "#1CBECF", "#666666", "#55666666");
            holder1.timeTv.setTextColor(Color.parseColor(obj8SlotState));
            holder1.mSurplusPlacesTv.setTextColor(Color.parseColor(obj8SlotState));
            String obj8SlotState1 = presenter.getObj8SlotState(position, "#551CBECF", "#FFFFFF", "#FFFFFF");
            // The background colour also comes from the slot state. "#551CBECF" is a translucent
            // tint, while both of the other candidates are plain white.
            holder1.itemView.setBackgroundColor(Color.parseColor(obj8SlotState1));

            holder.itemView.setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    super.showMethodPathInLogCat();
                    // The position is read at click time, as in the date list, and any value,
                    // including NO_POSITION, is passed to selectSlot.
                    int adapterPosition = holder.getAdapterPosition();
                    presenter.selectSlot(adapterPosition);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so notifyDataSetChanged in showHoaSlotListUi
            // picks up whatever slots it holds at that moment.
            return presenter.getSlotItemCount();
        }

        private class SlotViewHolder extends RecyclerView.ViewHolder {
            public TextView timeTv;
            public TextView mSurplusPlacesTv;
            
            public SlotViewHolder(View itemView) {
                super(itemView);
                timeTv = (TextView) itemView.findViewById(R.id.timeTv_hoa_item_slot);
                mSurplusPlacesTv = (TextView) itemView.findViewById(R.id.SurplusPlacesTv_hoa_item_slot);
            }
        }

    }


}
