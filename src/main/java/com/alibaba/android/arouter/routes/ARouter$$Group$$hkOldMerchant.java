/*
 * Fills the atlas passed to loadInto with two activity routes, keyed by the mixed-case path, while
 * each RouteMeta carries the lower-case path and the group "hkoldmerchant".
 * ARouter$$Root$$MerchantModule maps the group "hkOldMerchant" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welbelia.MerchantModule.oldMerchant.MerchantActivityV2;
import com.welbelia.MerchantModule.oldMerchant.MerchantStartActivity;

import java.util.Map;

/**
 * Merchant route group (RouterManger.MerchantModuleAppPage): the page is told by Router_PageName; SERVICE is an int
 * (type 3), the other extras are Strings (type 8).
 */
public class ARouter$$Group$$hkOldMerchant implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Map.put replaces any route already stored under this key. MerchantActivityV2 declares eight
    // extras, among them merchantItem and actionSource.
    atlas.put("/hkOldMerchant/MerchantActivityV2", RouteMeta.build(RouteType.ACTIVITY, MerchantActivityV2.class, "/hkoldmerchant/merchantactivityv2", "hkoldmerchant", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); put("merchantClass", 8); put("merchantItem", 8); put("actionSource", 8); put("searchConditionsBean", 8); put("SERVICE", 3); put("AppEstateId", 8); put("AppMerchantId", 8); }}, -1, Integer.MIN_VALUE));
    // The start page declares six extras: the same names as the route above, without merchantItem
    // and actionSource.
    atlas.put("/hkOldMerchant/MerchantStartActivity", RouteMeta.build(RouteType.ACTIVITY, MerchantStartActivity.class, "/hkoldmerchant/merchantstartactivity", "hkoldmerchant", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); put("merchantClass", 8); put("searchConditionsBean", 8); put("SERVICE", 3); put("AppEstateId", 8); put("AppMerchantId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
