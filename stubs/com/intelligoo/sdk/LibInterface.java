/*
 * Stand-in for the Intelligoo door-controller SDK (com.intelligoo.sdk; not served by any registry): the callback
 * of a controller operation.
 */
package com.intelligoo.sdk;

import android.os.Bundle;

public class LibInterface {

    public interface ManagerCallback {
        void setResult(int result, Bundle data);
    }
}
