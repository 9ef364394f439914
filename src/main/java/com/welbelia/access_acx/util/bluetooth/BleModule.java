/*
 * Holds one process-wide RxAndroidBle client and uses it to open a letter box. It connects to the
 * lock by MAC address, writes the open code to a fixed characteristic, and finishes after the
 * first write. init must run before openLetterBox, since the client is created only in init.
 */
package com.welbelia.access_acx.util.bluetooth;

import android.content.Context;

import com.polidea.rxandroidble2.RxBleClient;
import com.welbelia.access_acx.fun.AccessModule;
import com.polidea.rxandroidble2.RxBleConnection;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * 以 RxAndroidBle 连接信箱（蓝牙锁），写入开门码
 */
public class BleModule {
    /** 信箱锁的写入特征 */
    private static final UUID UUID_WRITE = UUID.fromString(AccessModule.UUID_WRITE);
    private static final long OPEN_TIMEOUT_SECONDS = 10;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile BleModule sBleModule;
    private RxBleClient mRxBleClient;

    public static BleModule getInstance() {
        if (sBleModule == null) {
            synchronized (BleModule.class) {
                if (sBleModule == null) {
                    sBleModule = new BleModule();
                }
            }
        }
        return sBleModule;
    }

    public void init(Context context) {
        if (mRxBleClient == null) {
            // The application context is kept so the singleton does not hold on to an activity.
            mRxBleClient = RxBleClient.create(context.getApplicationContext());
        }
    }

    /**
     * 连接信箱锁并写入开门码；成功时发出锁确认写入的值，超时为 TimeoutException
     */
    public Observable<byte[]> openLetterBox(String macAddress, final String openCode) {
        return mRxBleClient.getBleDevice(macAddress)
                .establishConnection(false)
                .flatMapSingle(new Function<RxBleConnection, SingleSource<byte[]>>() {
                    @Override
                    public SingleSource<byte[]> apply(RxBleConnection connection) {
                        // The open code is sent as its UTF-8 bytes.
                        return connection.writeCharacteristic(UUID_WRITE, openCode.getBytes(StandardCharsets.UTF_8));
                    }
                })
                .take(1)
                .timeout(OPEN_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }
}
