/*
 * Opens a scanning screen and turns its activity result into the scanned text. One of two starters
 * produces a stream of results. The stream is filtered down to successful results that carry a
 * text extra and then mapped to that text, so a cancelled or empty scan emits nothing.
 */
package com.welbelia.utils.qrscanner;

import android.app.Activity;

import rx.Observable;
import rx.functions.Func1;

import rx_activity_result.Result;

/**
 * 掃描二維碼 / 條碼, 返回掃描到的文本
 */
public class QrScanner {

    /** MLKitScannerActivity 放掃描結果的 extra */
    private static final String EXTRA_RESULT = "test";

    /**
     * 打開掃描頁面
     *
     * @param checkPermission 為 true 時先申請相機權限 (拒絕時不返回結果)
     * @return 掃描成功時發出掃描到的文本; 取消掃描時不發出
     */
    public static Observable<String> start(Activity activity, boolean checkPermission) {
        // When checkPermission is true, MLKitScanner.start is used; otherwise
        // MLKitScannerActivity.start is called directly.
        Observable<Result<Activity>> resultObservable = checkPermission
                ? MLKitScanner.start(activity)
                : MLKitScannerActivity.start(activity);
        return resultObservable
                .filter(new Func1<Result<Activity>, Boolean>() {
                    @Override
                    public Boolean call(Result<Activity> result) {
                        // Drops anything but RESULT_OK with data holding the EXTRA_RESULT string,
                        // so the map step below never receives null data or null text.
                        return result.resultCode() == Activity.RESULT_OK && result.data() != null
                                && result.data().getStringExtra(EXTRA_RESULT) != null;
                    }
                })
                .map(new Func1<Result<Activity>, String>() {
                    @Override
                    public String call(Result<Activity> result) {
                        return result.data().getStringExtra(EXTRA_RESULT);
                    }
                });
    }
}
