package com.welbelia.access_acx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.ble.ble.BleService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.polidea.rxandroidble2.exceptions.BleGattCallbackTimeoutException;
import com.polidea.rxandroidble2.exceptions.BleGattOperationType;
import com.welbelia.access_acx.fun.AccessModule;
import com.welbelia.access_acx.fun.accesscredentials.model.AccessCredentialsDataManager;
import com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsDetailPresenter;
import com.welbelia.access_acx.fun.accesscredentials.impl.AccessCredentialsActivity;
import com.welbelia.access_acx.util.bluetooth.BleModule;
import com.welbelia.basic.JobTest;
import com.welbelia.basic.pub.view.page.activity.WebViewActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.pub.model.AppConfiguration;
import com.welbelia.basic.pub.model.bean.UserBean;
import com.welbelia.countrygarden.altissimo.R;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Door access (jobs AC01-AC15) through the app's own code, against the backend stand-in
 * (stubs/server/server.py, reached through -Dbackend.url; seed user demo / demo1234).
 * The door pages load the app's JNI library (native-lib, shipped in the APK, holding no method that
 * the Java code calls); on the JVM the host's part is Robolectric's no-op System.loadLibrary, which
 * applies to instrumented classes.
 */
@Config(instrumentedPackages = {"com.welbelia.accessImpl_acx.accessCredentials.view.page", "com.welbelia.acx_acx.fragment"})
public class AccessJobsTest extends JobTest {

    /** What killed a thread during the test (an error handler that throws, ...). */
    private final List<Throwable> mUncaught = Collections.synchronizedList(new ArrayList<Throwable>());
    private Thread.UncaughtExceptionHandler mOldHandler;

