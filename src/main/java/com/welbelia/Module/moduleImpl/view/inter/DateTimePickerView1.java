/*
 * Declares the three picker actions of DateTimePickerView with a lower and an upper bound per
 * call, each returning an Observable of the chosen DateTime.
 */
package com.welbelia.Module.moduleImpl.view.inter;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 带上下限的日期 / 时间选择框, 上下限为 null 时不限制
 */
public interface DateTimePickerView1 {

    Observable<DateTime> showDatePickerUiAction(DateTime currentValue, DateTime minDate, DateTime maxDate);

    Observable<DateTime> showTimePickerUiAction(DateTime currentValue, DateTime minTime, DateTime maxTime);

    Observable<DateTime> showDateTimePickerUiAction(DateTime currentValue, DateTime minDateTime, DateTime maxDateTime);
}
