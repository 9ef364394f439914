/*
 * A two-step picker for handover dates and slots. updateSelectionUI gets the user from the view,
 * loads the bookable dates for the signing date, resets the selection and then selects the first
 * bookable date. selectDate loads that date's slots, and selectSlot stores the chosen slot in
 * HoaDataManager.sCache. startReservation then hands the chosen slot to the owner-info page.
 * Positions index mHoaDateList and mHoaSlotList, with -1 meaning nothing is selected. Adapters use
 * the getObj8*State helpers to choose the selected, normal or disabled style.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HandoverAppointmentServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.HoaDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaDate;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaSlotBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaSelectionView;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 选择收楼日期与时段：取得可预约日期（GetHandoverHouseDateList），选了日期后取得该日的时段（GetHandoverHouseList），
 * 选好时段后开始填写业主资料。所选时段存入 HoaDataManager.sCache。
 */
public class HoaSelectionPresenter extends BasePresenter<HoaSelectionView> {

    /**
     * Sent in both the date-list request and the slot-list request.
     */
    private final String mAssignmentDate;
    /**
     * Null until the date request gets a user; until then selectDate returns without doing
     * anything.
     */
    private UserInterface mUser;
    private ArrayList<HoaDate> mHoaDateList = new ArrayList<>();
    private ArrayList<HoaSlotBean> mHoaSlotList = new ArrayList<>();
    /**
     * -1 means no date is selected; it is reset on every successful date-list result.
     */
    private int mSelectedDatePosition = -1;
    private int mSelectedSlotPosition = -1;
    private Subscription mDateSubscription;
    private Subscription mSlotSubscription;

    /**
     * @param assignmentDate 上律师楼签契日期
     */
    public HoaSelectionPresenter(String assignmentDate) {
        mAssignmentDate = assignmentDate;
    }

