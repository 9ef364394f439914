package com.welbelia.ecommerce.function.e_commerce.ads.presenter;

import com.welbelia.ecommerce.function.e_commerce.ads.view.AdsHtmlView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * 广告网页的 presenter：网页由页面自己加载，这里只提供提示与等待框
 */
public class AdsHtmlPresenter extends BasePresenter<AdsHtmlView> {
}
