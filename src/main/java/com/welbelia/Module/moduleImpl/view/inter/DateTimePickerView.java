/*
 * Declares picker views that each return an Observable of the chosen DateTime, starting from the
 * given current value; a cancelled choice ends the stream with UserCancelException.
 */
package com.welbelia.Module.moduleImpl.view.inter;

import org.joda.time.DateTime;

import rx.Observable;

/**
 * 显示日期 / 时间选择框, 以 Observable 发出所选的值; 用户取消时以 {@link UserCancelException} 结束
 */
public interface DateTimePickerView {

    Observable<DateTime> showDatePickerUiAction(DateTime currentValue);

    Observable<DateTime> showTimePickerUiAction(DateTime currentValue);

    /**
     * 先选日期再选时间
     */
    Observable<DateTime> showDateTimePickerUiAction(DateTime currentValue);

    /**
     * 用户取消了选择
     */
    class UserCancelException extends Exception {
        public UserCancelException() {
            super("user cancelled");
        }
    }
}
