/*
 * Sends side-menu events under the category SidePull, each using the estate code as the whole
 * label and value 0. The three events therefore differ only by action name, and nothing is sent
 * without an attached view.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * 侧滑菜单的统计事件，标签为小区代码
 */
public class SidePullGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "SidePull";

    private final String mEstateCode;

    public SidePullGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    public void sendSidePullTracker_ContactusSidePullEnter() {
        sendTracker(CATEGORY, "Contactus_SidePull_Enter", mEstateCode, 0);
    }

    public void sendSidePullTracker_SettingSidePullEnter() {
        sendTracker(CATEGORY, "Setting_SidePull_Enter", mEstateCode, 0);
    }

    public void sendSidePullTracker_LogoutSidePullEnter() {
        sendTracker(CATEGORY, "Logout_SidePull_Enter", mEstateCode, 0);
    }
}