    @Before
    public void catchUncaught() {
        mOldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                mUncaught.add(e);
            }
        });
    }

    @After
    public void noThreadKilled() {
        Thread.setDefaultUncaughtExceptionHandler(mOldHandler);
        assertTrue("a thread was killed: " + mUncaught, mUncaught.isEmpty());
    }

    /** The phone's part: Bluetooth is on and the permissions that a scan needs are granted. */
    @Before
    public void bluetoothOn() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE);
    }

    /** The system's part: binding the manifest's BleService (the reader SDK's stand-in) hands back its binder. */
    @Before
    public void bindDeclaredServices() {
        BleService service = Robolectric.setupService(BleService.class);
        shadowOf(mApp).setComponentNameAndServiceForBindServiceForIntent(new Intent(mApp, BleService.class),
                new ComponentName(mApp, BleService.class), service.onBind(null));
    }

    /** Each test starts the app's process afresh: the Bluetooth module's client would belong to the last test's app. */
    @Before
    public void freshBleModule() throws ReflectiveOperationException {
        setBleModule(null);
    }

    private static void setBleModule(BleModule bleModule) throws ReflectiveOperationException {
        java.lang.reflect.Field module = BleModule.class.getDeclaredField("sBleModule");
        module.setAccessible(true);
        module.set(null, bleModule);
    }

    /** Home's access button: the settings (GetAccessSettingInfo) decide the pager's pages. */
    private AccessCredentialsActivity openAccessHome() throws InterruptedException {
        MainActivity main = logInToMain();
        waitForHomeSettings(main);
        view(main, R.id.access_Btn_main_layout_home).performClick();
        Intent intent = waitForStarted(AccessCredentialsActivity.class);
        return launch(AccessCredentialsActivity.class, intent);
    }

    /** The home's access button reads the settings that its page's presenter holds: wait for them. */
    private static void waitForHomeSettings(final MainActivity main) throws InterruptedException {
        waitUntil("the home's settings", new Condition() {
            @Override
            public boolean holds() {
                try {
                    java.lang.reflect.Field f = MainActivity.class.getDeclaredField("mSettingInfoDetailPresenter");
                    f.setAccessible(true);
                    Object presenter = f.get(main);
                    return presenter != null && presenter.getClass().getMethod("getSettingInfoBean").invoke(presenter) != null;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** The door page (the pager's first) once its list of my doors is loaded. */
    private AccessCredentialsActivity openDoorPage() throws InterruptedException {
        final AccessCredentialsActivity access = openAccessHome();
        waitUntil("my doors", new Condition() {
            @Override
            public boolean holds() {
                return ((RecyclerView) access.findViewById(com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_door_access_plus_ximo)).getAdapter() != null;
            }
        });
        return access;
    }

    private static void waitForToast(String what, final String text) throws InterruptedException {
        waitUntil(what, new Condition() {
            @Override
            public boolean holds() {
                return text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
            }
        });
    }

    /** AC01: the access home opens from home with the pages that the stand-in's settings name. */
    @Test
    public void ac01_accessHomeShowsTheSetPages() throws InterruptedException {
        AccessCredentialsActivity access = openAccessHome();
        assertEquals("3,4,7,1", readShowPageList());
        ViewPager pager = findPager(access.getWindow().getDecorView());
        // door (3,4), mailbox (1), lift (7)
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Door", pager.getAdapter().getPageTitle(0).toString());
        // the door page shows one state of its list (one-key open) and no developer log
        assertTrue(view(access, com.welbelia.access_acx.R.id.iv_access_control_accesscredentials_fragment_door_access_plus).isShown());
        assertFalse(view(access, com.welbelia.access_acx.R.id.NoCredentialsTv_accesscredentials_fragment_door_access_plus).isShown());
        assertFalse(view(access, com.welbelia.access_acx.R.id.LogTv_accesscredentials_fragment_door_access_plus).isShown());
    }

    private static String readShowPageList() {
        AccessModule m = AccessModule.getInstance();
        return (m.isShowCacheDoorPage() ? "3," : "") + (m.isShowCacheDoorQRCodePage() ? "4," : "")
                + (m.isShowLiftPage() ? "7," : "") + (m.isShowMailboxPage() ? "1" : "");
    }

    /**
     * AC01, its failure path: when GetAccessSettingInfo fails (here 1006, an expired token) no page
     * opens, the cache workers still start (they read the kept open-door records) and no thread dies.
     */
    @Test
    public void ac01_settingsFailureStartsOnlyTheCacheWorkers() throws Exception {
        MainActivity main = logInToMain();
        waitForHomeSettings(main);
        UserBean user = AppConfiguration.getInstance().getUserLoginBean();
        user.setUserToken("expired-token");
        AppConfiguration.getInstance().setUserLoginBean(user).commitSave();
        final SharedPreferences kept = mApp.getSharedPreferences("Helper_SpV2", Context.MODE_PRIVATE);
        kept.edit().clear().commit();
        shadowOf(mApp).clearNextStartedActivities();

        view(main, R.id.access_Btn_main_layout_home).performClick();
        waitUntil("the cache workers", new Condition() {
            @Override
            public boolean holds() {
                return kept.contains("KEY_AccessDoOpenDoorRecordArgMapCache");
            }
        });
        assertNull(shadowOf(mApp).getNextStartedActivity());
    }

    /**
     * AC02 with no reader in range: one-key open looks for the nearest of my doors by signal, finds
     * none answering, tells me to move closer and reports the failed open (AccessDoOpenDoorRecord).
     */
    @Test
    public void ac02_oneKeyOpenWithNoReaderInRange() throws InterruptedException {
        AccessCredentialsActivity access = openDoorPage();
        String moveCloser = access.getString(com.welbelia.access_acx.R.string.please_move_your_phone_to_the_reader);
        view(access, com.welbelia.access_acx.R.id.iv_access_control_accesscredentials_fragment_door_access_plus).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForToast("the move-closer message", moveCloser);
    }

    /** AC05: the lift tab lists the lift areas of my credentials (lift controllers, hardware type 4). */
    @Test
    public void ac05_liftTabListsMyLiftAreas() throws InterruptedException {
        AccessCredentialsActivity access = openAccessHome();
        ViewPager pager = findPager(access.getWindow().getDecorView());
        pager.setCurrentItem(2);
        idle();
        final RecyclerView lifts = (RecyclerView) view(access, com.welbelia.access_acx.R.id.list_rv_accesscredentials_fragment_lift_access);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitUntil("my lift area", new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return hasText(lifts, "Tower 1");
            }
        });
        // no developer log on the lift page either
        assertFalse(view(access, com.welbelia.access_acx.R.id.LogTv_accesscredentials_fragment_lift_access).isShown());
    }

    /**
     * AC05: on the lift tab I key in floor 12 on the keypad, which leaves only that lift area; tapping it
     * sends the one-floor command to the lift controller in range (the device's part: named after the
     * controller's GateName, its third GATT service takes the write): "F8", holder type 1, then the lift
     * number and floor, AES-encrypted with the estate's lift password.
     */
    @Test
    public void ac05_liftToMyFloorByTheKeypad() throws Exception {
        AccessCredentialsActivity access = openAccessHome();
        final BluetoothGatt[] link = liftControllerInRange();
        pickFloor12(access);
        waitUntil("the lift command", new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return link[0] != null && shadowOf(link[0]).getLatestWrittenBytes() != null;
            }
        });
        byte[] command = shadowOf(link[0]).getLatestWrittenBytes();
        assertEquals(0xF8, command[0] & 0xFF);
        assertEquals(1, command[1]);
        javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/ECB/PKCS5Padding");
        aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(
                AccessModule.getInstance().getAESPassword().getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] body = aes.doFinal(java.util.Arrays.copyOfRange(command, 2, command.length));
        assertEquals("lift number", 1, body[0]);
        assertEquals("floor", 12, body[1]);
    }

    /**
     * AC05's error path: with no lift controller in range, picking floor 12 reports the failed attempt
     * (AccessDoOpenDoorRecord with the try-again tip and the reason: no reader found), then waits for the
     * next pick.
     */
    @Test
    public void ac05_noLiftControllerInRange() throws Exception {
        AccessCredentialsActivity access = openAccessHome();
        final String failed = access.getString(com.welbelia.access_acx.R.string.access_Failed_to_select_Please_try_again) + "[掃描藍牙讀頭失敗]";
        final int before = backend("GetOpenDoorInfoList", "{}").split(java.util.regex.Pattern.quote(failed), -1).length;
        pickFloor12(access);
        waitUntil("the failed attempt reported", new Condition() {
            @Override
            public boolean holds() {
                try {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    return backend("GetOpenDoorInfoList", "{}").split(java.util.regex.Pattern.quote(failed), -1).length > before;
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
    }

    /** On the lift tab: keys floor 12 on the keypad, which leaves that lift area alone, and taps it. */
    private void pickFloor12(AccessCredentialsActivity access) throws InterruptedException {
        findPager(access.getWindow().getDecorView()).setCurrentItem(2);
        idle();
        final RecyclerView lifts = (RecyclerView) view(access, com.welbelia.access_acx.R.id.list_rv_accesscredentials_fragment_lift_access);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitUntil("my two lift areas", new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return lifts.getChildCount() == 2;
            }
        });
        android.view.ViewGroup keypad = (android.view.ViewGroup) view(access, com.welbelia.access_acx.R.id.FloorKeyboardWrapperCv_accesscredentials_fragment_lift_access);
        ((android.view.ViewGroup) keypad.getChildAt(0)).getChildAt(0).performClick();
        ((android.view.ViewGroup) keypad.getChildAt(0)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil("floor 12 alone", new Condition() {
            @Override
            public boolean holds() {
                return lifts.getChildCount() == 1 && hasText(lifts.getChildAt(0), "Tower 1 floor 12");
            }
        });
        lifts.getChildAt(0).findViewById(com.welbelia.access_acx.R.id.tv_accessarea_item_single_list).performClick();
    }

    /** The lift controller of floor 12 in range: it answers the scan and takes a write on its third service. */
    private static BluetoothGatt[] liftControllerInRange() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice controller = adapter.getRemoteDevice("C8:FD:19:00:30:02");
        shadowOf(controller).setName("t1-lift-a");
        final BluetoothGatt[] link = new BluetoothGatt[1];
        shadowOf(controller).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                for (String uuid : new String[] {"00001800", "00001801", "0000ffe0"}) {
                    BluetoothGattService service = new BluetoothGattService(UUID.fromString(uuid + "-0000-1000-8000-00805f9b34fb"),
                            BluetoothGattService.SERVICE_TYPE_PRIMARY);
                    service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                            BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
                    shadowOf(gatt).addDiscoverableService(service);
                }
                link[0] = gatt;
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(controller, null, -55, 0));
        return link;
    }

    /**
     * AC02 with my door's reader in range (the device's part: it answers the scan at -50 dBm and takes a
     * write on the lock's characteristic): one-key open picks it as the nearest of my doors and writes
     * the door's module password to it.
     */
    @Test
    public void ac02_oneKeyOpenOpensTheNearestReader() throws InterruptedException {
        AccessCredentialsActivity access = openDoorPage();
        String opened = access.getString(com.welbelia.access_acx.R.string.open_door_success_toast);
        final BluetoothGatt[] link = lockReaderInRange("C8:FD:19:00:10:01", "DH-T1-MAIN");
        view(access, com.welbelia.access_acx.R.id.iv_access_control_accesscredentials_fragment_door_access_plus).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForToast("the door to open", opened);
        assertEquals("313233343536", new String(shadowOf(link[0]).getLatestWrittenBytes(), StandardCharsets.UTF_8));
    }

    /** A lock's reader in range: it answers the scan at -50 dBm and takes a write on the lock's characteristic. */
    private static BluetoothGatt[] lockReaderInRange(String mac, String name) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice reader = adapter.getRemoteDevice(mac);
        shadowOf(reader).setName(name);
        final BluetoothGatt[] link = new BluetoothGatt[1];
        shadowOf(reader).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                BluetoothGattService lock = new BluetoothGattService(UUID.fromString(AccessModule.getInstance().getUUID_SERVER()),
                        BluetoothGattService.SERVICE_TYPE_PRIMARY);
                lock.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(AccessModule.UUID_WRITE),
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
                shadowOf(gatt).addDiscoverableService(lock);
                link[0] = gatt;
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
            }
        });
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(reader, null, -50, 0));
        return link;
    }

    /**
     * AC06 with my mailbox's reader in range: one-key open on the mailbox tab picks it by signal and
     * writes the mailbox's open code (its QR value and name, which the bean gives in lower case) to it over
     * the app's BleModule.
     */
    @Test
    public void ac06_oneKeyOpenOpensMyMailbox() throws InterruptedException {
        AccessCredentialsActivity access = openAccessHome();
        findPager(access.getWindow().getDecorView()).setCurrentItem(1);
        idle();
        final RecyclerView list = (RecyclerView) view(access, com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_mailbox_ximo);
        waitUntil("my mailbox in the list", new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() > 0;
            }
        });
        final BluetoothGatt[] link = lockReaderInRange("C8:FD:19:00:20:0A", "VK-MB-10A");
        view(access, com.welbelia.access_acx.R.id.iv_access_control_accesscredentials_fragment_mailbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForToast("my mailbox to open", access.getString(com.welbelia.access_acx.R.string.open_accesslocker_success_toast));
        assertEquals("5D0A7E3C9B1F4862|mailbox 10a", new String(shadowOf(link[0]).getLatestWrittenBytes(), StandardCharsets.UTF_8));
    }

    /**
     * AC06 with my mailbox's reader in range timing out on every GATT callback (played at the app's
     * BleModule: its own 10 s timeout comes before RxAndroidBle's): one-key open tries five times in all.
     */
    @Test
    public void ac06_mailboxGattTimeoutsStopAfterFiveTries() throws Exception {
        final int[] tries = new int[1];
        setBleModule(new BleModule() {
            @Override
            public Observable<byte[]> openLetterBox(String macAddress, String openCode) {
                return ++tries[0] > 10 ? Observable.<byte[]>never()
                        : Observable.<byte[]>error(new BleGattCallbackTimeoutException(null, BleGattOperationType.CHARACTERISTIC_WRITE));
            }
        });
        AccessCredentialsActivity access = openAccessHome();
        findPager(access.getWindow().getDecorView()).setCurrentItem(1);
        idle();
        final RecyclerView list = (RecyclerView) view(access, com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_mailbox_ximo);
        waitUntil("my mailbox in the list", () -> list.getChildCount() > 0);
        lockReaderInRange("C8:FD:19:00:20:0A", "VK-MB-10A");
        view(access, com.welbelia.access_acx.R.id.iv_access_control_accesscredentials_fragment_mailbox).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitUntil("five tries", () -> tries[0] >= 5);
        idle();
        assertEquals(5, tries[0]);
    }

    /**
     * AC06 from my mailbox's row (its open icon, no one-key open before): the reader in range takes the
     * open code; the page stops its spinner when the exchange ends, with no thread killed.
     */
    @Test
    public void ac06_openMyMailboxFromItsRow() throws InterruptedException {
        AccessCredentialsActivity access = openAccessHome();
        final RecyclerView list = (RecyclerView) view(access, com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_mailbox_ximo);
        waitUntil("my mailbox in the list", () -> list.getChildCount() > 0 && hasText(list.getChildAt(0), "10A"));
        final BluetoothGatt[] link = lockReaderInRange("C8:FD:19:00:20:0A", "VK-MB-10A");
        view(access, com.welbelia.access_acx.R.id.AccessRefreshTv_accesscredentials_fragment_mailbox_ximo).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        list.getChildAt(0).findViewById(com.welbelia.access_acx.R.id.openDoorIv_access_multiple_access_list_item_locker).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        waitForToast("my mailbox to open", access.getString(com.welbelia.access_acx.R.string.open_accesslocker_success_toast));
        assertEquals("5D0A7E3C9B1F4862|mailbox 10a", new String(shadowOf(link[0]).getLatestWrittenBytes(), StandardCharsets.UTF_8));
    }

    /** AC03 / AC06: the mailbox tab lists my mailbox; its network button opens it through the stand-in. */
    @Test
    public void ac03_openMailboxOverTheNetwork() throws InterruptedException {
        AccessCredentialsActivity access = openAccessHome();
        final RecyclerView list = (RecyclerView) view(access, com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_mailbox_ximo);
        waitUntil("my mailbox in the list", new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() > 0 && hasText(list.getChildAt(0), "10A");
            }
        });
        list.getChildAt(0).findViewById(com.welbelia.access_acx.R.id.networkIv_access_multiple_access_list_item_locker).performClick();
        waitForToast("the stand-in's answer", "10A opened");
    }

    /** AC06 through the mailbox list's presenter (no page uses it: its own entry, with a plain view): my mailbox "10A". */
    @Test
    public void ac06_mailboxListThroughItsPresenter() throws Exception {
        logInToMain();
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        com.welbelia.access_acx.fun.accesscredentials.presenter.AccessMailboxListPresenter mailboxes = new com.welbelia.access_acx.fun.accesscredentials.presenter.AccessMailboxListPresenter();
        mailboxes.attachView(plainView(com.welbelia.access_acx.fun.accesscredentials.inter.AccessMailboxListView.class, calls));
        mailboxes.getMailBoxList();
        waitForCall(calls, "showMailBoxListUiAction");
        assertEquals(1, mailboxes.getTargetAccessControlBeans().size());
        assertEquals("10A", mailboxes.getTargetAccessControlBeans().get(0).getName());
    }

    /** AC06: my mailbox's QR icon shows the mailbox's code that the stand-in hands with it (QRCodeURL). */
    @Test
    public void ac06_myMailboxQrCode() throws Exception {
        AccessCredentialsActivity access = openAccessHome();
        final RecyclerView list = (RecyclerView) view(access, com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_mailbox_ximo);
        waitUntil("my mailbox in the list", () -> list.getChildCount() > 0 && hasText(list.getChildAt(0), "10A"));
        list.getChildAt(0).findViewById(com.welbelia.access_acx.R.id.qrcodeIv_access_multiple_access_list_item_locker).performClick();
        idle();
        ImageView qr = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.welbelia.access_acx.R.id.iconIv_access_control_locker_dialog_qrcode);
        assertEquals("5D0A7E3C9B1F4862", decodeQr(qr));
    }

    /** AC04: the door page's QR pass shows the code that the stand-in issues (AccessGetAccessQRCode); refresh asks again. */
    @Test
    public void ac04_myAccessQrPass() throws Exception {
        AccessCredentialsActivity access = openAccessHome();
        final ImageView qr = (ImageView) view(access, com.welbelia.access_acx.R.id.qrCodeIv_accesscredentials_fragment_common_qr);
        view(access, com.welbelia.access_acx.R.id.refresh_iconIv_accesscredentials_fragment_common_qr).performClick();
        waitUntil("the QR pass", new Condition() {
            @Override
            public boolean holds() {
                return qr.getDrawable() instanceof BitmapDrawable;
            }
        });
        String first = decodeQr(qr);
        assertTrue(first, first.matches("[0-9A-F]{16}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        view(access, com.welbelia.access_acx.R.id.refresh_iconIv_accesscredentials_fragment_common_qr).performClick();
        waitUntil("a new QR pass", new Condition() {
            @Override
            public boolean holds() {
                try {
                    return !decodeQr(qr).equals(first);
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    /**
     * AC04, the credential's QR page (its own entry): when the stand-in answers the request with an
     * error (here 1006, an expired token) and no code is kept, the page shows its failure and asks no
     * more until I tap it.
     */
    @Test
    public void ac04_credentialQrPageStopsAtAnError() throws Exception {
        logInToMain();
        // home's own requests first: a late GetCurrentUserInfo would keep the user's token again
        waitForReplies();
        UserBean user = AppConfiguration.getInstance().getUserLoginBean();
        user.setUserToken("expired-token");
        AppConfiguration.getInstance().setUserLoginBean(user).commitSave();
        AccessCredentialsActivity.startAccessCredentialsQrCodeFragment(mApp);
        AccessCredentialsActivity page = launch(AccessCredentialsActivity.class, waitForStarted(AccessCredentialsActivity.class));
        final android.widget.ViewAnimator states = (android.widget.ViewAnimator) view(page, com.welbelia.access_acx.R.id.viewAnimator_accesscredentials_fragment_qr);
        waitUntil("the error page", new Condition() {
            @Override
            public boolean holds() {
                return states.getDisplayedChild() == 3;
            }
        });
    }

    /**
     * AC11: with the network down, a remote open fails and its open-door record is kept; when the
     * network comes back (the connectivity broadcast), the kept record is sent and dropped.
     */
    @Test
    public void ac11_openDoorRecordsKeptOfflineAndResent() throws InterruptedException {
        AccessCredentialsActivity access = openAccessHome();
        final RecyclerView list = (RecyclerView) view(access, com.welbelia.access_acx.R.id.MultipleListRv_accesscredentials_fragment_mailbox_ximo);
        waitUntil("my mailbox in the list", new Condition() {
            @Override
            public boolean holds() {
                return list.getChildCount() > 0;
            }
        });
        final SharedPreferences kept = mApp.getSharedPreferences("Helper_SpV2", Context.MODE_PRIVATE);
        String backend = System.getProperty("backend.url");
        System.setProperty("backend.url", "http://127.0.0.1:9");
        try {
            list.getChildAt(0).findViewById(com.welbelia.access_acx.R.id.networkIv_access_multiple_access_list_item_locker).performClick();
            waitUntil("the record to be kept", new Condition() {
                @Override
                public boolean holds() {
                    return kept.getString("KEY_AccessDoOpenDoorRecordArgMapCache", "").contains("NetworkException");
                }
            });
        } finally {
            System.setProperty("backend.url", backend);
        }
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        waitUntil("the kept record to be sent", new Condition() {
            @Override
            public boolean holds() {
                return "{}".equals(kept.getString("KEY_AccessDoOpenDoorRecordArgMapCache", ""));
            }
        });
    }

    /**
     * AC09 (no caller opens it; its own entry): choosing how the door page starts is kept, and the
     * page shows the kept choice when it opens again.
     */
    @Test
    public void ac09_displayModeIsKept() throws InterruptedException {
        AccessCredentialsActivity.startAccessCredentialsSettingDisplayModePage(mApp);
        AccessCredentialsActivity setting = launch(AccessCredentialsActivity.class, waitForStarted(AccessCredentialsActivity.class));
        ((RadioButton) view(setting, com.welbelia.access_acx.R.id.oneKeyRb)).performClick();
        assertTrue(AccessCredentialsDataManager.isPage1Mode());
        ((RadioButton) view(setting, com.welbelia.access_acx.R.id.selectionRb)).performClick();
        assertFalse(AccessCredentialsDataManager.isPage1Mode());

        AccessCredentialsActivity.startAccessCredentialsSettingDisplayModePage(mApp);
        AccessCredentialsActivity again = launch(AccessCredentialsActivity.class, waitForStarted(AccessCredentialsActivity.class));
        assertTrue(((RadioButton) view(again, com.welbelia.access_acx.R.id.selectionRb)).isChecked());
    }

    /**
     * AC10 (no caller opens it; its own entry): the credential detail page loads my credential with
     * its area (GetAccessCredentialsDetail); the page shows only its title.
     */
    @Test
    public void ac10_credentialDetail() throws Exception {
        logInToMain();
        AccessCredentialsActivity.startAccessCredentialsDetailPage(mApp, "1");
        AccessCredentialsActivity page = launch(AccessCredentialsActivity.class, waitForStarted(AccessCredentialsActivity.class));
        assertTrue(hasText(page.getWindow().getDecorView(), "AccessCredentials Detail"));
        Fragment detail = page.getSupportFragmentManager().findFragmentById(com.welbelia.access_acx.R.id.containerFl_accesscredentials_activity_main);
        java.lang.reflect.Field f = detail.getClass().getDeclaredField("mAccessCredentialsDetailPresenter");
        f.setAccessible(true);
        final AccessCredentialsDetailPresenter presenter = (AccessCredentialsDetailPresenter) f.get(detail);
        waitUntil("my credential", new Condition() {
            @Override
            public boolean holds() {
                return presenter.getAccessCredentialsBean() != null;
            }
        });
        assertEquals("Tower 1", presenter.getAccessCredentialsBean().getAccessAreaDetails().getName());
    }

    /**
     * AC07 (no caller opens the page: its own builder, in the access host): the smart locker loads its
     * doors, reports their states from its lock board (heartbeat, AccessLockersHeartByDevice); the
     * scanner reads my QR pass, the stand-in checks it (AccessHandshakeAccessQRCode) and names the door
     * ("board,box"), which the locker tells its lock board to open.
     */
    @Test
    public void ac07_smartLockerOpensMyDoorForMyQrPass() throws Exception {
        logInToMain();
        final List<String> board = new ArrayList<>();
        AccessCredentialsActivity host = startLocker(board);
        // my pass as my phone shows it now (after home's own fetch, which renews it)
        String pass = new com.google.gson.JsonParser().parse(backend("AccessGetAccessQRCode", "{}"))
                .getAsJsonObject().getAsJsonObject("ResultData").get("AccessQRCode").getAsString();
        host.sendBroadcast(new Intent("android.intent.action.scanresult").putExtra("contentResult", pass));
        waitUntil("the lock board to open my door", new Condition() {
            @Override
            public boolean holds() {
                return board.contains("open 1,1");
            }
        });
    }

    /**
     * AC07's rule: a pass that the stand-in does not know (or that has expired) opens nothing, and the
     * locker shows the stand-in's answer.
     */
    @Test
    public void ac07_lockerRefusesAnUnknownPass() throws Exception {
        logInToMain();
        final List<String> board = new ArrayList<>();
        AccessCredentialsActivity host = startLocker(board);
        host.sendBroadcast(new Intent("android.intent.action.scanresult").putExtra("contentResult", "0000000000000000"));
        waitForToast("the refusal", "The QR code is invalid or has expired");
        assertTrue(board.toString(), board.isEmpty());
    }

    /**
     * AC07: the kiosk's lock board reports the result of a door that the locker does not list (another
     * app of the kiosk opened it); the locker leaves it alone and goes on.
     */
    @Test
    public void ac07_lockerIgnoresADoorItDoesNotList() throws Exception {
        logInToMain();
        final List<String> board = new ArrayList<>();
        AccessCredentialsActivity host = startLocker(board);
        host.sendBroadcast(new Intent("android.intent.action.unlockingcontent").putExtra("boardid", 1).putExtra("lockid", 2)
                .putExtra("contentResult", "true"));
        idle();
        assertFalse(host.isFinishing());
        assertTrue(board.toString(), board.isEmpty());
    }

    /**
     * The smart locker page (its own builder, in the access host), once it has reported its doors; the
     * kiosk's lock board records the doors it is told to open and answers the state query (all closed).
     */
    private AccessCredentialsActivity startLocker(final List<String> board) throws InterruptedException {
        mApp.registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("android.intent.action.expressopendoor".equals(intent.getAction())) {
                    board.add("open " + intent.getIntExtra("boardid", 0) + "," + intent.getIntExtra("lockid", 0));
                } else {
                    boolean[] closed = new boolean[24];
                    java.util.Arrays.fill(closed, true);
                    context.sendBroadcast(new Intent("android.intent.action.queryLockInfraredresult").putExtra("contentResult", 1)
                            .putExtra("boardid", 1).putExtra("lockstate", closed).putExtra("irstate", closed));
                }
            }
        }, new android.content.IntentFilter() {{
                addAction("android.intent.action.expressopendoor");
                addAction("android.intent.action.queryLockInfrared");
            }});
        final String before = lastHeartbeat();
        AccessCredentialsActivity.startAccessCredentialsSettingDisplayModePage(mApp);
        AccessCredentialsActivity host = launch(AccessCredentialsActivity.class, waitForStarted(AccessCredentialsActivity.class));
        new com.welbelia.access_acx.fun.accesslocker.view.page.AccessLockerDetailFragment.Builder(host, "1").display();
        waitUntil("the locker's heartbeat", new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return !lastHeartbeat().equals(before);
            }
        });
        return host;
    }

    /** The stand-in's time of the locker's last heartbeat ("" before the first). */
    private static String lastHeartbeat() {
        try {
            com.google.gson.JsonElement time = new com.google.gson.JsonParser().parse(backend("GetAccessLockerDetail", "{\"AccessLockerId\":\"1\"}"))
                    .getAsJsonObject().getAsJsonObject("ResultData").get("LastHeartTime");
            return time == null ? "" : time.getAsString();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * AC10 (no caller opens the creator: its own builder, in the access host): a new credential's
     * editor submits the application (UploadAccessCredentials); the stand-in issues the credential
     * (its number and a year's validity), to be listed once the estate office gives it an area. The page has no submit
     * control: the test does the page's submit through its presenter.
     */
    @Test
    public void ac10_applyForANewCredential() throws Exception {
        logInToMain();
        AccessCredentialsActivity.startAccessCredentialsSettingDisplayModePage(mApp);
        AccessCredentialsActivity host = launch(AccessCredentialsActivity.class, waitForStarted(AccessCredentialsActivity.class));
        new com.welbelia.accessImpl_acx.accessCredentials.view.page.AccessCredentialsCreatorFragment.Builder(host, null).display();
        idle();
        Fragment creator = host.getSupportFragmentManager().findFragmentById(com.welbelia.access_acx.R.id.containerFl_accesscredentials_activity_main);
        java.lang.reflect.Field f = creator.getClass().getDeclaredField("mAccessCredentialsCreatorPresenter");
        f.setAccessible(true);
        ((com.welbelia.access_acx.fun.accesscredentials.presenter.AccessCredentialsCreatorPresenter) f.get(creator)).uploadEditedAccessCredentials();
        waitForToast("the submission", host.getString(com.welbelia.access_acx.R.string.utils_text_Submission_successfully));
        com.google.gson.JsonObject newest = new com.google.gson.JsonParser().parse(backend("GetMultiAccessCredentialsList", "{}"))
                .getAsJsonObject().getAsJsonArray("ResultData").get(0).getAsJsonObject();
        assertEquals(newest.toString(), 8, newest.get("AccessCredentialsNo").getAsString().length());
        assertFalse(newest.toString(), newest.get("AddTime").getAsString().startsWith("2024"));
    }

    /**
     * AC15 (no screen: the administration presenters through their own entries, with a plain view):
     * the estate's access areas (GetAccessAreaList), one area's detail (GetAccessAreaDetail), and an
     * area saved (UploadAccessArea).
     */
    @Test
    public void ac15_accessAreaAdministration() throws Exception {
        logInToMain();
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        final com.welbelia.access_acx.fun.accessarea.presenter.AccessAreaListPresenter list = new com.welbelia.access_acx.fun.accessarea.presenter.AccessAreaListPresenter();
        list.attachView(plainView(com.welbelia.access_acx.fun.accessarea.view.inter.AccessAreaListView.class, calls));
        list.updateAccessAreaList();
        waitForCall(calls, "showAccessAreaListUi");
        assertEquals(3, list.getAccessAreaListSize());
        com.welbelia.access_acx.fun.accessarea.presenter.AccessAreaDetailPresenter detail = new com.welbelia.access_acx.fun.accessarea.presenter.AccessAreaDetailPresenter("3");
        detail.attachView(plainView(com.welbelia.access_acx.fun.accessarea.view.inter.AccessAreaDetailView.class, calls));
        detail.updateAccessAreaDetail();
        waitForCall(calls, "showAccessAreaDetailUi");
        assertEquals("Tower 1 floor 12", detail.getAccessAreaBean().getName());
        com.welbelia.access_acx.fun.accessarea.presenter.AccessAreaCreatorPresenter creator = new com.welbelia.access_acx.fun.accessarea.presenter.AccessAreaCreatorPresenter("3");
        creator.attachView(plainView(com.welbelia.access_acx.fun.accessarea.view.inter.AccessAreaCreatorView.class, calls));
        creator.uploadEditedAccessArea();
        waitForCall(calls, "showUploadEditedAccessAreaSuccUi");
    }

    private static void waitForCall(final List<String> calls, final String name) throws InterruptedException {
        waitUntil(name + " (" + calls + ")", new Condition() {
            @Override
            public boolean holds() {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return calls.contains(name);
            }
        });
    }

    /** The plain views of the test: presenters hold their views weakly, a screen holds itself. */
    private final List<Object> mPlainViews = new ArrayList<>();

    /** A view with no screen: it records the presenter's calls, hands over the logged-in user and the app. */
    @SuppressWarnings("unchecked")
    private <V> V plainView(final Class<V> type, final List<String> calls) {
        V view = (V) java.lang.reflect.Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            calls.add(m.getName());
            switch (m.getName()) {
                case "showUserLoginUiAction":
                    return rx.Observable.just(AppConfiguration.getInstance().getUserLoginBean());
                case "getContext":
                    return mApp;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    return proxy == args[0];
                case "toString":
                    return type.getSimpleName();
                default:
                    return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
            }
        });
        mPlainViews.add(view);
        return view;
    }

    /**
     * AC12 (the shake-to-open page has no host activity: its presenters through their own entries, with
     * a plain view): with shake-to-open chosen in the settings, a shake (the accelerometer past 17 m/s²)
     * opens the door that the open-door user may open, in range, writing the user's token to its lock.
     */
    @Test
    public void ac12_shakeToOpen() throws Exception {
        logInToMain();
        String token = AppConfiguration.getInstance().getUserLoginBean().getUserToken();
        com.welbelia.access_acx.fun.accessControl.AccessControl.getInstance().setConfiguration(
                new com.welbelia.access_acx.fun.accessControl.AccessControl.Configuration().setOpenDoorUser(
                        new com.welbelia.access_acx.fun.accessControl.opendooruser.model.bean.OpenDoorUserBean("5550100000", "1", token, new String[] {"DH-T1"})));
        new com.welbelia.access_acx.fun.accessControl.presenter.AcSettingFragmentPresenter().setShakeOpenDoor(mApp, token, true);
        final BluetoothGatt[] link = lockReaderInRange("C8:FD:19:00:10:01", "DH-T1-MAIN");
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        com.welbelia.access_acx.fun.accessControl.presenter.OpenDoorPresenter doors = com.welbelia.access_acx.fun.accessControl.presenter.OpenDoorPresenter.getInstance();
        doors.attachView(plainView(com.welbelia.access_acx.fun.accessControl.view.OpenDoorView.class, calls));
        // the phone's part: it has an accelerometer
        android.hardware.SensorManager sensors = (android.hardware.SensorManager) mApp.getSystemService(Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        doors.register(mApp);
        try {
            shadowOf(sensors).sendSensorEventToListeners(org.robolectric.shadows.SensorEventBuilder.newBuilder(accelerometer, new float[] {3f, 25f, 9.8f}).build());
            waitUntil("the door to open", new Condition() {
                @Override
                public boolean holds() {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                    return calls.contains("onAutoFeelOrShakeOpenSucc");
                }
            });
            assertEquals(token, new String(shadowOf(link[0]).getLatestWrittenBytes(), StandardCharsets.UTF_8));
        } finally {
            doors.unRegister();
            doors.detachView(false);
        }
    }

    /**
     * AC12 prize records (their page has no host: the list's presenter with a plain view): my prize records
     * come a page at a time, newest first (GetOpenDoorRewardRecord), then the end of the list.
     */
    @Test
    public void ac12_prizeRecords() throws Exception {
        logInToMain();
        String token = AppConfiguration.getInstance().getUserLoginBean().getUserToken();
        final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
        com.welbelia.access_acx.fun.accessControl.presenter.PrizeRecordListPresenter prizes = new com.welbelia.access_acx.fun.accessControl.presenter.PrizeRecordListPresenter();
        prizes.attachView(plainView(com.welbelia.access_acx.fun.accessControl.view.PrizeRecordListView.class, calls));
        prizes.updateUI(mApp, token, "10A", AccessModule.getInstance().getBgServerOption());
        waitForCall(calls, "updateRv4LoadFirst");
        assertEquals(2, prizes.getPrizeRecordBeen().size());
        assertEquals("newest first: no prize", 0, prizes.getPrizeRecordBeen().get(0).getValueType());
        prizes.loadNext(mApp, token, "10A", AccessModule.getInstance().getBgServerOption());
        waitForCall(calls, "updateRv4ReachEnd");
    }

    /** AC13 (virtual card, through its own entries): the Bluetooth permissions that the phone granted answer true. */
    @Test
    public void ac13_virtualCardBlePermissionsGranted() {
        assertTrue(com.quaneza.acxvirtualcard.BlePermissionsUtils.getInstance(mApp).BlePermissions().toBlocking().first());
    }

    /** AC13: the ACX QR page's start helper opens the page that hosts it (the manifest's AcxMainViewPageActivity). */
    @Test
    public void ac13_acxQrPageStartOpensItsHost() {
        shadowOf(mApp).checkActivities(true);
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        com.welbelia.acx_acx.fragment.AcxQRFragment.start(activity);
        assertEquals(com.welbelia.acx_acx.AcxMainViewPageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** AC13: a scanned reader matches my door whose name the access list gives with spaces around it. */
    @Test
    public void ac13_virtualCardReaderMatchesMyDoorByName() {
        com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean door = new com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean();
        door.setAccessName(" Tower 1 main door ");
        door.setHardwareType("1");
        ArrayList<String> scanned = new ArrayList<>(Collections.singletonList("{\"id\":\"C8:FD:19:00:10:01\",\"name\":\"Tower 1 main door\"}"));
        List<com.welbelia.access_acx.fun.accesscredentials.model.bean.AccessControlBean> found = new com.welbelia.ble.presenter.ACXBlePresenter(mApp)
                .screenBLE(scanned, new ArrayList<>(Collections.singletonList(door)), false).toBlocking().first();
        assertEquals("C8:FD:19:00:10:01", found.get(0).getAccessACXBean().getMac());
    }

    /** AC08: the QR pass's usage line opens its rule (GetRuleInfoVJ 22) as a page of its own. */
    @Test
    public void ac08_accessRules() throws InterruptedException {
        AccessCredentialsActivity access = openAccessHome();
        shadowOf(mApp).clearNextStartedActivities();
        view(access, com.welbelia.access_acx.R.id.selected_area_accessarea_fragment_list).performClick();
        Intent page = waitForStarted(WebViewActivity.class);
        assertTrue(page.getStringExtra(WebViewActivity.INTENT_GET_HTML_CONTENT).contains("How to use the QR pass"));
    }

    private static String decodeQr(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        LuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    private static ViewPager findPager(android.view.View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ViewPager p = findPager(g.getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }
}