    /**
     * 重新取得可预约日期，并选第一个有名额的日期
     */
    public void updateSelectionUI() {
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingUi();
        mDateSubscription = getView().showUserLoginUiAction()
                .flatMap(new Func1<UserInterface, Observable<HoaDataManager.HoaDateListResult>>() {
                    @Override
                    public Observable<HoaDataManager.HoaDateListResult> call(UserInterface user) {
                        // Set inside flatMap, before the response arrives, so selectDate can use
                        // it from the success handler below.
                        mUser = user;
                        return HoaDataManager.getHoaDateListObservable(new HandoverAppointmentServerInterface.GetHandoverHouseDateListArg(
                                user.getUserToken(), user.getUserId(), mAssignmentDate));
                    }
                })
                .subscribe(new Action1<HoaDataManager.HoaDateListResult>() {
                    @Override
                    public void call(HoaDataManager.HoaDateListResult result) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // Selections are reset with the new list, so a stale position never
                        // indexes the new dates.
                        mHoaDateList = result.getHoaDateList();
                        mHoaSlotList = new ArrayList<>();
                        mSelectedDatePosition = -1;
                        mSelectedSlotPosition = -1;
                        getView().updateDateListUi();
                        // For example, with dates [full, bookable, bookable] this calls
                        // selectDate(1). When no date is bookable, the empty slot UI shows and no
                        // slot request is made.
                        for (int i = 0; i < mHoaDateList.size(); i++) {
                            if (mHoaDateList.get(i).isCanBook()) {
                                selectDate(i);
                                return;
                            }
                        }
                        getView().showEmptyHoaSlotListUi();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The date list is redrawn on error as well, still showing the previous
                        // mHoaDateList, which this handler does not clear.
                        getView().updateDateListUi();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaSlotListUi();
                            return;
                        }
                        // NoSuchElementException means no dates came back, so the empty UI is
                        // shown without a toast.
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHoaSlotListUi();
                            return;
                        }
                        getView().showFailHoaSlotListUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 选日期并取得该日的时段；没有名额的日期不能选
     */
    public void selectDate(int position) {
        // Without a user the date list was never loaded, so a selection is ignored.
        if (!isViewAttached() || mUser == null) {
            return;
        }
        // The position must lie within mHoaDateList; ArrayList.get throws
        // IndexOutOfBoundsException otherwise.
        HoaDate date = getHoaDates8position(position);
        // An unbookable date is ignored without a message, unlike selectSlot, which toasts.
        if (!date.isCanBook()) {
            return;
        }
        mSelectedDatePosition = position;
        // The slot position is reset because the slot list is about to be replaced for the new
        // date.
        mSelectedSlotPosition = -1;
        getView().updateDateListUi();
        getView().showLoadingHoaSlotListUi();
        // Cancelling the previous slot request stops a slow response for an earlier date from
        // replacing this date's slots.
        if (mSlotSubscription != null && !mSlotSubscription.isUnsubscribed()) {
            mSlotSubscription.unsubscribe();
        }
        mSlotSubscription = HoaDataManager.getHoaSlotListObservable(new HandoverAppointmentServerInterface.GetHandoverHouseListArg(
                mUser.getUserToken(), mUser.getUserId(), date.getHandoverHouseDateTime().toString(), mAssignmentDate))
                .subscribe(new Action1<ArrayList<HoaSlotBean>>() {
                    @Override
                    public void call(ArrayList<HoaSlotBean> slots) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The slot list is replaced, but mSelectedSlotPosition was already reset
                        // to -1 in selectDate, so no slot shows as selected.
                        mHoaSlotList = slots;
                        if (slots.isEmpty()) {
                            getView().showEmptyHoaSlotListUi();
                        } else {
                            getView().showHoaSlotListUi();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (!isViewAttached()) {
                            return;
                        }
                        // The list is cleared on error, so startReservation's bounds check rejects
                        // any old selection.
                        mHoaSlotList = new ArrayList<>();
                        if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                            getView().showFailHoaSlotListUi();
                            return;
                        }
                        if (throwable instanceof NoSuchElementException) {
                            getView().showEmptyHoaSlotListUi();
                            return;
                        }
                        getView().showFailHoaSlotListUi();
                        if (throwable instanceof ErrorCodeException) {
                            showInfo(((ErrorCodeException) throwable).getRequestStatus().getStateMsg());
                        } else {
                            showInfo(R.string.util_toast_failed_get_data);
                            throwable.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 选时段；已满的时段不能选
     */
    public void selectSlot(int position) {
        if (!isViewAttached()) {
            return;
        }
        HoaSlotBean slot = getHoaSlot8Position(position);
        // A full slot shows a toast and leaves the current selection unchanged.
        if (!slot.isCanBook()) {
            showInfo(R.string.hoa_select_hoa_date_time_slot_unavailable);
            return;
        }
        mSelectedSlotPosition = position;
        // Stored in the shared cache; HoaResultRecordInfoPresenter reads it when no booking record
        // is cached.
        HoaDataManager.sCache.setSelectedHoaSlotBean(slot);
        getView().showSelectedHoaSlotUiAction(slot);
        // The slot list is redrawn so the selected style moves to the new position.
        getView().showHoaSlotListUi();
    }

    /**
     * 以所选时段开始预约（填写业主资料）；还没选时段时提示
     */
    public void startReservation() {
        if (!isViewAttached()) {
            return;
        }
        // Rejects both "nothing selected" (-1) and a position beyond the current list, e.g.
        // position 3 when only 2 slots are loaded.
        if (mSelectedSlotPosition < 0 || mSelectedSlotPosition >= mHoaSlotList.size()) {
            showInfo(R.string.hoa_select_hoa_date_time_slot_available);
            return;
        }
        getView().go2commitOwnerInfoUi(mHoaSlotList.get(mSelectedSlotPosition));
    }

    public ArrayList<HoaDate> getHoaDateList() {
        return mHoaDateList;
    }

    public int getDateItemCount() {
        return mHoaDateList.size();
    }

    public HoaDate getHoaDates8position(int position) {
        return mHoaDateList.get(position);
    }

    public int getSlotItemCount() {
        return mHoaSlotList.size();
    }

    public HoaSlotBean getHoaSlot8Position(int position) {
        return mHoaSlotList.get(position);
    }

    public boolean isCurrentSlotPositionSelected(int position) {
        return position == mSelectedSlotPosition;
    }

    /**
     * @return 按日期的状态（已选、可选、没有名额）选一个值
     */
    public <T> T getObj8DataState(int position, T selected, T normal, T disabled) {
        // The selected state wins even over a date's bookable flag.
        if (position == mSelectedDatePosition) {
            return selected;
        }
        return getHoaDates8position(position).isCanBook() ? normal : disabled;
    }

    /**
     * @return 按时段的状态（已选、可选、已满）选一个值
     */
    public <T> T getObj8SlotState(int position, T selected, T normal, T disabled) {
        if (position == mSelectedSlotPosition) {
            return selected;
        }
        // The position must be within mHoaSlotList, as with getHoaSlot8Position.
        return getHoaSlot8Position(position).isCanBook() ? normal : disabled;
    }

    /**
     * @return 要滚动到的日期位置：所选日期不在可见范围（first..last）时为所选日期，否则不动（first）
     */
    public int getDatePosition2Scroll(int firstVisiblePosition, int lastVisiblePosition) {
        // Examples: selected 7 with visible 2 to 5 gives 7; selected 3 with the same range gives
        // 2; nothing selected with first -1 gives 0.
        if (mSelectedDatePosition < 0) {
            return Math.max(firstVisiblePosition, 0);
        }
        if (mSelectedDatePosition < firstVisiblePosition || mSelectedDatePosition > lastVisiblePosition) {
            return mSelectedDatePosition;
        }
        return Math.max(firstVisiblePosition, 0);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Both the date request and the slot request are cancelled, because either may still be
        // running when the view detaches.
        if (mDateSubscription != null && !mDateSubscription.isUnsubscribed()) {
            mDateSubscription.unsubscribe();
        }
        if (mSlotSubscription != null && !mSlotSubscription.isUnsubscribed()) {
            mSlotSubscription.unsubscribe();
        }
    }
}
