/*
 * Sends clubhouse booking events under the category Clubhouse, always with value 0, through the
 * inherited sendTracker, which drops events when no view is attached. Labels join the estate code
 * and the given parts with underscores; for example, estate A1, facility 7 and name Gym give
 * A1_7_Gym.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * 会所预订的统计事件，标签以小区代码开头
 */
public class ClubhouseGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "Clubhouse";

    /**
     * Fixed for the presenter's lifetime. String concatenation writes a null code, or a null part,
     * as the text null.
     */
    private final String mEstateCode;

    public ClubhouseGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    public void sendClubhouseTracker_ClubhouseHomeEnter() {
        sendTracker(CATEGORY, "ClubhouseHome_Enter", mEstateCode, 0);
    }

    public void sendClubhouseTracker_Detail_Enter(String actionSource, String facilityId, String facilityName) {
        // The source comes before the id and name here, as in A1_Home_7_Gym. An underscore inside
        // any part makes the label ambiguous to split.
        sendTracker(CATEGORY, "Detail_Enter", mEstateCode + "_" + actionSource + "_" + facilityId + "_" + facilityName, 0);
    }

    public void sendClubhouseTracker_BookPage_Enter(String facilityId, String facilityName) {
        sendTracker(CATEGORY, "BookPage_Enter", mEstateCode + "_" + facilityId + "_" + facilityName, 0);
    }

    public void sendClubhouseTracker_BookPage_ClickBook(String facilityId, String facilityName) {
        sendTracker(CATEGORY, "BookPage_ClickBook", mEstateCode + "_" + facilityId + "_" + facilityName, 0);
    }

    public void sendClubhouseTracker_BookPage_ClickBooksuccess(String facilityId, String facilityName) {
        sendTracker(CATEGORY, "BookPage_ClickBooksuccess", mEstateCode + "_" + facilityId + "_" + facilityName, 0);
    }

    public void sendClubhouseTracker_BookingRecordEnter(String actionSource) {
        sendTracker(CATEGORY, "BookingRecord_Enter", mEstateCode + "_" + actionSource, 0);
    }
}
