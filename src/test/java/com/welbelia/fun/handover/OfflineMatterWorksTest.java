package com.welbelia.fun.handover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import com.blankj.rxbus.RxBus;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.fun.handover.creator.followUpList.defect.view.SubmitOfflineMatterOther.utils.OfflineMatterWorks;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.OfflineMatterWorksResultBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineImageListBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.RQOfflineMalfunctionImageBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.model.bean.SubmitOfflineMatterBean;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.presenter.DeleteMalfunctionPresenter;
import com.welbelia.fun.handover.offlineMatter.SubmitOfflineMatterOther.view.inter.DeleteMalfunctionView;
import com.welbelia.fun.handover.offlineMatter.utils.OfflineMatterUtils;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * HO08 through the WorkManager chain's own entry (OfflineMatterWorks; nothing in the app calls it): the workers
 * upload the offline record's pictures one after another, then send it (SubmitOfflineMatter); the result and the
 * progress reach an RxBus subscriber.
 */
public class OfflineMatterWorksTest extends JobTest {

    private final List<Double> mProgress = new ArrayList<>();
    private final OfflineMatterWorksResultBean[] mResult = new OfflineMatterWorksResultBean[1];

    @After
    public void unsubscribe() {
        RxBus.getDefault().unregister(this);
    }

    /** Logs in as the seeded owner, keeps the offline record (as the offline editor does) and submits it through the chain. */
    private OfflineMatterWorksResultBean submit(List<RQOfflineMalfunctionImageBean> items) throws Exception {
        MainActivity main = launch(MainActivity.class, logIn("owner", "owner1234"));
        // the device's part: its running tasks are the app's own (the submit worker waits for the app to run)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        SubmitOfflineMatterBean record = new SubmitOfflineMatterBean();
        record.setAction(1);
        record.setBuilding("1");
        record.setFloor("12");
        record.setUnit("B");
        record.setRQOfflineMalfunctionImage(items);
        OfflineMatterUtils.setOfflineMatter8UserId(record);
        RxBus.getDefault().subscribe(this, OfflineMatterWorks.EVENT_UPLOAD_PROGRESS, new RxBus.Callback<Double>() {
            @Override
            public void onEvent(Double progress) {
                mProgress.add(progress);
            }
        });
        RxBus.getDefault().subscribe(this, OfflineMatterWorks.EVENT_OFFLINE_RESULT, new RxBus.Callback<OfflineMatterWorksResultBean>() {
            @Override
            public void onEvent(OfflineMatterWorksResultBean result) {
                mResult[0] = result;
            }
        });
        OfflineMatterWorks.submitOfflineMatterOffline(main, "", OfflineMatterUtils.getOfflineMatter8UserId());
        waitUntil("the offline result", new Condition() {
            @Override
            public boolean holds() {
                return mResult[0] != null;
            }
        });
        return mResult[0];
    }

