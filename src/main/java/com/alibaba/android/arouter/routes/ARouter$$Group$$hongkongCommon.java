/*
 * Each call adds seven activity routes to the map it is given, all in the hongkongCommon group,
 * covering contact, guidance, login, main, personal center, QR result and settings pages. Each
 * entry pairs a route path with a RouteMeta naming the activity class and the extras that page
 * accepts.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.welbelia.basic.fun.contactUs.view.base.ContactUsActivity;
import com.welbelia.basic.fun.login.view.base.LoginActivity;
import com.welbelia.basic.fun.main.view.base.GuidancePageActivity;
import com.welbelia.basic.fun.main.view.base.MainActivity;
import com.welbelia.basic.fun.personalCenter.view.base.PersonalCenterActivity;
import com.welbelia.basic.fun.settings.view.base.SettingsActivity;
import com.welbelia.fun.qrScanner.view.page.QrCodeResultActivity;

import java.util.Map;

public class ARouter$$Group$$hongkongCommon implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps the mixed-case path, while the path and group passed to RouteMeta are
    // lower-cased, so lookups in this map must use the exact key spelling. The inner HashMap lists
    // the extra names the activity accepts, each with an integer code; every route here declares
    // Router_PageName. put replaces any entry already stored under the same key.
    atlas.put("/hongkongCommon/ContactUsActivity", RouteMeta.build(RouteType.ACTIVITY, ContactUsActivity.class, "/hongkongcommon/contactusactivity", "hongkongcommon", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hongkongCommon/GuidancePageActivity", RouteMeta.build(RouteType.ACTIVITY, GuidancePageActivity.class, "/hongkongcommon/guidancepageactivity", "hongkongcommon", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    // LoginActivity is the only route in this group that also declares RETURN_URL, giving it two
    // declared extras.
    atlas.put("/hongkongCommon/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/hongkongcommon/loginactivity", "hongkongcommon", new java.util.HashMap<String, Integer>(){{put("RETURN_URL", 8); put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hongkongCommon/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/hongkongcommon/mainactivity", "hongkongcommon", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hongkongCommon/PersonalCenterActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalCenterActivity.class, "/hongkongcommon/personalcenteractivity", "hongkongcommon", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    // QrCodeResultActivity comes from a different package tree than the other six activities but
    // is registered under the same group.
    atlas.put("/hongkongCommon/QrCodeResultActivity", RouteMeta.build(RouteType.ACTIVITY, QrCodeResultActivity.class, "/hongkongcommon/qrcoderesultactivity", "hongkongcommon", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/hongkongCommon/SettingsActivity", RouteMeta.build(RouteType.ACTIVITY, SettingsActivity.class, "/hongkongcommon/settingsactivity", "hongkongcommon", new java.util.HashMap<String, Integer>(){{put("Router_PageName", 8); }}, -1, Integer.MIN_VALUE));
  }
}
