/*
 * Fills the router's atlas with the two activity routes of the app group, each path mapped to its
 * activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zallerel.health_consultant.ui.guide.GuideAct;
import com.zallerel.health_consultant.ui.main.MainActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
    // Though it extends /app/main, /app/main/guide is its own key in the map and its own entry.
    atlas.put("/app/main/guide", RouteMeta.build(RouteType.ACTIVITY, GuideAct.class, "/app/main/guide", "app", null, -1, Integer.MIN_VALUE));
  }
}
