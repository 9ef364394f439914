/*
 * Tracks which sessions of one day are selected, as a sorted set of indexes into the session list
 * given to the constructor. dealSession toggles a position. Adding runs the checks in a fixed
 * order and reports the first failure through the callback; removing allows only an end of the run
 * and checks the first session's minimum count. The getters turn the selection into session lists,
 * the comma-separated book code string and the cleaning session code used by the booking request.
 * clear drops the selection without calling back.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookItemInfoInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * 一天内时段的选择。所选时段必须连续，只能从两端增减；
 * 设施需要清洁时，所选最后一个时段之后的时段作为清洁时段一并保留（不计入所订时段）。
 * <p>
 * 选择失败的代码（BookClubHandlerCallBack.addFail / deleteFail 的 failCode）：
 * 1 已被预订，2 不可预订，3 少于首几节，6 不连续（新增）/不能取消中间的时段（取消），
 * 7 没有可作清洁的时段，8 不在可预订日期范围内，10 已达每天可预订的上限
 */
public class BookClubSingleDaySessionHandler {
    private static final int FAIL_BOOKED = 1;
    private static final int FAIL_UNBOOKABLE = 2;
    private static final int FAIL_OUT_FIRST_SECTION = 3;
    private static final int FAIL_NO_CONTINUATION = 6;
    private static final int FAIL_NEED_CLEAN_SESSION = 7;
    private static final int FAIL_CANNOT_BOOK_DATE = 8;
    private static final int FAIL_REACH_UPPER_LIMIT = 10;

    /**
     * Not copied; selected indexes refer to this list, so changing its contents invalidates the
     * selection.
     */
    private final ArrayList<AvailableBookSessionBean> mSessionBeen;
    /**
     * Sorted, so first() and last() are the two ends of the contiguous run.
     */
    private final TreeSet<Integer> mSelected = new TreeSet<>();
    /**
     * While null, add and delete still change the selection but report nothing.
     */
    private BookClubHandlerCallBack mCallBack;

    public BookClubSingleDaySessionHandler(ArrayList<AvailableBookSessionBean> sessionBeen) {
        mSessionBeen = sessionBeen;
    }

    public void setCallBack(BookClubHandlerCallBack callBack) {
        mCallBack = callBack;
    }

    public void clear() {
        mSelected.clear();
    }

    public boolean isSelected8position(int position) {
        return mSelected.contains(position);
    }

    /**
     * @return 所选时段的位置，由小到大
     */
    public ArrayList<Integer> getSelectSessionIndexes() {
        return new ArrayList<>(mSelected);
    }

    public ArrayList<AvailableBookSessionBean> getSelectedSessionList() {
        ArrayList<AvailableBookSessionBean> list = new ArrayList<>();
        for (int i : mSelected) {
            list.add(mSessionBeen.get(i));
        }
        return list;
    }

    public ArrayList<BookItemInfoInterface> getBookItemInfo() {
        // Copies the selected sessions into a list typed by the interface.
        return new ArrayList<BookItemInfoInterface>(getSelectedSessionList());
    }

    /**
     * @return 所选时段的 BookCode，以逗号分隔
     */
    public String getBookCodeList() {
        StringBuilder sb = new StringBuilder();
        for (AvailableBookSessionBean bean : getSelectedSessionList()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(bean.getBookCode());
        }
        return sb.toString();
    }

    /**
     * @return 清洁时段的 BookCode；设施不需清洁或未选时段时为空串
     */
    public String getHoldTimeList(ChbFacilityBean facilityBean) {
        // A facility that does not need cleaning, or an empty selection, gives an empty string.
        if (facilityBean == null || !facilityBean.isNeedClean() || mSelected.isEmpty()) {
            return "";
        }
        // The cleaning session is the one right after the last selected. Example: selected {3, 4}
        // checks index 5, and gives an empty string if 5 is past the end or not bookable.
        int holdIndex = mSelected.last() + 1;
        return isCleanable(holdIndex) ? mSessionBeen.get(holdIndex).getBookCode() : "";
    }

    /**
     * @return 所选时段，如 "09:00~10:00,10:00~11:00"
     */
    public String getCurrentSelectSessionsNames() {
        StringBuilder sb = new StringBuilder();
        for (AvailableBookSessionBean bean : getSelectedSessionList()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(bean.getTimeBucket());
        }
        return sb.toString();
    }

