/*
 * Stand-in for Hawk 1.x (com.orhanobut.hawk; not served in 1.x): sets Hawk up, with the storage its values go to.
 */
package com.orhanobut.hawk;

import android.content.Context;

public class HawkBuilder {

    private final Context context;
    private Storage storage;

    HawkBuilder(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Values in a table of the app's SQLite database "Hawk". */
    public static Storage newSqliteStorage(Context context) {
        return new SqliteStorage(context);
    }

    public HawkBuilder setStorage(Storage storage) {
        this.storage = storage;
        return this;
    }

    /** Without a storage set, values go to the SQLite storage. */
    public void build() {
        Hawk.setStorage(storage != null ? storage : newSqliteStorage(context));
    }
}
