/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk; not served by any registry): WeChat is a
 * payment/sign-in service that is not rebuilt, so the API it makes finds no WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }
        };
    }
}