    /**
     * 点击某时段：未选则加入，已选则取消；结果经 BookClubHandlerCallBack 通知
     */
    public void dealSession(ClubHouseBookingPresenter presenter, ChbFacilityBean facilityBean, int position) {
        if (mSelected.contains(position)) {
            delete(position);
        } else {
            add(presenter, facilityBean, position);
        }
    }

    /**
     * Callers pass last + 1 or position + 1, so the index is never negative; it only needs to be
     * in range and bookable.
     */
    private boolean isCleanable(int index) {
        return index < mSessionBeen.size() && mSessionBeen.get(index).isCanBook();
    }

    private void add(ClubHouseBookingPresenter presenter, ChbFacilityBean facilityBean, int position) {
        AvailableBookSessionBean bean = mSessionBeen.get(position);
        int failCode = 0;
        // Checks run in this order and the first match wins. A session that is booked, or whose
        // book type is 1 or 2, fails as booked.
        if (bean.isBooked() || bean.getBookType() == 1 || bean.getBookType() == 2) {
            failCode = FAIL_BOOKED;
        } else if (!bean.isCanBook()) {
            failCode = FAIL_UNBOOKABLE;
        } else if (presenter != null && presenter.isCanNotBook8BookSessionBookType(new DateTime(bean.getSessionStartTime()))) {
            failCode = FAIL_CANNOT_BOOK_DATE;
        } else if (!mSelected.isEmpty() && position != mSelected.first() - 1 && position != mSelected.last() + 1) {
            failCode = FAIL_NO_CONTINUATION;
        } else if (facilityBean != null && facilityBean.getMaxUnitPerDay() > 0 && mSelected.size() + 1 > facilityBean.getMaxUnitPerDay()) {
            failCode = FAIL_REACH_UPPER_LIMIT;
        } else if (facilityBean != null && facilityBean.isNeedClean()
                && !isCleanable((mSelected.isEmpty() ? position : Math.max(position, mSelected.last())) + 1)) {
            failCode = FAIL_NEED_CLEAN_SESSION;
        }
        if (failCode != 0) {
            if (mCallBack != null) {
                mCallBack.addFail(position, failCode, mSessionBeen);
            }
            return;
        }
        mSelected.add(position);
        if (mCallBack != null) {
            mCallBack.addSucc(position, mSessionBeen);
        }
    }

    private void delete(int position) {
        int failCode = 0;
        // The size the selection would have after the removal.
        int newSize = mSelected.size() - 1;
        // Only an end can be removed; a single selected session is both first and last, so it
        // always passes this test.
        if (position != mSelected.first() && position != mSelected.last()) {
            failCode = FAIL_NO_CONTINUATION;
        } else if (newSize > 0) {
            // The session that would be first afterwards: the next higher index when the first is
            // removed, otherwise the current first.
            AvailableBookSessionBean first = mSessionBeen.get(position == mSelected.first() ? mSelected.higher(position) : mSelected.first());
            // Example: {3, 4, 5} with session 3 special and a first section of 3; removing 5
            // leaves 2, so it fails with 3. Removing the only remaining session skips this check.
            if (first.isSpecial() && newSize < first.getFirstSection()) {
                failCode = FAIL_OUT_FIRST_SECTION;
            }
        }
        if (failCode != 0) {
            if (mCallBack != null) {
                mCallBack.deleteFail(position, failCode, mSessionBeen);
            }
            return;
        }
        mSelected.remove(position);
        if (mCallBack != null) {
            mCallBack.deleteSucc(position, mSessionBeen);
        }
    }

    /**
     * In every method the code argument is the clicked position.
     */
    public interface BookClubHandlerCallBack {
        void addSucc(int code, ArrayList<AvailableBookSessionBean> mSessionBeen);

        void addFail(int code, int failCode, ArrayList<AvailableBookSessionBean> mSessionBeen);

        void deleteSucc(int code, ArrayList<AvailableBookSessionBean> mSessionBeen);

        void deleteFail(int code, int failCode, ArrayList<AvailableBookSessionBean> mSessionBeen);

        void showInfoTip(String content);

        void showInfoTip(int resId);
    }
}
