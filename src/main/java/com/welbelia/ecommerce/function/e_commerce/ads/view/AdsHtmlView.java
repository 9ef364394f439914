package com.welbelia.ecommerce.function.e_commerce.ads.view;

import com.welbelia.utils.mvp.BaseView;

/**
 * 广告的网页
 */
public interface AdsHtmlView extends BaseView {
}
