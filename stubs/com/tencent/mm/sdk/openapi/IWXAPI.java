/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk; not served by any registry): the WeChat API.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    /** The API level of the installed WeChat app; 0 when none is installed. */
    int getWXAppSupportAPI();
}
