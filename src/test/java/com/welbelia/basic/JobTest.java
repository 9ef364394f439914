package com.welbelia.basic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.StartJobsTest;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.countrygarden.altissimo.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the job tests share: the app as the manifest declares it, against the backend stand-in
 * (stubs/server/server.py, reached through -Dbackend.url; seed user demo / demo1234), and the user's part
 * (launch a page, find a view, wait for the stand-in's reply on the main looper, log in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = StartJobsTest.LaidOutWebView.class)
public abstract class JobTest {

    protected static final long TIMEOUT_MS = 15000;

    protected Application mApp;

    @Before
    public void setUpApp() throws Exception {
        java.net.HttpURLConnection reset = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("backend.url") + "/_reset").openConnection();
        reset.setRequestMethod("POST");
        reset.getInputStream().close();
        rx.plugins.RxJavaHooks.setOnIOScheduler(JobTest::counted);
        mApp = RuntimeEnvironment.getApplication();
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppConfiguration.getInstance().setFirstWarning(false).commitSave();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's work on RxJava's IO scheduler (its server requests) that is scheduled and neither done nor dropped. */
    private static final java.util.Set<IoTask> IO_WORK = java.util.concurrent.ConcurrentHashMap.newKeySet();

    private static final class IoTask {
        volatile boolean started;
        volatile rx.Subscription scheduled;
    }

    /** Counts each IO task of the app from its scheduling until it has run (a delayed one is a timer, not a request). */
    private static rx.Scheduler counted(final rx.Scheduler io) {
        return new rx.Scheduler() {
            @Override
            public Worker createWorker() {
                final Worker worker = io.createWorker();
                return new Worker() {
                    @Override
                    public rx.Subscription schedule(final rx.functions.Action0 action) {
                        final IoTask task = new IoTask();
                        IO_WORK.add(task);
                        task.scheduled = worker.schedule(() -> {
                            task.started = true;
                            try {
                                action.call();
                            } finally {
                                IO_WORK.remove(task);
                            }
                        });
                        return task.scheduled;
                    }

                    @Override
                    public rx.Subscription schedule(rx.functions.Action0 action, long delay, java.util.concurrent.TimeUnit unit) {
                        return worker.schedule(action, delay, unit);
                    }

                    @Override
                    public void unsubscribe() {
                        worker.unsubscribe();
                    }

                    @Override
                    public boolean isUnsubscribed() {
                        return worker.isUnsubscribed();
                    }
                };
            }
        };
    }

    /** Waits until every server request that the app has sent is answered and its reply handled on the main looper. */
    protected static void waitForReplies() throws InterruptedException {
        waitUntil("the app's replies", () -> {
            IO_WORK.removeIf(t -> !t.started && t.scheduled != null && t.scheduled.isUnsubscribed());
            return IO_WORK.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle();
        });
    }

    /** Idles the main looper until the condition holds (network replies arrive on it). */
    protected static void waitUntil(String what, Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.holds()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    protected interface Condition {
        boolean holds();
    }

    /** Waits until the app starts an activity of the class; returns its intent. */
    protected Intent waitForStarted(final Class<? extends Activity> cls) throws InterruptedException {
        final Intent[] found = new Intent[1];
        waitUntil("start of " + cls.getSimpleName(), new Condition() {
            @Override
            public boolean holds() {
                for (Intent i; (i = shadowOf(mApp).getNextStartedActivity()) != null; ) {
                    if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                        found[0] = i;
                        return true;
                    }
                }
                return false;
            }
        });
        return found[0];
    }

    protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    protected static View view(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        return v;
    }

    /** The first showing dialog with the text, or null. */
    protected static Dialog dialogWithText(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && hasText(d.getWindow().getDecorView(), text)) {
                return d;
            }
        }
        return null;
    }

    protected static boolean hasText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (hasText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** S03 through the login page; returns the started main page's intent. */
    protected Intent logIn(String userName, String password) throws InterruptedException {
        Intent intent = new Intent(mApp, LoginActivity.class).putExtra(LoginActivity.EXTRA_page, "LoginFragment");
        LoginActivity login = launch(LoginActivity.class, intent);
        ((EditText) view(login, R.id.username)).setText(userName);
        ((EditText) view(login, R.id.password)).setText(password);
        view(login, R.id.loginTv_main_fragment_left_menu).performClick();
        return waitForStarted(MainActivity.class);
    }

    /** Logs in as the seeded user demo and opens the home page. */
    protected MainActivity logInToMain() throws InterruptedException {
        return launch(MainActivity.class, logIn("demo", "demo1234"));
    }

    /** Taps the home tile whose title is the string (binding each tile as the home's list would). */
    protected static void tapHomeTile(MainActivity main, int titleRes) throws InterruptedException {
        final RecyclerView tiles = (RecyclerView) view(main, R.id.rv_view);
        final String title = main.getString(titleRes);
        final View[] tile = new View[1];
        waitUntil("the tile " + title, new Condition() {
            @Override
            public boolean holds() {
                RecyclerView.Adapter adapter = tiles.getAdapter();
                for (int i = 0; adapter != null && i < adapter.getItemCount() && tile[0] == null; i++) {
                    RecyclerView.ViewHolder holder = adapter.createViewHolder(tiles, adapter.getItemViewType(i));
                    adapter.bindViewHolder(holder, i);
                    tile[0] = hasText(holder.itemView, title) ? holder.itemView : null;
                }
                return tile[0] != null;
            }
        });
        tile[0].performClick();
        idle();
    }

    /** Waits until the activity shows the text. */
    protected static void waitUntilShows(final Activity activity, final String text) throws InterruptedException {
        waitUntil("the text " + text, new Condition() {
            @Override
            public boolean holds() {
                return hasText(activity.getWindow().getDecorView(), text);
            }
        });
    }

    /** Taps the list row that shows the text (null: the first row), once the list has it. */
    protected static void tapRow(final RecyclerView list, final String text) throws InterruptedException {
        waitUntil("a row " + text, new Condition() {
            @Override
            public boolean holds() {
                list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 720, 4000);
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (text == null || hasText(list.getChildAt(i), text)) {
                        clickable(list.getChildAt(i)).performClick();
                        return true;
                    }
                }
                return false;
            }
        });
        idle();
    }

    /** The view itself when it takes clicks, else its first descendant that does (a row's tappable part). */
    private static View clickable(View v) {
        if (v.hasOnClickListeners() || !(v instanceof ViewGroup)) {
            return v;
        }
        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View c = clickable(((ViewGroup) v).getChildAt(i));
            if (c.hasOnClickListeners()) {
                return c;
            }
        }
        return v;
    }

    /** The device's camera: the image picker that the app starts takes a photo, handed back as an 8x8 JPEG file. */
    protected void takePhoto(String fileName) throws Exception {
        com.welbelia.mainland.publibs.imagemodule.view.ImagePickerActivity picker = launch(com.welbelia.mainland.publibs.imagemodule.view.ImagePickerActivity.class,
                waitForStarted(com.welbelia.mainland.publibs.imagemodule.view.ImagePickerActivity.class));
        view(picker, me.nereo.multi_image_selector.R.id.tvPhoto_imagemodule_image_picker).performClick();
        Intent pick = shadowOf(picker).getNextStartedActivityForResult().intent;
        java.io.File photo = new java.io.File(mApp.getCacheDir(), fileName);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(picker).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The device's camera: the scanner that the app starts (created as the app does) sees one code; its result goes back to the page. */
    protected void scanCode(Activity page, String code) throws Exception {
        Intent started = waitForStarted(com.welbelia.utils.qrscanner.MLKitScannerActivity.class);
        com.welbelia.utils.qrscanner.MLKitScannerActivity scanner = launch(com.welbelia.utils.qrscanner.MLKitScannerActivity.class, started);
        scanner.onScanResultCallback(new com.king.camera.scan.AnalyzeResult<>(android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888),
                java.util.Collections.singletonList(new com.google.mlkit.vision.barcode.common.Barcode(new android.graphics.Rect(2, 2, 6, 6), code))));
        assertTrue(scanner.isFinishing());
        shadowOf(page).receiveResult(started, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
    }

    /** Asks the backend stand-in a method directly (the store's side of a job), as the logged-in user; the reply envelope. */
    protected static String backend(String method, String jsonData) throws Exception {
        com.google.gson.JsonObject json = new com.google.gson.JsonParser().parse(jsonData).getAsJsonObject();
        json.addProperty("UserToken", AppConfiguration.getInstance().getUserLoginBean().getUserToken());
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                System.getProperty("backend.url") + "/test/" + method).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(("JsonData=" + java.net.URLEncoder.encode(json.toString(), "UTF-8")).getBytes("UTF-8"));
        return new String(c.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * The device's part of ARouter: on a device its init scans the APK's dex for the generated route tables; here the
     * class path holds them. Registers every com.alibaba.android.arouter.routes.ARouter$$Root$$* / Providers table.
     */
    public static void registerRoutes() {
        try {
            java.lang.reflect.Method register = com.alibaba.android.arouter.core.LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            String pkg = "com/alibaba/android/arouter/routes";
            java.util.Set<String> tables = new java.util.TreeSet<>();
            for (java.util.Enumeration<java.net.URL> urls = JobTest.class.getClassLoader().getResources(pkg); urls.hasMoreElements(); ) {
                java.net.URL url = urls.nextElement();
                if ("file".equals(url.getProtocol())) {
                    for (String f : new java.io.File(url.toURI()).list()) tables.add(f);
                } else if ("jar".equals(url.getProtocol())) {
                    String jar = url.getPath().substring("file:".length(), url.getPath().indexOf('!'));
                    try (java.util.jar.JarFile j = new java.util.jar.JarFile(java.net.URLDecoder.decode(jar, "UTF-8"))) {
                        for (java.util.Enumeration<java.util.jar.JarEntry> e = j.entries(); e.hasMoreElements(); ) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(pkg + "/")) tables.add(n.substring(pkg.length() + 1));
                        }
                    }
                }
            }
            for (String f : tables) {
                if (f.startsWith("ARouter$$Root$$") || f.startsWith("ARouter$$Providers$$") || f.startsWith("ARouter$$Interceptors$$")) {
                    register.invoke(null, "com.alibaba.android.arouter.routes." + f.replace(".class", ""));
                }
            }
            for (String name : new String[]{"com.alibaba.android.arouter.launcher._ARouter", "com.alibaba.android.arouter.core.LogisticsCenter"}) {
                java.lang.reflect.Field context = Class.forName(name).getDeclaredField("mContext");
                context.setAccessible(true);
                context.set(null, RuntimeEnvironment.getApplication());
            }
            java.lang.reflect.Method afterInit = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredMethod("afterInit");
            afterInit.setAccessible(true);
            afterInit.invoke(null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
