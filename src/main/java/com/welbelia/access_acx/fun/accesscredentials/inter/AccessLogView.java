/*
 * Package-private log contract, visible only to interfaces in this package, which mix it in.
 */
package com.welbelia.access_acx.fun.accesscredentials.inter;

interface AccessLogView {
    void showLog(String log);
}