    /** A picture file of the device (a marked floor plan or a photo). */
    private String picture(String name) throws Exception {
        java.io.File file = new java.io.File(mApp.getCacheDir(), name + ".jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** The living room's defect: its point on the marked plan, "Window frame" / "Crack". */
    private RQOfflineMalfunctionImageBean windowFrameCrack() throws Exception {
        RQOfflineMalfunctionImageBean item = new RQOfflineMalfunctionImageBean();
        item.setAction(1);
        item.setMalfunctionClassId(1);
        item.setPointName("P1");
        item.setPointLocation("200,150");
        item.setPointLocalUrl(picture("plan"));
        item.setWorkTrayMalfunctionClassId(21);
        item.setTypeMalfunctionClassId(31);
        item.setIssueMalfunctionClassIdList("42");
        return item;
    }

    /** HO08: a defect kept offline (the living room, its point on the marked plan, "Window frame" / "Crack", a photo). */
    @Test
    public void ho08_offlineRecordSubmittedByTheWorkers() throws Exception {
        RQOfflineMalfunctionImageBean item = windowFrameCrack();
        RQOfflineImageListBean photo = new RQOfflineImageListBean();
        photo.setAction(1);
        photo.setImageLocalUrl(picture("defect"));
        item.setRQOfflineImageList(new ArrayList<>(Arrays.asList(photo)));
        OfflineMatterWorksResultBean result = submit(new ArrayList<>(Arrays.asList(item)));
        assertEquals(1, field(result, "mCode").getAsInt());
        // two uploads, then the submit
        assertEquals(Arrays.asList(1 / 3d, 2 / 3d, 1d), mProgress);
        String stored = backend("GetMalfunctionDetails", "{\"MalfunctionId\": " + field(result, "mMalfunctionId").getAsLong() + "}");
        assertTrue(stored, stored.contains("D-12B-") && stored.contains("Window frame") && stored.contains("Crack")
                && stored.contains("/files/"));
        assertNull(OfflineMatterUtils.getOfflineMatter8UserId());
    }

    /** HO08: the page that starts the chain closes before its picture is up: the workers still send the record, which is then no longer kept. */
    @Test
    public void ho08_offlineRecordSubmittedAfterThePageHasClosed() throws Exception {
        MainActivity main = launch(MainActivity.class, logIn("owner", "owner1234"));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = main.getComponentName();
        shadowOf((ActivityManager) mApp.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(task));
        RQOfflineMalfunctionImageBean item = windowFrameCrack();
        item.setRQOfflineImageList(new ArrayList<RQOfflineImageListBean>());
        SubmitOfflineMatterBean record = new SubmitOfflineMatterBean();
        record.setAction(1);
        record.setBuilding("1");
        record.setFloor("12");
        record.setUnit("B");
        record.setRQOfflineMalfunctionImage(new ArrayList<>(Arrays.asList(item)));
        org.robolectric.android.controller.ActivityController<android.support.v4.app.FragmentActivity> page =
                org.robolectric.Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup();
        OfflineMatterWorks.submitOfflineMatterOffline(page.get(), "", record);
        page.pause().stop().destroy();
        waitUntil("the record sent and no longer kept", () -> OfflineMatterUtils.getOfflineMatter8UserId() == null);
        String list = backend("GetMalfunctionList", "{\"SearchStatus\": 0}");
        assertTrue(list, list.contains("D-12B-005"));
    }

    /** A record the stand-in refuses (no defect in it): the result carries the stand-in's word; the record stays. */
    @Test
    public void refusedOfflineRecordCarriesTheServersMessage() throws Exception {
        OfflineMatterWorksResultBean result = submit(new ArrayList<RQOfflineMalfunctionImageBean>());
        assertEquals(0, field(result, "mCode").getAsInt());
        assertEquals("No defect recorded", field(result, "mMessage").getAsString());
        assertTrue(mProgress.isEmpty());
        assertEquals(1, OfflineMatterUtils.getOfflineMatter8UserId().getType());
    }

    /** HO10's delete: two rows' deletes, the list gone before the refusals come back: nothing reaches the gone list. */
    @Test
    public void failedDeleteAnsweredAfterTheListHasGone() throws Exception {
        final MainActivity main = launch(MainActivity.class, logIn("owner", "owner1234"));
        final Throwable[] crash = new Throwable[1];
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crash[0] = e);
        DeleteMalfunctionPresenter presenter = new DeleteMalfunctionPresenter();
        presenter.attachView((DeleteMalfunctionView) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{DeleteMalfunctionView.class}, (proxy, m, args) -> m.getName().equals("getContext") ? main : null));
        presenter.DeleteMalfunction("0");
        presenter.DeleteMalfunction("0");
        presenter.detachView(false);
        waitForReplies();
        Thread.currentThread().setUncaughtExceptionHandler(before);
        assertNull(crash[0]);
    }

    /** The result bean has no getters (its only reader is the app's subscriber, which is not in the source). */
    private static JsonElement field(OfflineMatterWorksResultBean result, String name) {
        return new Gson().toJsonTree(result).getAsJsonObject().get(name);
    }
}
