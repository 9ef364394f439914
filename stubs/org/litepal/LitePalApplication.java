/*
 * Stand-in for LitePal 1.x (org.litepal; not served by any registry): keeps the application Context that the
 * DataSupport models use to open their SQLite database.
 */
package org.litepal;

import android.content.Context;

public class LitePalApplication {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePalApplication.initialize(Context) was not called");
        }
        return sContext;
    }
}
