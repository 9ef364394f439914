/*
 * Wraps HTTP response bodies so that reading them measures download speed, logs it, stores it, and
 * passes it to a listener. intercept first lets the chain run and get the response. When a
 * listener is present, it swaps the body for a SpeedResponseBody, whose buffered source funnels
 * every read through a ForwardingSource that keeps running byte and time counters. Speed is
 * measured only while the caller consumes the body, so it reflects how fast the body is read.
 * CountingSource computes the same figures on a 100 ms interval with a fixed total size, but it
 * does not log or store anything.
 */
package com.welbelia.utils.mvp.model;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.resource.L;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class NetworkMonitorInterceptor implements Interceptor {
    public static final String TAG = "NetworkMonitor";
    /**
     * Key under which the latest per-interval speed, in bytes divided by 1024 per second, is saved
     * with TAG through MMKVHelper whenever a non-empty interval is reported.
     */
    public static final String KEY_speedKBps = "speedKBps";

    // 速度监听回调接口
    public interface SpeedListener {
        /**
         * speedBps is bytes per second, and each next speed is the previous one divided by 1024.
         * totalSize is the body's declared length, which OkHttp gives as -1 when it is unknown.
         */
        void onSpeedUpdate(double speedBps, double speedKbps,double speedMbps,
                           long totalBytesRead, long totalSize,
                           long bytesReadInInterval, double timeConsumedSeconds);
    }

    /**
     * May be null, in which case intercept returns responses unwrapped and no measuring happens.
     */
    private final SpeedListener speedListener;

    public NetworkMonitorInterceptor(SpeedListener listener) {
        this.speedListener = listener;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The request is sent before any wrapping, so only the body read is timed, not the wait
        // for headers.
        Response response = chain.proceed(request);

        // shouldMonitor returns true for every request, so only the presence of a listener
        // decides.
        boolean monitorSpeed = speedListener != null && shouldMonitor(request);

        if (monitorSpeed) {
            // A response without a body has nothing to measure and is returned as is.
            if (response.body() == null) {
                return response;
            }
            ResponseBody originalBody = response.body();
            // Status and headers stay the same through newBuilder; only the body object is
            // replaced.
            ResponseBody newResponseBody = new SpeedResponseBody(originalBody);



            // 返回包装后的响应
            return response.newBuilder()
                    .body(newResponseBody)
                    .build();
        }

        return response;
    }

    /**
     * Point where URL or header rules could narrow monitoring; right now every request passes.
     */
    private boolean shouldMonitor(Request request) {
        // 可根据URL或请求头判断是否需要监控
        return true;
    }

    // 自定义响应体包装类
    public class SpeedResponseBody extends ResponseBody {
        protected final ResponseBody mDelegate; // 使用protected，允许子类访问
        /**
         * Built lazily once, so repeated source() calls share one ForwardingSource and its
         * counters instead of starting a second wrapper on the same delegate.
         */
        private BufferedSource mBufferedSource;


        public SpeedResponseBody(ResponseBody delegate) {
            this.mDelegate = delegate;
        }

        @Override
        public MediaType contentType() {
            return mDelegate.contentType();
        }

        @Override
        public long contentLength() {
            return mDelegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (mBufferedSource == null) {
                mBufferedSource = Okio.buffer(source(mDelegate.source()));
            }
            return mBufferedSource;
        }

        /**
         * The counters below belong to this one wrapper and so to one response body.
         */
        private Source source(Source delegate) {
            return new ForwardingSource(delegate) {
                private long totalBytesRead = 0L;
                // The baseline is taken when source() is first called, so the first interval
                // includes any delay before the first read.
                private long lastUpdateTime = System.nanoTime(); // 使用nanoTime提高精度
                private long lastBytesRead = 0L;

                @Override
                public long read(Buffer sink, long byteCount) throws IOException {
                    long bytesRead;
                    try {
                        // A failed read is printed and rethrown unchanged, and no speed report is
                        // made for it.
                        bytesRead = super.read(sink, byteCount);
                    } catch (IOException e) {
                        e.printStackTrace();
                        throw e;
                    }
                    // -1 marks end of stream and must not be added, or the total would drop by
                    // one.
                    if (bytesRead != -1) {
                        totalBytesRead += bytesRead;
                    }

                    long currentTime = System.nanoTime();
                    // nanoTime is monotonic, so the difference is not affected by wall-clock
                    // changes.
                    long timeDeltaNanos = currentTime - lastUpdateTime;

                    // 当时间间隔达到5毫秒，或读取结束且仍有未上报的数据时更新
                    if (timeDeltaNanos >= TimeUnit.MILLISECONDS.toNanos(5)
                            || (bytesRead == -1 && totalBytesRead > lastBytesRead)) {
                        // Runs when at least 5 ms have passed, or at end of stream with unreported
                        // bytes even if under 5 ms. Example: 40960 bytes over 10 ms gives 0.01 s,
                        // 4096000 B/s, 4000 for speedKbps and about 3.906 for speedMbps.
                        long bytesInThisInterval = totalBytesRead - lastBytesRead;
                        double timeDeltaSeconds = timeDeltaNanos / 1_000_000_000.0;
                        double speedBps = bytesInThisInterval / timeDeltaSeconds;
                        double speedKbps = speedBps / 1024.0;
                        double speedMbps = speedKbps / 1024.0;

                        // 更新上一次状态
                        lastUpdateTime = currentTime;
                        lastBytesRead = totalBytesRead;


                        L.v(TAG,"Download Data size: " + bytesInThisInterval + " bytes",new Object[0]);
                        L.v(TAG,"Time consumed: " + String.format("%.3f", timeDeltaSeconds) + " s",new Object[0]);
                        L.v(TAG,"Download speed: " + String.format("%.3f", speedKbps) + " KB/s",new Object[0]);
                        L.v(TAG,"Download speed: " + String.format("%.3f", speedMbps) + " MB/s",new Object[0]);

                        // 确保至少有一些数据被传输才调用回调
                        if (bytesInThisInterval > 0) {
                            // Intervals with zero bytes still reset the baseline and log, but skip
                            // both the stored value and the callback.
                            MMKVHelper.setObj8Key(TAG,KEY_speedKBps,speedKbps);
                            if (speedListener != null) {
                                // Runs on whichever thread reads the body, and receives
                                // contentLength() from the delegate as the total size.
                                speedListener.onSpeedUpdate(
                                        speedBps,
                                        speedKbps,
                                        speedMbps,
                                        totalBytesRead,
                                        contentLength(),
                                        bytesInThisInterval,
                                        timeDeltaSeconds
                                );
                            }
                        }
                    }
                    else {
                        // Reads closer than 5 ms are only logged; their bytes stay in
                        // totalBytesRead and count toward the next report.
                        L.v(TAG,"timeDeltaNanos太短略過: " + String.format("%.3f", timeDeltaNanos / 1_000_000.0) + " 毫秒",new Object[0]);
                    }

                    // The delegate's count is returned untouched, so consumers see the same data
                    // and end of stream.
                    return bytesRead;
                }
            };
        }
    }

    // 计数源，用于跟踪读取的字节数并计算速度
    private class CountingSource extends ForwardingSource {
        private final AtomicLong totalBytesRead = new AtomicLong(0);
        /**
         * Size supplied by the constructor's caller and reported as totalSize, rather than read
         * from a response body.
         */
        private final long totalBytes; // 数据总大小
        private long lastBytesRead;
        private long lastUpdateTime;

        public CountingSource(Source delegate, long totalBytes) {
            super(delegate);
            this.totalBytes = totalBytes;
            this.lastUpdateTime = System.nanoTime();
            this.lastBytesRead = 0;
        }

        @Override
        public long read(Buffer sink, long byteCount) throws IOException {
            long bytesRead = super.read(sink, byteCount);

            // 记录读取的字节数
            if (bytesRead != -1) {
                // The running total after this read, used both for the interval delta and as the
                // reported total.
                long currentBytesRead = totalBytesRead.addAndGet(bytesRead);

                // 每100ms回调一次速度上报
                long currentTime = System.nanoTime();
                long timeDeltaNanos = currentTime - lastUpdateTime;
                double timeDeltaSeconds = timeDeltaNanos / 1_000_000_000.0;

                // A report is made only after more than 100 ms. Example: 51200 bytes in 0.25 s
                // gives 204800 B/s and 200 for speedKbps.
                if (timeDeltaSeconds > 0.1) {
                    long bytesInThisInterval = currentBytesRead - lastBytesRead;
                    double speedBps = bytesInThisInterval / timeDeltaSeconds;
                    // 更新上一次状态
                    lastUpdateTime = currentTime;
                    lastBytesRead = currentBytesRead;

                    // 通知监听器
                    if (speedListener != null) {
                        double speedKbps = speedBps / 1024.0;
                        double speedMbps = speedKbps / 1024.0;
                        speedListener.onSpeedUpdate(
                                speedBps,
                                speedKbps,
                                speedMbps,
                                currentBytesRead,
                                totalBytes,
                                bytesInThisInterval,
                                timeDeltaSeconds
                        );
                    }
                }
            }
            // 当读取完成时(bytesRead == -1)，计算最终速度
            else {
                // At end of stream, the bytes read since the last report are reported as a final
                // interval, but only if anything was read at all.
                long finalBytesRead = totalBytesRead.get();
                if (finalBytesRead > 0 && speedListener != null) {
                    long finalTime = System.nanoTime();
                    double finalTimeDeltaSeconds = (finalTime - lastUpdateTime) / 1_000_000_000.0;
                    // Guards the division so that an interval of zero length never yields an
                    // infinite speed.
                    if (finalTimeDeltaSeconds > 0) {
                        // 计算最终间隔内传输的字节数
                        long bytesInThisInterval = finalBytesRead - lastBytesRead;
                        double speedBps = bytesInThisInterval / finalTimeDeltaSeconds;
                        double speedKbps = speedBps / 1024.0;
                        double speedMbps = speedKbps / 1024.0;

                        // 通知最终速度
                        speedListener.onSpeedUpdate(
                                speedBps,      // speedBps
                                speedKbps,     // speedKbps
                                speedMbps,     // speedMbps
                                finalBytesRead,
                                totalBytes,
                                bytesInThisInterval, // 本次间隔的字节数
                                finalTimeDeltaSeconds // 本次间隔的时间
                        );
                    }
                }
            }

            return bytesRead;
        }
    }
}
