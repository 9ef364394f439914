/*
 * Base page fragment that implements the shared view contract through its own CaBaseViewDelegate,
 * which is released in onDestroyView. It adds dialing and system calendar access. Calendar calls
 * first request read and write calendar permission through RxPermissions, then work through the
 * host activity's ContentResolver inside an Observable map, so a denial or a provider failure
 * arrives as onError. insertCalendarEvent picks one writable calendar, writes each event, and adds
 * a reminder row when an event asks for one.
 */
package com.welbelia.Module.moduleImpl.view.base;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import androidx.appcompat.app.AlertDialog;

import com.welbelia.Module.bean.calendar.CalendarEventInter;
import com.welbelia.Module.moduleImpl.model.BaseAppConfiguration;
import com.welbelia.Module.moduleImpl.view.inter.CalendarEventView;
import com.welbelia.Module.moduleImpl.view.inter.PhoneCallView;
import com.welbelia.utils.mvp.BaseView;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import rx.Observable;
import rx.functions.Func1;

/**
 * 所有页面 Fragment 的基类: 提示、等待框、对话框、拨号, 及写入 / 删除系统日历事件<br/>
 * 子类在 onAttach 中设置 {@link #mFragmentManager}, 用于切换页面
 */
public abstract class CaBaseViewFragment extends Fragment implements BaseView, PhoneCallView, CalendarEventView {

    /**
     * 宿主 Activity 的 (support) FragmentManager
     */
    protected FragmentManager mFragmentManager;

    private final CaBaseViewDelegate mViewDelegate = new CaBaseViewDelegate();

    public CaBaseViewFragment() {
    }

    @Override
    public void onDestroyView() {
        // Dialogs are dismissed before the view is torn down; the fragment may later create a new
        // view and new dialogs.
        mViewDelegate.release();
        super.onDestroyView();
    }

    /**
     * 拦截返回键, 返回 true 表示已处理; 默认不处理
     */
    public boolean onBackPressed() {
        return false;
    }

    public Locale getLanguageMode() {
        // Read from the app-wide configuration on each call, not cached in the fragment.
        return BaseAppConfiguration.getInstance().getLanguageMode();
    }

    @Override
    public void showInfo(String info) {
        CaBaseViewDelegate.showToast(getContext(), info);
    }

    public void showInfo(@StringRes int strId) {
        showInfo(getString(strId));
    }

    @Override
    public void showWarning(String info) {
        CaBaseViewDelegate.showToast(getContext(), info);
    }

    @Override
    public void showError(String info) {
        CaBaseViewDelegate.showToast(getContext(), info);
    }

    @Override
    public String getResourceString(int strId) {
        return getString(strId);
    }

    @Override
    public String getResourceString(int strId, Object... formatArgs) {
        return getString(strId, formatArgs);
    }

    @Override
    public void showLoadingDialog(boolean cancelable) {
        // Dialogs use the host activity as context, so they must be shown while the fragment is
        // attached.
        mViewDelegate.showLoadingDialog(getActivity(), cancelable);
    }

    @Override
    public void dismissLoadingDialog() {
        mViewDelegate.dismissLoadingDialog();
    }

    @Override
    public void showDialog(String info) {
        mViewDelegate.showDialog(getActivity(), info);
    }

