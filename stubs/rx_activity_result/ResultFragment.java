/*
 * Stand-in for RxActivityResult (not served by any registry): a headless fragment added to the host Activity
 * that starts the Intent for a result and hands the result back, then removes itself.
 */
package rx_activity_result;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

public class ResultFragment extends Fragment {

    interface Callback {
        void onResult(int resultCode, Intent data);
    }

    private static final int REQUEST_CODE = 0x5A1;
    private static final String TAG = "rx_activity_result.ResultFragment";

    private Intent intent;
    private Callback callback;
    private boolean started;

    public ResultFragment() {
    }

    static void start(Activity host, Intent intent, Callback callback) {
        ResultFragment fragment = new ResultFragment();
        fragment.intent = intent;
        fragment.callback = callback;
        host.getFragmentManager().beginTransaction()
                .add(fragment, TAG + System.identityHashCode(fragment))
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept over configuration changes so the callback survives until the result comes back.
        setRetainInstance(true);
        if (!started && intent != null) {
            started = true;
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        Callback lCallback = callback;
        callback = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (lCallback != null) {
            lCallback.onResult(resultCode, data);
        }
    }
}
