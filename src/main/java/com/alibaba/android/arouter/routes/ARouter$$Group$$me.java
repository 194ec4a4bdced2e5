/*
 * Registers the me group's only route, a fragment, in the atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import me.ui.MeFragment;

import java.util.Map;

public class ARouter$$Group$$me implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The group name me must match the key this class is filed under in the root table.
    atlas.put("/me/index", RouteMeta.build(RouteType.FRAGMENT, MeFragment.class, "/me/index", "me", null, -1, Integer.MIN_VALUE));
  }
}
