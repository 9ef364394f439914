/*
 * Builds image loader options for merchant images shown in 4:3 frames.
 */
package com.welbelia.MerchantModule.Util;

import com.welbelia.MerchantModule.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 商户图片的显示选项
 */
public class Helper_Image {

    /**
     * @return 4:3 图片的选项：加载中、空网址与失败时显示 4:3 的占位图，缓存于内存与磁盘
     */
    public static DisplayImageOptions get4To3DisplayImageOptions() {
        // Builds a fresh options object on every call, so callers never share one instance.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ec_loading_bg_cn_4_3)
                .showImageForEmptyUri(R.drawable.ec_loading_bg_cn_4_3)
                .showImageOnFail(R.drawable.ec_loading_bg_cn_4_3)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
