/*
 * View contract for the handover evaluation page. It builds on the result-record view and adds
 * methods that take a score type, detail text and time.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

import org.joda.time.DateTime;

/**
 * 收楼后的评价
 */
public interface HoaEvaluationView extends HoaResultRecordView {

    void showEvaluationUi(int scoreType, String detail);

    void showEvaluationSuccUi(boolean isAttendEvent, int scoreType, String detail, DateTime time);

    void closeAndOpenEvaluationSuccUi();
}
