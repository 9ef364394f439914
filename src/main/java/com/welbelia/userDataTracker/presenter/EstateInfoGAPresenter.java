/*
 * Sends notice events under the category EstateInfo with value 0. Labels start with the estate
 * code and add class or notice fields joined by underscores. Nothing is sent unless a view is
 * attached.
 */
package com.welbelia.userDataTracker.presenter;

import com.welbelia.userDataTracker.view.GoogleAnalyticsView;

/**
 * 屋苑资讯（公告）的统计事件，标签以小区代码开头
 */
public class EstateInfoGAPresenter extends GoogleAnalyticsPresenter<GoogleAnalyticsView> {

    private static final String CATEGORY = "EstateInfo";

    private final String mEstateCode;

    public EstateInfoGAPresenter(String estateCode) {
        mEstateCode = estateCode;
    }

    public void sendEstateInfoTracker_EstateInfoCategoryHomeEnter() {
        sendTracker(CATEGORY, "EstateInfoCategory_Home_Enter", mEstateCode, 0);
    }

    /**
     * @param classId   公告类别 Id
     * @param className 公告类别名称
     */
    public void sendEstateInfoTracker_Itemlist_Enter(String classId, String className) {
        sendTracker(CATEGORY, "Itemlist_Enter", mEstateCode + "_" + classId + "_" + className, 0);
    }

    /**
     * @param actionSource 从哪里进入
     * @param noticeId     公告 Id
     * @param title        公告标题
     */
    public void sendEstateInfoTracker_Detail_Enter(String actionSource, String noticeId, String title) {
        // Example: estate A1, source Home, notice 42 and title Lift give A1_Home_42_Lift; a null
        // part appears as null.
        sendTracker(CATEGORY, "Detail_Enter", mEstateCode + "_" + actionSource + "_" + noticeId + "_" + title, 0);
    }
}
