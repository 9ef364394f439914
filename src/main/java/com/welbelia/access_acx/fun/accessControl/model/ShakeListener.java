/*
 * Turns accelerometer readings into an RxJava stream of shake events. onSensorChanged drops other
 * sensors and weak readings, then pushes a copy of the three axis values into one PublishSubject.
 * getAccelerometerValuesObservable hands that subject out throttled, so subscribers see at most
 * one shake per interval, and only shakes that happen after they subscribe.
 */
package com.welbelia.access_acx.fun.accessControl.model;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * 摇一摇：加速度传感器的监听。任一轴的加速度超过 {@link #SHAKE_THRESHOLD} 视为摇动，
 * 发出该次的三轴加速度；两次摇动至少相隔 {@link #SHAKE_INTERVAL_MILLIS}
 */
public class ShakeListener implements SensorEventListener {

    /**
     * 加速度阈值 (m/s²)，静止时约为重力 9.8
     */
    public static final float SHAKE_THRESHOLD = 17f;

    public static final long SHAKE_INTERVAL_MILLIS = 2000;

    private final PublishSubject<float[]> mShakeSubject = PublishSubject.create();

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float[] values = event.values;
        // Example: a reading of (3, 18, 9.8) counts as a shake because |18| > 17, while a device
        // at rest near (0, 0, 9.8) does not.
        if (Math.abs(values[0]) > SHAKE_THRESHOLD
                || Math.abs(values[1]) > SHAKE_THRESHOLD
                || Math.abs(values[2]) > SHAKE_THRESHOLD) {
            // A copy is emitted so that a subscriber keeps its own values even if the event's
            // array is reused for later readings.
            mShakeSubject.onNext(values.clone());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * @return 每次摇动发出三轴加速度
     */
    public Observable<float[]> getAccelerometerValuesObservable() {
        // throttleFirst passes the first shake and then drops the rest for 2000 ms; each
        // subscription gets its own window.
        return mShakeSubject.throttleFirst(SHAKE_INTERVAL_MILLIS, TimeUnit.MILLISECONDS);
    }
}
