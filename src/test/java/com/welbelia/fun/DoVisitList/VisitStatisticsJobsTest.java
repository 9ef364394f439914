package com.welbelia.fun.DoVisitList;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.ecommerce.function.e_commerce.ads.model.AdsDataManager;
import com.welbelia.fun.DoVisitList.other.model.bean.DoVisitVJListBean;
import com.welbelia.fun.DoVisitList.other.presenter.DoVisitListPresenter;
import com.welbelia.fun.DoVisitList.other.view.inter.DoVisitListView;
import com.welbelia.fun.DoVisitList.util.DoVisitUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Robolectric;

import java.lang.reflect.Proxy;
import java.util.List;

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

    /** S32: a visit counted while the counts are on their way to the stand-in stays on the device for the next upload. */
    @Test
    public void s32_visitCountedDuringUploadKept() throws Exception {
        logInToMain();
        String userId = AppConfiguration.getInstance().getUserLoginBean().getUserId();
        DoVisitUtil.AddQuantity(5L, 24300, userId);
        DoVisitUtil.initIs();
        DoVisitListPresenter presenter = new DoVisitListPresenter();
        DoVisitListView page = (DoVisitListView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DoVisitListView.class}, (proxy, method, args) -> null);
        presenter.attachView(page);
        presenter.DoVisitList();
        DoVisitUtil.AddQuantity(5L, 24300, userId);
        DoVisitUtil.AddQuantity(6L, 24300, userId);
        waitForReplies();
        presenter.detachView(false);
        List<DoVisitVJListBean> left = DoVisitUtil.getListBeans().getListBeans();
        assertEquals(2, left.size());
        assertEquals(5L, left.get(0).getPointId());
        assertEquals(1, left.get(0).getQuantity());
        assertEquals(6L, left.get(1).getPointId());
        assertEquals(1, left.get(1).getQuantity());
    }
}
