package com.welbelia.Module.moduleImpl.view.inter;

import com.welbelia.Module.bean.calendar.CalendarEventInter;

import java.util.ArrayList;

import rx.Observable;

/**
 * 能把事件写入系统日历的界面
 */
public interface CalendarEventView {

    /**
     * 写入事件, 按顺序发出新事件的 Id
     */
    Observable<ArrayList<Long>> insertCalendarEvent(ArrayList<? extends CalendarEventInter> events);
}
