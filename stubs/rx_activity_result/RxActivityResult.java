/*
 * Stand-in for RxActivityResult (VictorAlbertos, RxJava 1 line; not served by any registry): starts an Activity
 * from an Activity or a Fragment at once and emits the result that comes back, as a Result<T> for that Activity or
 * Fragment.
 */
package rx_activity_result;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import rx.Observable;
import rx.subjects.ReplaySubject;

public final class RxActivityResult {

    static Application sApplication;

    private RxActivityResult() {
    }

    public static void register(Application application) {
        sApplication = application;
    }

    /**
     * ui is the Activity or Fragment (support, androidx or framework) that receives the result.
     */
    public static <T> Builder<T> on(T ui) {
        return new Builder<>(ui);
    }

    public static class Builder<T> {
        private final T ui;

        Builder(T ui) {
            this.ui = ui;
        }

        /**
         * Starts the Activity now (callers that only navigate never subscribe); the result is emitted to
         * subscribers when it comes back, also to those who subscribe later.
         */
        public Observable<Result<T>> startIntent(final Intent intent) {
            Activity host = hostActivity(ui);
            if (host == null) {
                return Observable.error(new IllegalStateException("No activity to start " + intent + " from " + ui));
            }
            final ReplaySubject<Result<T>> result = ReplaySubject.create();
            ResultFragment.start(host, intent, new ResultFragment.Callback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    result.onNext(new Result<>(ui, resultCode, data));
                    result.onCompleted();
                }
            });
            return result;
        }
    }

    static Activity hostActivity(Object ui) {
        if (ui instanceof android.support.v4.app.Fragment) {
            return ((android.support.v4.app.Fragment) ui).getActivity();
        }
        if (ui instanceof androidx.fragment.app.Fragment) {
            return ((androidx.fragment.app.Fragment) ui).getActivity();
        }
        if (ui instanceof android.app.Fragment) {
            return ((android.app.Fragment) ui).getActivity();
        }
        Object context = ui;
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