    @Override
    public void showDialog(String title, String info) {
        mViewDelegate.showDialog(getActivity(), title, info);
    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {
        mViewDelegate.showDialog(builder.create());
    }

    /**
     * 同 {@link #showDialog(AlertDialog.Builder)}, 用于 support 库的对话框
     */
    public void showDialog(android.support.v7.app.AlertDialog.Builder builder) {
        mViewDelegate.showDialog(builder.create());
    }

    @Override
    public void hideDialog() {
        mViewDelegate.hideDialog();
    }

    @Override
    public void callPhone(String phoneNumber) {
        CaBaseViewDelegate.callPhone(getActivity(), phoneNumber);
    }

    @Override
    public void callPhone(Uri callURI) {
        CaBaseViewDelegate.callPhone(getActivity(), callURI);
    }

    /**
     * 取得日历读写权限后, 把事件写入本机第一个可写的日历 (带提醒), 按顺序发出新事件的 Id;
     * 没有权限或没有可写的日历时以错误结束
     */
    @Override
    public Observable<ArrayList<Long>> insertCalendarEvent(final ArrayList<? extends CalendarEventInter> events) {
        // The resolver is taken when the method is called, so getActivity must not be null at that
        // point, even though the calendar work only runs once permission is emitted.
        final ContentResolver resolver = getActivity().getContentResolver();
        return requestCalendarPermission().map(new Func1<Boolean, ArrayList<Long>>() {
            @Override
            public ArrayList<Long> call(Boolean granted) {
                // Reached only after permission is granted, because the permission step throws
                // otherwise. If no writable calendar exists, the stream ends with an error.
                long calendarId = queryWritableCalendarId(resolver);
                ArrayList<Long> eventIds = new ArrayList<>();
                for (CalendarEventInter event : events) {
                    // Events are written one by one in list order with no transaction. If the
                    // third insert fails, the first two stay in the calendar and the caller gets
                    // an error instead of their Ids.
                    eventIds.add(insertEvent(resolver, calendarId, event));
                }
                return eventIds;
            }
        });
    }

    /**
     * 删除日历事件, 发出删除的行数
     */
    public Observable<Integer> deleteCalendarEvent(final long eventId) {
        final ContentResolver resolver = getActivity().getContentResolver();
        return requestCalendarPermission().map(new Func1<Boolean, Integer>() {
            @Override
            public Integer call(Boolean granted) {
                Uri uri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId);
                // Returns the number of rows removed, or 0 when no event has that Id.
                return resolver.delete(uri, null, null);
            }
        });
    }

    private Observable<Boolean> requestCalendarPermission() {
        return RxPermissions.getInstance(getActivity())
                .request(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR)
                .map(new Func1<Boolean, Boolean>() {
                    @Override
                    public Boolean call(Boolean granted) {
                        // For several permissions, RxPermissions emits true only when all are
                        // granted, so any denial becomes a SecurityException that ends the stream
                        // with an error.
                        if (!granted) {
                            throw new SecurityException("calendar permission denied");
                        }
                        return true;
                    }
                });
    }

    private static long queryWritableCalendarId(ContentResolver resolver) {
        // Selects calendars the user may at least contribute to, with primary calendars first, so
        // a writable primary calendar wins.
        Cursor cursor = resolver.query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID},
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)},
                CalendarContract.Calendars.IS_PRIMARY + " DESC");
        if (cursor == null) {
            throw new IllegalStateException("no calendar provider");
        }
        try {
            if (!cursor.moveToFirst()) {
                throw new IllegalStateException("no writable calendar");
            }
            return cursor.getLong(0);
        } finally {
            // Closed in finally, so the cursor is released on the error paths too.
            cursor.close();
        }
    }

    private static long insertEvent(ContentResolver resolver, long calendarId, CalendarEventInter event) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.DESCRIPTION, event.getDescription());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DTSTART, event.getStartDateTime().getMillis());
        values.put(CalendarContract.Events.DTEND, event.getEndDateTime().getMillis());
        values.put(CalendarContract.Events.ALL_DAY, event.isAllDay() ? 1 : 0);
        // Uses the device's current time zone; start and end are stored as epoch milliseconds.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // A reminder of, say, 15 minutes sets the alarm flag and adds an alert reminder row
        // further down; 0 or less adds none.
        values.put(CalendarContract.Events.HAS_ALARM, event.getReminderMinutes() > 0 ? 1 : 0);
        Uri eventUri = resolver.insert(CalendarContract.Events.CONTENT_URI, values);
        if (eventUri == null) {
            throw new IllegalStateException("calendar event not inserted");
        }
        // The new row's Id is the last path segment of the returned Uri.
        long eventId = ContentUris.parseId(eventUri);
        if (event.getReminderMinutes() > 0) {
            ContentValues reminder = new ContentValues();
            reminder.put(CalendarContract.Reminders.EVENT_ID, eventId);
            reminder.put(CalendarContract.Reminders.MINUTES, event.getReminderMinutes());
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            resolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder);
        }
        return eventId;
    }
}
