/*
 * Runs the screen flow for booking clubhouse facility sessions on a single day. It first derives
 * the bookable date range from the facility's day offsets relative to now, then fetches that day's
 * sessions for the chosen date and hands them to a BookClubSingleDaySessionHandler. That handler
 * tracks the sessions the user taps. Booking sends the selected codes and hold times to
 * ClubHouseBookingDataManager, turns the numeric result into dialogs, toasts or the success
 * screen, and on success inserts calendar events. Each bookId is mapped to its calendar event id
 * and stored in preferences. mChbFacilityBean must be set by one of the date-picker initialisers
 * before any fetch or booking, and mBookClubSingleDaySessionHandler stays null until a non-empty
 * session list arrives.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.presenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.welbelia.Module.bean.calendar.CalendarEventImpl;
import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.Module.moduleImpl.view.inter.CalendarEventView;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.ClubHouseBookingDataManager;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookItemInfoInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseUserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ClubHouseBookingView;
import com.welbelia.hkUtils.pc_hk.inter.HkBadAuthorityErrorCodeViewUtil;
import com.welbelia.hkUtils.pc_hk.model.error.ModelSourceExceptionUtils;
import com.welbelia.utils.helper.Helper_Date;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.mvp.BasePresenter;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.resource.L;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.NoSuchElementException;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

@SuppressWarnings("WeakerAccess")
public class ClubHouseBookingPresenter extends BasePresenter<ClubHouseBookingView> {
    /**
     * Preference key for the bookId-to-calendar-event-id map, written by insertCalendarEvent and
     * read by getChbBookIdCalendarIdKeyValueArray; the stored text is either Gson output of a
     * LongSparseArray or a JSON object with parallel mKeys and mValues arrays, depending on how
     * Gson serialises that class.
     */
    public static final String KEY_ClubHouseBooking_InsertCalendarEventsIdList="ClubHouseBooking_InsertCalendarEventsIdList";
    /**
     * Latest bookable day as text: dash-separated when set by the Calendar-taking
     * setDatePickerRange overloads, slash-separated when set by the no-argument overload.
     */
    private String mUpperLimitDate;
    /**
     * Earliest bookable day, in the same two possible forms as mUpperLimitDate; caculateDate and
     * the range overloads copy it into mDateToSearch.
     */
    private String mLowerLimitDate;
    /**
     * Day whose sessions are fetched and booked; stringDate and book append a time to it, so it
     * must hold just the date part.
     */
    private String mDateToSearch;
    /**
     * Sessions of the current day in display order; dealWithTimeBucket indexes it by adapter
     * position, and initSessions stamps each bean with that same index.
     */
    private ArrayList<AvailableBookSessionBean> mBookSessionBeen = new ArrayList<>();
    /**
     * Null until initSessions receives a non-empty list; every selection query and booking step
     * goes through it.
     */
    private BookClubSingleDaySessionHandler mBookClubSingleDaySessionHandler;
    private ChbFacilityBean mChbFacilityBean;
    /**
     * True while the date picker should be shown, and set to false once sessions are loaded;
     * showView branches on it.
     */
    private boolean mDateOrTimeVisible = true;
    /**
     * Static, so it is shared by every presenter instance; insertCalendarEvent uses it as the
     * facility name when the booked item carries none for the current language.
     */
    private static String FacilityName = "";
    private String CLUB_CONTACT = "12345678";
    /**
     * Collects the fetch and booking subscriptions created by this presenter.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    public static void setFacilityName(String FacilityName) {
        ClubHouseBookingPresenter.FacilityName = FacilityName;
    }

    public static String getFacilityName() {
        // Never returns null, so calendar titles get an empty name at worst.
        return FacilityName == null ? "" : FacilityName;
    }

    public boolean isDateOrTimeVisible() {
        return mDateOrTimeVisible;
    }

    public void setDateOrTimeVisible(boolean mDateOrTimeVisible) {
        this.mDateOrTimeVisible = mDateOrTimeVisible;
    }

    public String getCLUB_CONTACT() {
        return CLUB_CONTACT;
    }

    public void setCLUB_CONTACT(String CLUB_CONTACT) {
        this.CLUB_CONTACT = CLUB_CONTACT;
    }

    public void clearSelectedPositions() {
        // Without loaded sessions there is no selection to clear, so the call does nothing.
        if (mBookClubSingleDaySessionHandler != null) {
            mBookClubSingleDaySessionHandler.clear();
        }
    }

    public String getUpperLimitDate() {
        return mUpperLimitDate;
    }

    public void setUpperLimitDate(String upperLimitDate) {
        // The argument must be non-null because contains is called on it directly.
        if (upperLimitDate.contains("/")) {
            mUpperLimitDate = upperLimitDate.replace("/", "/");
        } else {
            mUpperLimitDate = upperLimitDate;
        }

    }

    public String getLowerLimitDate() {
        return mLowerLimitDate;
    }

    public void setLowerLimitDate(String lowerLimitDate) {
        // Same rule as setUpperLimitDate: a null argument throws before any assignment.
        if (lowerLimitDate.contains("/")) {
            mLowerLimitDate = lowerLimitDate.replace("/", "/");
        } else {
            mLowerLimitDate = lowerLimitDate;
        }
    }

    public String getDateToSearch() {
        return mDateToSearch;
    }

    public void setDateToSearch(String dateToSearch) {
        this.mDateToSearch = dateToSearch;
    }

    public ArrayList<AvailableBookSessionBean> getBookSessionBeen() {
        return mBookSessionBeen;
    }

    public void setBookSessionBeen(ArrayList<AvailableBookSessionBean> bookSessionBeen) {
        this.mBookSessionBeen = bookSessionBeen;
    }

    public boolean isSelected8position(int position) {
        // Requires sessions to have been loaded, because the handler is dereferenced without a
        // null check.
        return mBookClubSingleDaySessionHandler.isSelected8position(position);
    }

    public void GetAvailableSessionsByDate() {
        // A detached view means nothing can show the list, so no request is made.
        if (!isViewAttached()) {
            return;
        }
        getView().showLoadingTimeListUi();
        ClubHouseUserInterface clubHouseUser = ClubHouseMvpModule.getInstance().getUser();
        // Requires mChbFacilityBean; stringDate("00:00") asks for the sessions starting from
        // midnight of mDateToSearch.
        Subscription subscription = ClubHouseBookingDataManager.GetAvaliableSessionsByDate(mChbFacilityBean.getFacilityId(), stringDate("00:00"), clubHouseUser)
                .subscribe(new Action1<ArrayList<AvailableBookSessionBean>>() {
                               @Override
                               public void call(ArrayList<AvailableBookSessionBean> availableBookSessionBeen) {
                                   // Success goes straight into initSessions, which builds the
                                   // selection handler.
                                   initSessions(availableBookSessionBeen);
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   // The empty list is shown first on any failure, and the code
                                   // below only adds messages or dialogs on top of it.
                                   getView().showEmptyTimeListUi();
                                   // A NoSuchElementException leaves only the empty list on
                                   // screen.
                                   if (throwable instanceof NoSuchElementException) {
                                   } else {
                                       // Shared handling of common model errors gets the first
                                       // chance; when it reports the error handled, nothing else
                                       // runs.
                                       if(ModelSourceExceptionUtils.dealCommonException(throwable, getView())){
                                       }else {
                                           if (throwable instanceof ErrorCodeException){
                                               RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                               // Authority-related codes are given to the shared
                                               // util next, and only codes it declines reach the
                                               // switch.
                                               if(HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(),requestStatus)){

                                               }else {
                                                   int stateCode = requestStatus.getStateCode();
                                                   String stateMsg = requestStatus.getStateMsg();
                                                   // Server state codes: 2003 adds nothing, 30001 shows
                                                   // the empty-slot screen, 30002 shows the
                                                   // opening-time remark dialog, and any other code is
                                                   // only printed.
                                                   switch (stateCode){
                                                       case 2003:
                                                           break;
                                                       case 30001:
                                                           getView().showEmptyTimeSlotUi();
                                                           break;
                                                       case 30002:
                                                           getView().showOpenTimeRemarkDialog();
                                                           break;
                                                       default:
                                                           throwable.printStackTrace();
                                                           break;
                                                   }

                                               }
                                           }else {

                                               throwable.printStackTrace();
                                           }
                                       }
                                   }
                               }
                           });
        mCompositeSubscription.add(subscription);
    }

    private void initSessions(ArrayList<AvailableBookSessionBean> bookSessionBeen) {
        if (!isViewAttached()) {
            return;
        }
        // An empty list returns early, keeping the previous sessions, handler and
        // mDateOrTimeVisible untouched.
        if (bookSessionBeen.size() <= 0) {
            return;
        }
        int len = bookSessionBeen.size();
        // Stamps each bean with its position, so the third session gets index 2, matching
        // mBookSessionBeen.get(position) in dealWithTimeBucket.
        for (int i = 0; i < len; i++) {
            bookSessionBeen.get(i).setIndex(i);
        }
        this.mBookSessionBeen = bookSessionBeen;
        // A new handler replaces any previous one, so selections made on an earlier day are
        // discarded.
        mBookClubSingleDaySessionHandler = new BookClubSingleDaySessionHandler(bookSessionBeen);
        // The handler reports rejected taps through this callback, and the presenter turns its
        // fail codes into toast messages.
        mBookClubSingleDaySessionHandler.setCallBack(new BookClubSingleDaySessionHandler.BookClubHandlerCallBack() {
            @Override
            public void addSucc(int code, ArrayList<AvailableBookSessionBean> mSessionBeen) {
            }

            @Override
            public void addFail(int code, int failCode, ArrayList<AvailableBookSessionBean> mSessionBeen) {
                // Fail codes 1 and 4 both show the already-booked text, and unknown codes show
                // chb_have_book; code 5 is not listed, so it also falls to that default.
                int tipId = 0;
                switch (failCode) {
                    case 1:
                        tipId = R.string.bookclub_toast_booked;
                        break;
                    case 2:
                        tipId = R.string.bookclub_toast_fail_no_unbookable;
                        break;
                    case 3:
                        tipId = R.string.bookclub_toast_fail_out_first_section;
                        break;
                    case 4:
                        tipId = R.string.bookclub_toast_booked;
                        break;
                    case 6:
                        tipId = R.string.bookclub_toast_fail_no_continuation;
                        break;
                    case 7:
                        tipId = R.string.bookclub_toast_need_clean_session;
                        break;
                    case 8:
                        // Code 8 formats the facility's minimum days-ahead value into the message
                        // and returns, because the text is already shown.
                        String can_not_book_message = SysRes.formatResString(getContext(), R.string.bookclub_toast_cannot_book
                                , mChbFacilityBean.getBookLargerThan());
                        showInfo(can_not_book_message);
                        return;
                    case 10:
                        tipId = R.string.chb_booked_timebucket_reach_upper_limited;
                        break;
                    default:
                        tipId = R.string.chb_have_book;
                        break;
                }
                showInfo(tipId);
            }

            @Override
            public void deleteSucc(int code, ArrayList<AvailableBookSessionBean> mSessionBeen) {

            }

            @Override
            public void deleteFail(int code, int failCode, ArrayList<AvailableBookSessionBean> mSessionBeen) {
                // Deselection failures use their own texts: 6 for cancelling a middle session and
                // 9 for a different day; unknown codes show the unbookable text.
                int tipId = 0;
                switch (failCode) {
                    case 1:
                        tipId = R.string.bookclub_toast_booked;
                        break;
                    case 3:
                        tipId = R.string.bookclub_toast_fail_out_first_section;
                        break;
                    case 4:
                        tipId = R.string.bookclub_toast_booked;
                        break;
                    case 6:
                        tipId = R.string.bookclub_toast_fail_cancel_middle;
                        break;
                    case 7:
                        tipId = R.string.bookclub_toast_need_clean_session;
                        break;
                    case 8:
                        String can_not_book_message = SysRes.formatResString(getContext(), R.string.bookclub_toast_cannot_book
                                , mChbFacilityBean.getBookLargerThan());
                        showInfo(can_not_book_message);
                        return;
                    case 9:
                        tipId = R.string.bookclub_toast_need_clean_not_same_day;
                        break;
                    default:
                        tipId = R.string.bookclub_toast_fail_no_unbookable;
                        break;
                }
                showInfo(tipId);
            }

            @Override
            public void showInfoTip(String content) {
                showInfo(content);
            }

            @Override
            public void showInfoTip(int resId) {
                showInfo(resId);
            }

        });
        // Marks the time list as the active view, so a later showView call re-fetches instead of
        // showing the date picker.
        setDateOrTimeVisible(false);
        getView().updateTimeBucket();
    }

    public void showView() {
        // Re-entry picks the date picker before any sessions exist, and otherwise refreshes the
        // session list for mDateToSearch.
        if (mDateOrTimeVisible) {
            getView().showDateView();
        } else {
            GetAvailableSessionsByDate();
        }
    }

    /**
     * bookDate is the chosen day at midnight, and codeList and holdTimeList come from the handler;
     * book builds all three.
     */
    public void BookFacility(final long facilityId, String bookDate, String codeList, final String holdTimeList) {
        if (!isViewAttached()) {
            return;
        }
        showLoadingDialog();
        ClubHouseUserInterface clubHouseUser = ClubHouseMvpModule.getInstance().getUser();
        Subscription subscription = ClubHouseBookingDataManager.BookFacility(facilityId, bookDate, codeList, clubHouseUser,holdTimeList)
                .subscribe(new Action1<BookFacilityResultBean>() {
                               @Override
                               public void call(final BookFacilityResultBean bookFacilityResultBean) {
                                   // The loading dialog is dismissed before the attached check, so
                                   // it is dismissed even when the view has gone.
                                   dismissLoadingDialog();
                                   if (!isViewAttached()) {
                                       return;
                                   }
                                   int resultType = bookFacilityResultBean.getResultType();
                                   final String lResultMessage = bookFacilityResultBean.getResultMessage();
                                   final ArrayList<BookItemInfoInterface> lBookItemInfo = bookFacilityResultBean.getBookItemInfo();
                                   mBookClubSingleDaySessionHandler.getBookItemInfo();
                                   // Two result schemes: when the module uses backend messages,
                                   // texts come from the result bean; otherwise each resultType
                                   // maps to a local string resource.
                                   final boolean userResultMessageFormBackend = ClubHouseMvpModule.getInstance().isUseResultMessageFormBackend();
                                   if (userResultMessageFormBackend) {
                                       switch (resultType) {
                                           // Code 14 records whether payment is needed and then
                                           // continues into the code 1 handling.
                                           case 14:
                                               ClubHouseMvpModule.getInstance().setOpenPayment(bookFacilityResultBean.isNeedToPay());
                                               // falls through to the same handling as a successful booking
                                           case 1:
                                               // Without payment, calendar events are inserted
                                               // first, and the success screen follows whether
                                               // insertion succeeds or fails; with payment open, no
                                               // calendar insertion is attempted.
                                               if(!ClubHouseMvpModule.getInstance().isOpenPayment()){
                                                   insertCalendarEvent(getContext(), getView(), lBookItemInfo)
                                                           .subscribe(new Action1<ArrayList<Long>>() {
                                                               @Override
                                                               public void call(ArrayList<Long> longs4InsertCalendarEvents) {
                                                                   afterInsertCalendarEvent4UseResultMessageFormBackend(bookFacilityResultBean);
                                                               }
                                                           }, new Action1<Throwable>() {
                                                               @Override
                                                               public void call(Throwable throwable) {
                                                                   throwable.printStackTrace();
                                                                   afterInsertCalendarEvent4UseResultMessageFormBackend(bookFacilityResultBean);
                                                               }
                                                           });
                                               }else{
                                                   afterInsertCalendarEvent4UseResultMessageFormBackend1(bookFacilityResultBean);
                                               }
                                               // Returning here keeps the generic message switch
                                               // below from also showing the backend text.
                                               return;
                                           // On an MTR estate, code 3 offers to switch property;
                                           // the backend message is shown only if the user
                                           // declines or the dialog errors, and only when
                                           // isNotNAstring accepts it.
                                           case 3:
                                               if (ClubHouseMvpModule.isMtrEstate()) {
                                                   int selectedSessionSize = mBookClubSingleDaySessionHandler.getSelectedSessionList().size();
                                                   ClubHouseBookingView clubHouseBookingView = getView();
                                                   clubHouseBookingView.showSwitchPropertyUi(bookDate,selectedSessionSize)
                                                           .subscribe(new Action1<Boolean>() {
                                                               @Override
                                                               public void call(Boolean isConfirm) {
                                                                   if (!isConfirm){
                                                                       if(SysRes.isNotNAstring(lResultMessage)){
                                                                           showInfo(lResultMessage);
                                                                       }
                                                                   }
                                                               }
                                                           }, new Action1<Throwable>() {
                                                               @Override
                                                               public void call(Throwable throwable) {
                                                                   throwable.printStackTrace();
                                                                   if(SysRes.isNotNAstring(lResultMessage)){
                                                                       showInfo(lResultMessage);
                                                                   }
                                                               }
                                                           });

                                                   return;
                                               }
                                               break;
                                           default:
                                               break;
                                       }

                                       // Non-MTR code 3 and every other code reach this switch: 6
                                       // opens a dialog only for a usable message, 7 and 8 always
                                       // open one, and the rest toast a usable message.
                                       switch (resultType) {
                                           case 6:
                                               if (SysRes.isNotNAstring(lResultMessage)) {
                                                   showDialog(lResultMessage);
                                               }
                                               break;
                                           case 7:
                                               showDialog(lResultMessage);
                                               break;
                                           case 8:
                                               showDialog(lResultMessage);
                                               break;
                                           default:
                                               if (SysRes.isNotNAstring(lResultMessage)) {
                                                   showInfo(lResultMessage);
                                               }
                                               break;
                                       }

                                       return;
                                   }
                                   switch (resultType) {
                                       case 1://成功 添加日历
                                           // Same pattern as the backend branch: the success
                                           // screen follows the calendar attempt on both the
                                           // success and the error path.
                                           insertCalendarEvent(getContext(), getView(), lBookItemInfo)
                                                   .subscribe(new Action1<ArrayList<Long>>() {
                                                       @Override
                                                       public void call(ArrayList<Long> longs4InsertCalendarEvents) {
                                                           afterInsertCalendarEvent(bookFacilityResultBean);
                                                       }
                                                   }, new Action1<Throwable>() {
                                                       @Override
                                                       public void call(Throwable throwable) {
                                                           throwable.printStackTrace();
                                                           afterInsertCalendarEvent(bookFacilityResultBean);
                                                       }
                                                   });
                                           return;
                                       case 2:// 不可预约的时段
                                           showInfo(getResourceString(R.string.chb_can_not_book));
                                           break;
                                       case 3:// 超出上限
                                           String bucketInfoMessage = getView().getResourceString(R.string.chb_booked_timebucket_reach_upper_limited);
                                           showInfo(bucketInfoMessage);
                                           break;
                                       case 4:// 不可预约已取消时段
                                           showInfo(getResourceString(R.string.chb_no_rebook_canceled_timebucket));
                                           break;
                                       case 5:// 已預約時段
                                           showInfo(getResourceString(R.string.chb_have_book));
                                           break;
                                       // Cases 7 and 8 share the default branch, and code 6 lands
                                       // there too; for example, resultType 6 selects
                                       // chb_should_book_least_and_most and shows it in a dialog,
                                       // while an unlisted code such as 9 only toasts
                                       // chb_booked_fail.
                                       case 7://需要選擇同一個設施
                                       case 8:
                                       default:
                                           String message = "";
                                           if (resultType == 6) {
                                               message = getResourceString(R.string.chb_should_book_least_and_most);
                                           } else if (resultType == 7) {
                                               message = getResourceString(R.string.chb_should_one_facility);
                                           } else if (resultType == 8) {
                                               message = getResourceString(R.string.chb_no_more_two_record);
                                           } else {
                                               showInfo(R.string.chb_booked_fail);
                                               break;
                                           }
                                           showDialog(message);
                                           break;
                                   }
                               }


                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Same error chain as the session fetch, but a leftover
                                // ErrorCodeException toasts the server's state message instead of
                                // switching on its code.
                                dismissLoadingDialog();
                                if (!isViewAttached()) {
                                    return;
                                }
                                if (throwable instanceof NoSuchElementException) {
                                } else {
                                    if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                                    } else {
                                        if (throwable instanceof ErrorCodeException) {
                                            RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                                            if (HkBadAuthorityErrorCodeViewUtil.dealErrorCodeNeedView(getView(), requestStatus)) {
                                            } else {
                                                int stateCode = requestStatus.getStateCode();
                                                String stateMsg = requestStatus.getStateMsg();
                                                getView().showInfo(stateMsg);
                                                throwable.printStackTrace();
                                            }
                                        } else {
                                            throwable.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
        mCompositeSubscription.add(subscription);
    }

    private void afterInsertCalendarEvent(BookFacilityResultBean bookFacilityResultBean) {
        // MTR estates take the booked sessions from the result bean, and others from the handler's
        // selection; the list is read before clearSelectedPositions runs.
        ArrayList<AvailableBookSessionBean> mSelectedSessionList;
        if(ClubHouseMvpModule.isMtrEstate()){
            mSelectedSessionList = bookFacilityResultBean.getSelectedSessionList();
        }else {
            mSelectedSessionList = mBookClubSingleDaySessionHandler.getSelectedSessionList();
        }
        ClubHouseBookingView clubHouseBookingView = getView();
        clubHouseBookingView.showBookSuccUi(bookFacilityResultBean,mSelectedSessionList);
        clearSelectedPositions();
        // Emptying the session list forces a fresh fetch before the next booking.
        mBookSessionBeen.clear();
    }

    private void afterInsertCalendarEvent4UseResultMessageFormBackend(BookFacilityResultBean bookFacilityResultBean) {
        // Same steps as afterInsertCalendarEvent; the backend-message branch uses this one after
        // its calendar attempt.
        String mResultMessage = bookFacilityResultBean.getResultMessage();
        ArrayList<AvailableBookSessionBean> mSelectedSessionList;
        if(ClubHouseMvpModule.isMtrEstate()){
            mSelectedSessionList = bookFacilityResultBean.getSelectedSessionList();
        }else {
            mSelectedSessionList = mBookClubSingleDaySessionHandler.getSelectedSessionList();
        }
        ClubHouseBookingView clubHouseBookingView = getView();
        clubHouseBookingView.showBookSuccUi(bookFacilityResultBean,mSelectedSessionList);
        clearSelectedPositions();
        mBookSessionBeen.clear();
    }

    private void afterInsertCalendarEvent4UseResultMessageFormBackend1(BookFacilityResultBean bookFacilityResultBean) {
        // Same steps again; the backend-message branch uses this one when payment is open and no
        // calendar insertion was made.
        ArrayList<AvailableBookSessionBean> mSelectedSessionList;
        if(ClubHouseMvpModule.isMtrEstate()){
            mSelectedSessionList = bookFacilityResultBean.getSelectedSessionList();
        }else {
            mSelectedSessionList = mBookClubSingleDaySessionHandler.getSelectedSessionList();
        }
        ClubHouseBookingView clubHouseBookingView = getView();
        clubHouseBookingView.showBookSuccUi(bookFacilityResultBean,mSelectedSessionList);
        clearSelectedPositions();
        mBookSessionBeen.clear();
    }

    /** 插入日曆事件 */
    public static Observable<ArrayList<Long>> insertCalendarEvent(final Context context, CalendarEventView view, final ArrayList<BookItemInfoInterface> lBookItemInfo) {
        // Builds one event per booked item in the same order as lBookItemInfo, so index i of the
        // returned id list pairs with item i when the ids are saved.
        ArrayList<CalendarEventInter> list = new ArrayList<>();
        Locale languageMode = ClubHouseMvpModule.getInstance().getLanguageMode();
        String housingEstateName = MMKVHelper.getObj8Key(
                "HousingEstateName",
                "HousingEstateNameKey", String.class);
        for (BookItemInfoInterface item : lBookItemInfo) {
            String starTimeString = item.getUseStartTime();
            String endTimeString = item.getUseEndTime();

            // The chooser gets the simplified Chinese, traditional Chinese and English names, with
            // English passed twice.
            String facilityName = LanguageHelper.chooseContentAccordingToLanguageMode(languageMode
                    , item.getFacilitySimChiName(), item.getFacilityChiName(), item.getFacilityEngName(), item.getFacilityEngName());

            if(TextUtils.isEmpty(facilityName)){
                facilityName = getFacilityName();
            }

            String title = null;
            // The title is built only when SDK_INT is at least 4, and otherwise stays null.
            if (Build.VERSION.SDK_INT >= 4) {
                // The title has the form " [ app label ] estate name clubhouse-booking text:
                // facility name".
                title = " [ " + context.getString(context.getApplicationInfo().labelRes) + " ] "
                        + housingEstateName + " " + context.getString(R.string.chb_clubhouse_booking) + ": " + facilityName;
            }

            String description = "";
            String location = "";
            // The use times are given straight to Joda's DateTime, so they must be in a form its
            // ISO parser accepts.
            DateTime startTime = new DateTime(starTimeString);
            DateTime endTime = new DateTime(endTimeString);
            CalendarEventImpl customCalendarEvent = new CalendarEventImpl(title, startTime, endTime, description, location, 10, false);
            list.add(customCalendarEvent);
            L.e("日曆操作", "要插入事件的BookId：" + item.getBookId());
        }
        // The view performs the actual insertion and emits the new event ids.
        Observable<ArrayList<Long>> arrayListObservable = view.insertCalendarEvent(list);
        // Saving the ids is a side effect of doOnNext, so it happens before the caller's
        // subscriber receives the ids.
        return arrayListObservable.doOnNext(new Action1<ArrayList<Long>>() {
            @Override
            public void call(ArrayList<Long> longs) {

                for (Long item : longs) {
                    L.e("日曆操作", "插入後得到的事件Id：" + item);
                }
                // Gson may serialize LongSparseArray as "{}"; then store mKeys/mValues as plain JSON instead
                LongSparseArray<Double> longSparseArray = new LongSparseArray<>();
                longSparseArray.put(10,10.0);
                String s2 = new Gson().toJson(longSparseArray);
                try {

                // In manual mode, the stored object is loaded and new pairs are appended to mKeys
                // and mValues, so a repeated bookId adds a second entry; for example, stored keys
                // [5] and values [7.0], with bookId 9 mapped to event id 12, become [5,9] and
                // [7.0,12.0].
                if ("{}".equals(s2)){
                    JSONObject Json_Rt = null;
                    String calendarListString = (String) Helper_SpV2.get(context, KEY_ClubHouseBooking_InsertCalendarEventsIdList, "");
                    if (!TextUtils.isEmpty(calendarListString)){
                        Json_Rt = new JSONObject(calendarListString);
                    }else {
                        Json_Rt = new JSONObject();
                    }
                    JSONArray mKeys = Json_Rt.optJSONArray("mKeys");
                    if (mKeys==null){
                        mKeys = new JSONArray();
                    }
                    JSONArray mValues = Json_Rt.optJSONArray("mValues");
                    if (mValues==null){
                        mValues = new JSONArray();
                    }
                    for(int i=0;i<lBookItemInfo.size();i++){
                        long bookId = lBookItemInfo.get(i).getBookId();
                        mKeys.put(bookId);
                        // longs must have at least as many entries as lBookItemInfo; a shorter
                        // list throws here.
                        mValues.put((double) longs.get(i));
                    }
                    Json_Rt.put("mKeys",mKeys);
                    Json_Rt.put("mValues",mValues);

                    L.e("日曆操作","插入後得到的事件lS：" + Json_Rt.toString());
                        Helper_SpV2.put(context,KEY_ClubHouseBooking_InsertCalendarEventsIdList,Json_Rt.toString());
                    // Returning skips the Gson path, so each booking is written in only one
                    // format.
                    return;
                }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // In the Gson path, put replaces the value of an existing bookId instead of adding
                // a second entry.
                LongSparseArray<Double> longSparseArray1 = getChbBookIdCalendarIdKeyValueArray(context);
                for(int i=0;i<lBookItemInfo.size();i++){
                    long bookId = lBookItemInfo.get(i).getBookId();
                    longSparseArray1.put(bookId,(double) longs.get(i));
                }
                L.e("日曆操作", "插入後得到的事件lHashMap：" + longSparseArray1.toString());
                String jsonString = new Gson().toJson(longSparseArray1);
                L.e("日曆操作", "插入後得到的事件lS：" + jsonString );
                Helper_SpV2.put(context, KEY_ClubHouseBooking_InsertCalendarEventsIdList, jsonString );
            }
        });
    }

    public static LongSparseArray<Double> getChbBookIdCalendarIdKeyValueArray(Context context){
        LongSparseArray<Double> longSparseArray = new LongSparseArray<>();
        LongSparseArray<Double> longSparseArray1=null;
        // Gson may serialize LongSparseArray as "{}"; then read the plain mKeys/mValues JSON instead
        longSparseArray.put(10,10.0);
        String s2 = new Gson().toJson(longSparseArray);
        // Mirrors the writer: when Gson cannot see the sparse array's fields, the map is rebuilt
        // from the mKeys and mValues arrays.
        try{
            if ("{}".equals(s2)){
                longSparseArray1 = new LongSparseArray<>();
                String calendarListString = (String) Helper_SpV2.get(context, KEY_ClubHouseBooking_InsertCalendarEventsIdList, "");
                // An empty stored string makes JSONObject throw; the catch then drops to the Gson
                // read, where an empty string yields null and the method returns an empty array.
                JSONObject Json_Rt = new JSONObject(calendarListString);
                JSONArray mKeys = Json_Rt.optJSONArray("mKeys");
                if (mKeys==null){
                    mKeys = new JSONArray();
                }
                JSONArray mValues = Json_Rt.optJSONArray("mValues");
                if (mValues==null){
                    mValues = new JSONArray();
                }
                for(int i=0;i<mKeys.length();i++){
                    // optInt narrows each key and value to int before it is widened back, and a
                    // value missing at the same index reads as 0.
                    int bookId = mKeys.optInt(i);
                    int calendarId = mValues.optInt(i);
                    longSparseArray1.put(bookId,(double)calendarId);
                }
                return longSparseArray1;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        String calendarListString = (String) Helper_SpV2.get(context, KEY_ClubHouseBooking_InsertCalendarEventsIdList, "");
        longSparseArray1 = new Gson().fromJson(calendarListString, new TypeToken<LongSparseArray<Double>>() {
        }.getType());
        if (longSparseArray1==null){
            longSparseArray1 = new LongSparseArray<>();
        }
        return longSparseArray1;
    }

    public void initDatePickerV2(ChbFacilityBean chbFacilityBean) {

        // Sets the facility before the range is computed, since every range helper reads its day
        // offsets.
        this.mChbFacilityBean = chbFacilityBean;
        Calendar calendar = Calendar.getInstance();
        setDatePickerRange(calendar);

    }

    public void setDatePickerRange(Calendar calendar) {
        // The maximum date is now plus bookSmallerThan days, and the minimum is now plus
        // bookLargerThan days; both keep the current time of day.
        DateTime datePickerMaxDate = getDatePickerMaxDate();
        setUpperLimitDate(datePickerMaxDate.toString(FORMAT_07));

        DateTime datePickerMinDate = getDatePickerMinDate();
        setLowerLimitDate(datePickerMinDate.toString(FORMAT_07));

        String chb_date_time_pattern = getResourceString(R.string.chb_date_time_pattern);
        String start = this.mChbFacilityBean.getStartDateTime().toString(chb_date_time_pattern);
        String end = getDatePickerMaxDate().toString(chb_date_time_pattern);

        // The tip spans the facility start date time to the maximum date, both wrapped in bold
        // tags and formatted with the resource pattern.
        String reservedTips = String.format(getView().getResourceString(R.string.chb_reserve_timebucket)
                , "<b>" + start + "</b>", "<b>" + end + "</b>");
        if (datePickerMaxDate != null) {
            getView().setDatePickerMaxDate(datePickerMaxDate.getMillis());
        }
        if (datePickerMinDate != null) {
            getView().setDatePickerMinDate(datePickerMinDate.getMillis());
        }
        // mDateToSearch must already be set, because this overload has no fallback and
        // setSpecifyDate calls contains on it.
        String DateStr = setSpecifyDate(this.mDateToSearch, calendar);
        getView().updateBookTips(reservedTips, DateStr);
    }


    public void initDatePicker(ChbFacilityBean chbFacilityBean) {

        this.mChbFacilityBean = chbFacilityBean;
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);//java 月份 從0 開始
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Today's fields go to the picker first, with the month zero-based, and the range and tip
        // are computed after.
        getView().returnDateForDatePicker(currentYear, currentMonth, currentDay);
        setDatePickerRange(currentYear, currentMonth, currentDay, calendar);
    }

    public void setDatePicker(ChbFacilityBean chbFacilityBean) {

        this.mChbFacilityBean = chbFacilityBean;
        // Uses the no-argument overload, which stores the limits with slashes.
        setDatePickerRange();
    }

    private String stringDate(String time) {
        // For a mDateToSearch in yyyy-MM-dd form, stringDate("00:00") yields that date followed by
        // T00:00:00.
        return mDateToSearch + "T" + time + ":00";
    }

    public void clearCache() {
        ClubHouseBookingDataManager.destroyFacilityDataCache();
    }

    public String[] getWeekDays() {

        // Reads the weekday labels from the view's resources, so the view must be attached.
        return getView().getResources().getStringArray(R.array.club_house_week_days);
    }

    public void updateSelectedBucket() {
        if (null == mBookClubSingleDaySessionHandler) {
            return;
        }
        // Shows the handler's joined session names, or a single space when nothing is selected, so
        // the label is never empty.
        if (mBookClubSingleDaySessionHandler.getSelectSessionIndexes().size() > 0) {

            final String currentSelectSessionsNames = mBookClubSingleDaySessionHandler.getCurrentSelectSessionsNames();
            getView().updateSelectedUi(currentSelectSessionsNames);
        } else {
            getView().updateSelectedUi(" ");
        }
    }

    public void dealWithTimeBucket(int position) {
        if (!isViewAttached()) {
            return;
        }
        if (null == mBookClubSingleDaySessionHandler) {
            return;
        }
        // position must be within mBookSessionBeen; a session flagged as not bookable shows its
        // own message, and the handler is left unchanged.
        AvailableBookSessionBean lSessionBean = mBookSessionBeen.get(position);
        if (lSessionBean.isCanNotBookType()) {
            showDialog(lSessionBean.getCanNotBookMessage());
            return;
        }
        if (null != mBookClubSingleDaySessionHandler) {
            // The handler decides whether the tap adds or removes the session, and reports
            // refusals through the callback set in initSessions.
            mBookClubSingleDaySessionHandler.dealSession(this, mChbFacilityBean, position);
        }
        // The list is redrawn and the selected label refreshed after every accepted tap.
        getView().updateTimeBucket();
        updateSelectedBucket();
    }

    public void bookFacility(final Context context) {
        // Booking needs at least one selected session, and the same prompt covers both no loaded
        // sessions and an empty selection.
        if (null == mBookClubSingleDaySessionHandler) {
            showInfo(R.string.chb_choose_timebucket);
            return;
        }
        if (mBookClubSingleDaySessionHandler.getSelectSessionIndexes().size() == 0) {
            showInfo(R.string.chb_choose_timebucket);
            return;
        }
        if(ClubHouseMvpModule.isMtrEstate()){
            ClubHouseBookingView clubHouseBookingView = getView();
            // MTR estates pass a captcha dialog and book only when it emits true; an error there
            // is only printed.
            clubHouseBookingView.showCaptchaDialogObservable()
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                            if(aBoolean){
                                book();
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }else {
            // Other estates confirm with a yes/no dialog, where yes books and no just closes the
            // dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.bookclub_confirm_the_booking));
            builder.setPositiveButton(R.string.util_text_yes, (dialog, which) -> {
                book();
            });
            builder.setNegativeButton(R.string.util_text_no, null);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    public void book(){
        // Requires a non-null handler, which bookFacility checks before calling; book sends the
        // whole selection for mDateToSearch at midnight.
        final String bookCodeList = mBookClubSingleDaySessionHandler.getBookCodeList();

        String holdTimeList = mBookClubSingleDaySessionHandler.getHoldTimeList(this.mChbFacilityBean);
        BookFacility(mChbFacilityBean.getFacilityId(), this.mDateToSearch +"T00:00:00", bookCodeList, holdTimeList);
    }

    /**
     * mLowerLimitDate may be in yyyy-MM-dd form or use slashes instead of dashes. This moves
     * both the picker and the search date to the earliest bookable day.
     */
    public void caculateDate() {
        // A parse failure returns before anything changes, so the picker and mDateToSearch keep
        // their old values.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_07);
        Date date = null;
        try {
            date = format.parse(mLowerLimitDate.replace("/", "-"));
        } catch (ParseException e) {
            e.printStackTrace();
            return;
        }
        calendar.setTime(date);
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH);
        int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        getView().returnDateForDatePicker(currentYear, currentMonth, currentDay);
        // mDateToSearch gets the limit string exactly as stored, slashes included, and stringDate
        // later concatenates it unchanged.
        this.mDateToSearch = mLowerLimitDate;
        String DateStr = setSpecifyDate(mDateToSearch, calendar);
        getView().showSelectDate(DateStr);
    }

    public void setDatePickerRange(int currentYear, int currentMonth, int currentDay, Calendar calendar) {
        SimpleDateFormat format = new SimpleDateFormat(FORMAT_07);
            // Same maximum and minimum derivation as the single-argument overload, stored in dash
            // form.
            DateTime date = getDatePickerMaxDate();
         setUpperLimitDate(date.toString(FORMAT_07));
            DateTime date1 = getDatePickerMinDate();
            setLowerLimitDate(date1.toString(FORMAT_07));

        if (date != null) {
            getView().setDatePickerMaxDate(date.getMillis());
        }
        if (date1 != null) {
            getView().setDatePickerMinDate(date1.getMillis());
        }
        String chb_date_time_pattern = getResourceString(R.string.chb_date_time_pattern);
        String start = this.mChbFacilityBean.getStartDateTime().toString(chb_date_time_pattern);
        String end = getDatePickerMaxDate().toString(chb_date_time_pattern);
        String reservedTips = String.format(getView().getResourceString(R.string.chb_reserve_timebucket)
                , "<b>" + start + "</b>", "<b>" + end + "</b>");
        // The lower limit is used only when no date has been chosen yet, so an earlier choice
        // survives a re-init.
        if (this.mDateToSearch == null) {
            this.mDateToSearch = mLowerLimitDate;
        }
        String DateStr = setSpecifyDate(mDateToSearch, calendar);
        getView().updateBookTips(reservedTips, DateStr);
    }

    public DateTime getDatePickerMinDate() {
        // The float offset is cast to int, which truncates toward zero; for example, 2.9 gives now
        // plus 2 days.
        float minDay = this.mChbFacilityBean.getBookLargerThan();
        DateTime days = DateTime.now().plusDays((int) minDay);
        return days;
    }

    public DateTime getDatePickerMaxDate() {
        // Same truncation as the minimum: a value of 30.5 gives now plus 30 days, at the current
        // time of day.
        float maxDay = this.mChbFacilityBean.getBookSmallerThan();
        DateTime days = DateTime.now().plusDays((int) maxDay);
        return days;
    }


    /**
     * This overload stores the limits with slashes rather than FORMAT_07. setSpecifyDate accepts
     * both forms, and so does caculateDate.
     */
    public void setDatePickerRange() {
        DateTime date = getDatePickerMaxDate();
        setUpperLimitDate(date.toString("yyyy/MM/dd"));

        DateTime date1 = getDatePickerMinDate();
        setLowerLimitDate(date1.toString("yyyy/MM/dd"));
        String chb_date_time_pattern = getResourceString(R.string.chb_date_time_pattern);
        // Unlike the other overloads, the tip shows the facility's start and end times via
        // Helper_Date and uses the single-argument updateBookTips.
        String start = Helper_Date.Date_Transform(this.mChbFacilityBean.getStartTime());
        String end = Helper_Date.Date_Transform(this.mChbFacilityBean.getEndTime());

        String reservedTips = String.format(getView().getResourceString(R.string.chb_reserve_timebucket)
                , "<b>" + start + "</b>", "<b>" + end + "</b>");
        // The fallback is set after the limits, so it takes the slash-separated lower limit.
        if (this.mDateToSearch == null) {
            this.mDateToSearch = mLowerLimitDate;
        }
        if (date != null) {
            getView().setDatePickerMaxDate(date.getMillis());
        }
        if (date1 != null) {
            getView().setDatePickerMinDate(date1.getMillis());
        }
        getView().updateBookTips(reservedTips);
    }

    public void getDayOfWeekByDate(int currentYear, int currentMonth, int currentDay) {
        Calendar calendar = Calendar.getInstance();
        // The selection is dropped before the new date is applied, so sessions picked on the old
        // day are not carried over.
        if (this.mBookClubSingleDaySessionHandler != null) {
            this.mBookClubSingleDaySessionHandler.clear();
        }

        // Builds a dash-separated date from the picker's zero-based month; for example, month 0
        // and day 5 give the year followed by -01-05.
        String currentSpecifyFormatMonth = getSpecifyFormatDate(currentMonth, true);
        String currentSpecifyFormatDay = getSpecifyFormatDate(currentDay, false);
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(currentYear);
        stringBuilder.append('-');
        stringBuilder.append(currentSpecifyFormatMonth);
        stringBuilder.append('-');
        stringBuilder.append(currentSpecifyFormatDay);
        String specifyDate = setSpecifyDate(stringBuilder.toString(), calendar);
        this.mDateToSearch = stringBuilder.toString();
        // The formatted date is shown and the selected label reset, which shows a single space
        // since the selection is empty.
        getView().showSelectDate(specifyDate);
        clearSelectedPositions();
        updateSelectedBucket();
    }

    private String getSpecifyFormatDate(int date, boolean monthFormat) {

        if (monthFormat) {
            // Month input is zero-based, so 8 becomes 9 and pads to "09"; a day of 12 stays "12".
            date += 1;
        }
        return date <= 9 ? "0" + date : Integer.toString(date);
    }

    private static final String FORMAT_07 = "yyyy-MM-dd";
    private String setSpecifyDate(final String specifyDate, Calendar calendar) {

        String clubHouseSelectDateFormat = getResourceString(R.string.chb_select_date_pattern);
        // Slashes become dashes so Joda's ISO parser accepts both limit forms; the result uses the
        // resource pattern in the module's language locale.
        if (specifyDate.contains("/")) {
            return new DateTime(specifyDate.replace("/", "-"))
                    .toString(clubHouseSelectDateFormat, ClubHouseMvpModule.getInstance().getLanguageMode());
        } else {
            return new DateTime(specifyDate)
                    .toString(clubHouseSelectDateFormat, ClubHouseMvpModule.getInstance().getLanguageMode());
        }
    }

    public BookClubSingleDaySessionHandler getBookClubSingleDaySessionHandler() {
        return mBookClubSingleDaySessionHandler;
    }

    public boolean isCanNotBook8BookSessionBookType(DateTime dateTime) {
        // Without a facility, every time counts as bookable; otherwise a time before the facility
        // start or after its end is rejected.
        if (mChbFacilityBean == null) {
            return false;
        }
        return dateTime.isBefore(mChbFacilityBean.getStartDateTime()) ||
                dateTime.isAfter(mChbFacilityBean.getEndDateTime());
    }
}
