/*
 * Stand-in for RxActivityResult (not served by any registry): the result of an Activity started through
 * RxActivityResult, with the Activity or Fragment that asked for it.
 */
package rx_activity_result;

import android.content.Intent;

public class Result<T> {
    private final T targetUI;
    private final int resultCode;
    private final Intent data;

    Result(T targetUI, int resultCode, Intent data) {
        this.targetUI = targetUI;
        this.resultCode = resultCode;
        this.data = data;
    }

    public T targetUI() {
        return targetUI;
    }

    public int resultCode() {
        return resultCode;
    }

    public Intent data() {
        return data;
    }
}
