/*
 * Passes QR bitmap creation unchanged to the helper of the same name in com.welbelia.utils.
 */
package com.welbelia.mainland.publibs.helper;

import android.graphics.Bitmap;

/**
 * 生成二维码图片（与 com.welbelia.utils.helper.QrHelper 相同）。
 */
public class QrHelper {

    public static Bitmap createQrBitmap(String content) {
        return com.welbelia.utils.helper.QrHelper.createQrBitmap(content);
    }
}
