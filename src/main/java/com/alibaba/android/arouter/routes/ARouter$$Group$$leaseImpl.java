/*
 * Fills a supplied route map with three activity routes in the leaseImpl group, one each for lease
 * objects, products and records. This lets the router turn a path string into its activity class
 * and the extras that page reads.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welbelia.fun.lease.leaseobj.impl.LeaseObjActivity;
import com.welbelia.fun.lease.leaseproduct.impl.LeaseProductActivity;
import com.welbelia.fun.lease.leaserecord.impl.LeaseRecordActivity;

import java.util.Map;

public class ARouter$$Group$$leaseImpl implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each lease route declares an id extra named after its own page plus Router_PageName, each
    // name paired with an integer code.
    atlas.put("/leaseImpl/LeaseObjActivity", RouteMeta.build(RouteType.ACTIVITY, LeaseObjActivity.class, "/leaseimpl/leaseobjactivity", "leaseimpl", new java.util.HashMap<String, Integer>(){{put("leaseobjId", 8); put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    // LeaseProductActivity also accepts mLeaseProductBean, making it the only lease route with
    // three declared extras.
    atlas.put("/leaseImpl/LeaseProductActivity", RouteMeta.build(RouteType.ACTIVITY, LeaseProductActivity.class, "/leaseimpl/leaseproductactivity", "leaseimpl", new java.util.HashMap<String, Integer>(){{put("mLeaseProductBean", 8); put("leaseproductId", 8); put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/leaseImpl/LeaseRecordActivity", RouteMeta.build(RouteType.ACTIVITY, LeaseRecordActivity.class, "/leaseimpl/leaserecordactivity", "leaseimpl", new java.util.HashMap<String, Integer>(){{put("leaserecordId", 8); put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
  }
}
