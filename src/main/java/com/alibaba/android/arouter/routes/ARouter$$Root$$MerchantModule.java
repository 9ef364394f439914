package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route root of the merchant module (hkOldMerchant), in the form ARouter generates.
 */
public class ARouter$$Root$$MerchantModule implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("hkOldMerchant", ARouter$$Group$$hkOldMerchant.class);
  }
}
