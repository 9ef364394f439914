package com.welbelia.fun.DoVisitList;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.fun.DoVisitList.other.presenter.DoVisitListPresenter;
import com.welbelia.fun.DoVisitList.other.view.inter.DoVisitListView;
import com.welbelia.fun.DoVisitList.util.DoVisitUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;

/**
 * S32 usage and visit statistics: counted on the device, uploaded to the stand-in.
 */
public class VisitStatisticsJobsTest extends JobTest {

    /** S32: visits recorded by the pages are uploaded (UploadVisitRecord) when the app goes to the background, then dropped on the device. */
    @Test
    public void s32_visitRecordsUploadedInBackground() throws Exception {
        ActivityController<LoginActivity> page = Robolectric.buildActivity(LoginActivity.class,
                new Intent(mApp, LoginActivity.class).putExtra(LoginActivity.EXTRA_page, "LoginFragment")).setup();
        AdsDataManager.getVisitRecordDataCache().addVisitRecord("24300", 0L, 7L, "Banner");
        AdsDataManager.getVisitRecordDataCache().saveVisitRecordsToDatabase(mApp);
        assertEquals(1, AdsDataManager.getVisitRecordDataCache().getSavedVisitRecords().size());
        page.pause().stop();
        waitUntil("the records uploaded", () -> AdsDataManager.getVisitRecordDataCache().getSavedVisitRecords().isEmpty());
    }

    /** S32: the counted visits (DoVisitUtil) go to the stand-in (DoVisitList) and the device's list is cleared. */
    @Test
    public void s32_visitCountsSent() throws Exception {
        logInToMain();
        String userId = AppConfiguration.getInstance().getUserLoginBean().getUserId();
        DoVisitUtil.AddQuantity(5L, 24300, userId);
        assertEquals(1, DoVisitUtil.getListBeans().getListBeans().size());
        DoVisitListPresenter presenter = new DoVisitListPresenter();
        // the presenter holds its view weakly: the page's part, kept for the whole call
        DoVisitListView page = (DoVisitListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DoVisitListView.class}, (proxy, method, args) -> null);
        presenter.attachView(page);
        presenter.DoVisitList();
        waitUntil("the counts sent", () -> DoVisitUtil.getListBeans().getListBeans().isEmpty());
        presenter.detachView(false);
        assertEquals(DoVisitListView.class, page.getClass().getInterfaces()[0]);
    }
}
