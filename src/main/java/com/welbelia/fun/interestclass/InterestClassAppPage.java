package com.welbelia.fun.interestclass;

import android.net.Uri;

import com.welbelia.fun.appPage.presenter.AppPageStarterPresenter;

/**
 * 兴趣班模块的 App 页面地址：App://com.welbelia.local/InterestClass/{页面}
 */
public class InterestClassAppPage {
    public static final String MODULE_NAME = "InterestClass";

    /**
     * @return 是否兴趣班模块的页面（路径须完全相同）
     */
    public static boolean isInterestClassModulePage(Uri uri) {
        String path = uri.getPath();
        if (path == null) {
            return false;
        }
        switch (path) {
            case "/InterestClass/HomePage":
            case "/InterestClass/CourseDetail":
            case "/InterestClass/RegisterRecordList":
            case "/InterestClass/InterestClassCourseRecordDetail":
            case "/InterestClass/InterestClassCourseDetail":
                return true;
            default:
                return false;
        }
    }

    /**
     * 兴趣班首页（课程类别列表）
     */
    public static class HomePage {
        public static final String PATH = "/InterestClass/HomePage";
        public static final String PAGE_NAME = "HomePage";

        public static String newAppLocalInstance() {
            final AppPageStarterPresenter presenter = new AppPageStarterPresenter();
            return presenter.getAppUriBuilder()
                    .appendPath(MODULE_NAME)
                    .appendPath(PAGE_NAME).build().toString();
        }
    }
}
