/*
 * Stand-in for the JCore SDK (cn.jiguang; not served by any registry): push is a host service that is not
 * rebuilt, so the SDK settings are only kept.
 */
package cn.jiguang.api;

import android.content.Context;
import android.os.Bundle;

public class JCoreManager {

    private static Bundle sConfigs = new Bundle();

    private JCoreManager() {
    }

    public static void setSDKConfigs(Context context, Bundle configs) {
        sConfigs = configs;
    }
}
