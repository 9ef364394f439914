/*
 * Stand-in for the JPush SDK (cn.jpush.android; not served by any registry): a command result from the push
 * service.
 */
package cn.jpush.android.api;

import android.os.Bundle;

public class CmdMessage {
    public Bundle extra = new Bundle();
}
