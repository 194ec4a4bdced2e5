/*
 * Registers the home group's activation activity and home fragment in the atlas.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zallerel.health_consultant.home.ui.activation.ActivationAct;

import home.ui.HomeFragment;

import java.util.Map;

public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Activation carries 2291 as its extra value where the index route keeps Integer.MIN_VALUE;
    // the same value is set on two user-group routes.
    atlas.put("/home/activation", RouteMeta.build(RouteType.ACTIVITY, ActivationAct.class, "/home/activation", "home", null, -1, 2291));
    atlas.put("/home/index", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/home/index", "home", null, -1, Integer.MIN_VALUE));
  }
}
