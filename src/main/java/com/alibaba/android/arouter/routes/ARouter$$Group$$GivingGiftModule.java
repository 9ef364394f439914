package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welbelia.fun.givingGift.gift.impl.GiftActivity;

import java.util.Map;

/**
 * Gift route group (RouterMangerV2.GiftAppPage): the gift list and a gift's detail open GiftActivity, with the
 * gift id and Router_PageName as String extras.
 */
public class ARouter$$Group$$GivingGiftModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/GivingGiftModule/GiftActivity", RouteMeta.build(RouteType.ACTIVITY, GiftActivity.class, "/givinggiftmodule/giftactivity", "GivingGiftModule", new java.util.HashMap<String, Integer>(){{put("GiftId", 8); put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
  }
}
